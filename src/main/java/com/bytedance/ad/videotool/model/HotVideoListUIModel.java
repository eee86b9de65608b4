package com.bytedance.ad.videotool.model;

/**
 * A row of the hot-video list: viewType 0 is a video (data is its FeedItem), 1 the header with
 * the update time (data is a Long).
 */
public class HotVideoListUIModel {
    public final int viewType;
    public final Object data;

    public HotVideoListUIModel(int viewType, Object data) {
        this.viewType = viewType;
        this.data = data;
    }
}
