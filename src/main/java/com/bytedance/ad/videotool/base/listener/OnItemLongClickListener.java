package com.bytedance.ad.videotool.base.listener;

/**
 * Long press on an item of a list; holder is the pressed row.
 */
public interface OnItemLongClickListener<T> {

    void onItemLongClick(int position, T holder);
}
