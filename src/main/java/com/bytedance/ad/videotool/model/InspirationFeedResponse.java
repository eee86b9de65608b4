/*
 * One page of feed items from a JSON response, read by Gson; has_more, page_size and next_page
 * carry the paging state next to the hot_ad_list items.
 */
package com.bytedance.ad.videotool.model;

import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InspirationFeedResponse {

    @SerializedName("has_more")
    public boolean hasMore;
    @SerializedName("page_size")
    public int pageSize;
    @SerializedName("next_page")
    public int next_page;

    @SerializedName("hot_ad_list")
    public List<FeedItem> feedItemList;
}
