/*
 * Plain data holder for one page of FeedItem results, with page, limit, total and has_more.
 */
package com.bytedance.ad.videotool.user.model;

import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;

import java.util.List;

public class CollectListResModel {
    public int page;
    public int limit;
    public int total;
    public boolean has_more;
    public List<FeedItem> items;
}
