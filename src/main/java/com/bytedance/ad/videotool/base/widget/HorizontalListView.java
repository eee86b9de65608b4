/*
 * Lays out one view per adapter item, left to right in a single row, and shifts the whole row with
 * scrollTo. A data-set change or a new adapter sets dataChanged and requests layout. The next
 * onMeasure, or onLayout if no measure came first, rebuilds every child from adapter.getView and
 * measures it. onLayout then places the children edge to edge from the left padding. scrollToX and
 * its two aliases set the scroll offset from outside.
 */
package com.bytedance.ad.videotool.base.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Shows all items of a ListAdapter side by side in one row, each as wide as its view asks, and
 * scrolls the row by a pixel offset that another view drives (a timeline strip under a scroll
 * view). Views are created once per data set, in position order, and not recycled.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Starts true so the first measure pass builds the children; cleared by populate().
     */
    private boolean dataChanged = true;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            // Treated the same as a change: the row is rebuilt from whatever the adapter now
            // reports.
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // the strip scrolls under its padding, which callers use to centre position 0
        setClipToPadding(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the old adapter so its later changes no longer rebuild this row.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        dataChanged = true;
        // AdapterView rejects the plain add and remove calls, so children are managed with the
        // in-layout variants here and in populate().
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // There is no selection model: the row reports no selected view, and setSelection ignores
        // its argument.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Scrolls the row so that content x sits at the left padding edge.
     */
    public void scrollToX(int x) {
        scrollTo(x, 0);
    }

    /**
     * Same as scrollToX, as is setScrollOffset.
     */
    public void syncScroll(int x) {
        scrollToX(x);
    }

    public void setScrollOffset(int x) {
        scrollToX(x);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets the measured size from the specs, which keeps the width and, for an exact
        // height spec, the height. Children are rebuilt before they are measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        populate();
        // Content height for the children: an exact 100 minus padding of 10 + 10 gives 80.
        int childHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureItem(child, childHeight, heightMode);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        // For a wrap or unspecified height the row is as tall as its tallest child plus padding,
        // capped by an AT_MOST limit.
        if (heightMode != MeasureSpec.EXACTLY) {
            int height = maxChildHeight + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    private void measureItem(View child, int availableHeight, int heightMode) {
        LayoutParams params = child.getLayoutParams();
        // A fixed width is honoured exactly. Any other width lets the child take its natural
        // width, so the row can be wider than the view.
        int widthSpec = params.width >= 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec;
        if (params.height >= 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else {
            // MATCH_PARENT fills the available height exactly, and WRAP_CONTENT is capped by it:
            // with 80 px available they get EXACTLY 80 and AT_MOST 80. A negative height, from
            // padding larger than the view, is clamped to 0.
            heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, availableHeight),
                    params.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }
        child.measure(widthSpec, heightSpec);
    }

    /**
     * Rebuilds the item views after the adapter or its data changed.
     */
    private void populate() {
        if (!dataChanged) {
            return;
        }
        dataChanged = false;
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // No convert view is passed, so every rebuild creates fresh views for all items.
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Items without params default to their natural width and the full height.
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Covers a layout pass that arrives without a measure after a data change. Children are
        // then measured against the laid-out height as if it were exact.
        if (dataChanged) {
            populate();
            int height = getHeight() - getPaddingTop() - getPaddingBottom();
            for (int i = 0; i < getChildCount(); i++) {
                measureItem(getChildAt(i), height, MeasureSpec.EXACTLY);
            }
        }
        // Children sit edge to edge from the left padding; the row's scroll offset, not their
        // positions, moves them.
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }
}
