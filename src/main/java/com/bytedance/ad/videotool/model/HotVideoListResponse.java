package com.bytedance.ad.videotool.model;

import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One page of the hot-video ranking; latestUpdateTime (epoch milliseconds) is when it was computed. */
public class HotVideoListResponse {

    @SerializedName("has_more")
    public boolean hasMore;

    @SerializedName("latest_update_time")
    public long latestUpdateTime;

    @SerializedName("list")
    public List<FeedItem> hotVideoList;
}
