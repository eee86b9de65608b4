package com.bytedance.ad.videotool.base.ui;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps of {@code spacing} px between the cells of a grid, none at its outer edges. The column
 * count and each cell's column come from the RecyclerView's GridLayoutManager, so full-width
 * cells (a footer) get no side gaps.
 */
public class AmeDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public AmeDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof GridLayoutManager)) {
            if (position > 0) {
                outRect.top = spacing;
            }
            return;
        }
        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        int spanCount = gridLayoutManager.getSpanCount();
        GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager.getSpanSizeLookup();
        int spanSize = lookup.getSpanSize(position);
        int column = lookup.getSpanIndex(position, spanCount);
        if (spanSize < spanCount) {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + spanSize) * spacing / spanCount;
        }
        if (lookup.getSpanGroupIndex(position, spanCount) > 0) {
            outRect.top = spacing;
        }
    }
}
