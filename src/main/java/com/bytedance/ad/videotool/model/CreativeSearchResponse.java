package com.bytedance.ad.videotool.model;

import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;

import java.util.List;

/** One page of creative search results. */
public class CreativeSearchResponse {

    public boolean hasMore;

    public List<FeedItem> feedItemList;
}
