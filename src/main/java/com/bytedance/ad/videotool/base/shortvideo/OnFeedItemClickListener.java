/*
 * Callback for a click on a whole feed item or on a child view inside it, given the item and its
 * position.
 */
package com.bytedance.ad.videotool.base.shortvideo;

import android.view.View;

import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;

public interface OnFeedItemClickListener {
    void onItemClick(final View view, final FeedItem feedItem, final int position);
    void onItemChildClick(final View v, final FeedItem feedItem, int position);
}
