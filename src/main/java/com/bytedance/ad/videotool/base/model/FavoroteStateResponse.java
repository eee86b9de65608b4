/*
 * Gson model of a favorite state, plus a list position kept alongside it.
 */
package com.bytedance.ad.videotool.base.model;

import com.bytedance.ad.videotool.base.model.entity.CommonResponse;
import com.google.gson.annotations.SerializedName;

public class FavoroteStateResponse extends CommonResponse {

    /**
     * Not annotated, so Gson maps it under the key "position"; the two-argument constructor sets
     * it directly.
     */
    public int position;

    @SerializedName("is_favorite")
    public int isFavorite;

    public FavoroteStateResponse(int position, int isFavorite) {
        this.position = position;
        this.isFavorite = isFavorite;
    }

    public FavoroteStateResponse() {

    }

    /**
     * Only the value 1 counts as favorite; 0, 2 or -1 all give false.
     */
    public boolean isFavorite() {
        return isFavorite == 1;
    }
}
