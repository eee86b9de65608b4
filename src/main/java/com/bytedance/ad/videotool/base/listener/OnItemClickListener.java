package com.bytedance.ad.videotool.base.listener;

/**
 * Click on an item of a list. position is the item's index in the adapter.
 */
public interface OnItemClickListener<T> {

    void onItemClick(int position, T item);
}
