// Stand-in for com.google.android.flexbox.FlexboxLayoutManager (flexbox for the support library;
// not served by any registry): a RecyclerView layout manager that places items left to right in
// rows, wrapping to a new row when the next item would pass the right edge (FlexDirection.ROW,
// FlexWrap.WRAP, JustifyContent.FLEX_START; with NOWRAP every item stays on one row). It scrolls
// vertically, and keeps attached only the items that show.
package com.google.android.flexbox;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    private int flexDirection = FlexDirection.ROW;
    private int flexWrap = FlexWrap.WRAP;
    private int justifyContent = JustifyContent.FLEX_START;
    private int scrollOffset;
    private int contentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    /** Sets the flex direction; only ROW is laid out. */
    public void c(int direction) {
        if (direction != FlexDirection.ROW) {
            throw new UnsupportedOperationException("flex direction " + direction);
        }
        flexDirection = direction;
        requestLayout();
    }

    /** Sets the flex wrap. */
    public void d(int wrap) {
        flexWrap = wrap;
        requestLayout();
    }

    /** Sets the justify content; only FLEX_START is laid out. */
    public void e(int justify) {
        if (justify != JustifyContent.FLEX_START) {
            throw new UnsupportedOperationException("justify content " + justify);
        }
        justifyContent = justify;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        fill(recycler, state);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int visible = getHeight() - getPaddingTop() - getPaddingBottom();
        int max = Math.max(0, contentHeight - visible);
        int target = Math.max(0, Math.min(max, scrollOffset + dy));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        if (consumed != 0) {
            fill(recycler, state);
        }
        return consumed;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return scrollOffset;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return contentHeight;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Measures every item to find its place, attaches those that show at the current scroll
     * offset and recycles the rest.
     */
    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        int x = left;
        int y = top;
        int rowHeight = 0;
        Rect[] frames = new Rect[count];
        View[] views = new View[count];
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            if (flexWrap != FlexWrap.NOWRAP && x > left && x + w > right) {
                y += rowHeight;
                x = left;
                rowHeight = 0;
            }
            frames[i] = new Rect(x, y, x + w, y + h);
            views[i] = view;
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        contentHeight = y + rowHeight - top;
        int maxOffset = Math.max(0, contentHeight - (bottom - top));
        if (scrollOffset > maxOffset) {
            scrollOffset = maxOffset;
        }
        for (int i = 0; i < count; i++) {
            Rect f = frames[i];
            int t = f.top - scrollOffset;
            int b = f.bottom - scrollOffset;
            if (getHeight() > 0 && (b < top || t > bottom)) {
                removeAndRecycleView(views[i], recycler);
            } else {
                layoutDecoratedWithMargins(views[i], f.left, t, f.right, b);
            }
        }
    }
}
