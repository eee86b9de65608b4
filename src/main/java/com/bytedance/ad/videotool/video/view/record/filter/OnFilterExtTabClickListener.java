package com.bytedance.ad.videotool.video.view.record.filter;

/**
 * Tab clicks of the filter dialog's beauty tabs (0 smoothing, 1 big eyes).
 */
public interface OnFilterExtTabClickListener {
    void onTabClick(int position);

    /**
     * A level index was picked on beauty tab idx.
     */
    interface OnFilterExtItemSelectedListener {
        void onItemSelected(int idx, int level);
    }
}
