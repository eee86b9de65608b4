package com.bytedance.ad.videotool.base.adapter;

/**
 * Told by a {@link PagedListAdapterWithFooter} when the user taps its "load failed" footer, so the
 * page that failed is requested again.
 */
public interface LoadMoreListener {
    void onLoadMore();
}
