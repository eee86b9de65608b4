/*
 * Gson-mapped article state: whether it is favorited, the hub it belongs to, and its favorite,
 * comment and share counts, each bound to its snake_case JSON key.
 */
package com.bytedance.ad.videotool.base.favorite;

import com.bytedance.ad.videotool.base.model.CreatorResModel;
import com.google.gson.annotations.SerializedName;

public class ArticleInfo {

    @SerializedName("is_favor")
    public boolean isFavor;

    @SerializedName("belong_to_hub")
    public CreatorResModel belongToHub;

    @SerializedName("favorite_cnt")
    public long favoriteCount;

    @SerializedName("comment_cnt")
    public long commentCount;

    @SerializedName("share_cnt")
    public long shareCount;
}
