package com.bytedance.ad.videotool.model;

import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One page of creative search results. */
public class CreativeSearchResponse {

    @SerializedName("has_more")
    public boolean hasMore;

    @SerializedName("list")
    public List<FeedItem> feedItemList;
}
