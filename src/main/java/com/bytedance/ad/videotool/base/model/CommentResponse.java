/*
 * Wraps a single Comment under the key "comment", alongside the fields inherited from
 * CommonResponse.
 */
package com.bytedance.ad.videotool.base.model;

import com.bytedance.ad.videotool.base.model.entity.CommonResponse;
import com.google.gson.annotations.SerializedName;

public class CommentResponse extends CommonResponse {

    @SerializedName("comment")
    public Comment comment;
}
