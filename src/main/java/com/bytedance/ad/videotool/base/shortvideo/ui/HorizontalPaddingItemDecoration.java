package com.bytedance.ad.videotool.base.shortvideo.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for a horizontal list: {@code start} px before the first item, {@code between} px
 * between items and {@code end} px after the last one.
 */
public class HorizontalPaddingItemDecoration extends RecyclerView.ItemDecoration {

    private final int start;
    private final int between;
    private final int end;

    public HorizontalPaddingItemDecoration(int start, int between, int end) {
        this.start = start;
        this.between = between;
        this.end = end;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        outRect.left = position == 0 ? start : between;
        outRect.right = position == state.getItemCount() - 1 ? end : 0;
    }
}
