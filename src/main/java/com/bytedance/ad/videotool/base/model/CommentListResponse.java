/*
 * One page of comments, with the has_more flag and a total count, added to the fields inherited
 * from CommonResponse.
 */
package com.bytedance.ad.videotool.base.model;

import com.bytedance.ad.videotool.base.model.entity.CommonResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentListResponse extends CommonResponse {

    /**
     * Gson maps the key has_more into isHasMore, which stays false when the key is missing.
     */
    @SerializedName("has_more")
    public boolean isHasMore;

    @SerializedName("total")
    public long total;

    @SerializedName("comments")
    public List<Comment> mCommentList;
}
