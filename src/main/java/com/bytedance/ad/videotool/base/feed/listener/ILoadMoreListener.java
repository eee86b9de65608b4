package com.bytedance.ad.videotool.base.feed.listener;

/**
 * Asked by a LoadMoreFrameLayout for the next page when the user reaches the end of the feed.
 */
public interface ILoadMoreListener {
    void onLoadMore();
}
