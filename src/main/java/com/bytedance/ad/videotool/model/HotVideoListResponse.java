package com.bytedance.ad.videotool.model;

import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;

import java.util.List;

/** One page of the hot-video ranking; latestUpdateTime (epoch milliseconds) is when it was computed. */
public class HotVideoListResponse {

    public boolean hasMore;

    public long latestUpdateTime;

    public List<FeedItem> hotVideoList;
}
