/*
 * Pairs a list of FeedItem entries with its PageInfoResModel paging details.
 */
package com.bytedance.ad.videotool.user.model;

import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;

import java.util.List;

public class PushedVideoResModel {
    public List<FeedItem> items;
    public PageInfoResModel pagination;
}
