/*
 * Draws a solid divider after each child of a RecyclerView and reserves room for it through item
 * offsets. The orientation field picks the axis: 1 puts a gap under each item and draws full-width
 * bars there, while any other value puts a gap to the right and draws full-height bars.
 * getItemOffsets makes the gap and onDraw paints into it, so both depend on the same dividerSize.
 * The static factory always passes 0, which gives the horizontal layout.
 */
package com.bytedance.ad.videotool.base.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearLayoutManagerItemDecoration extends RecyclerView.ItemDecoration {

    private int orientation;
    /**
     * Thickness in pixels. It stays 1 unless the constructor gets a positive size, so a size of 0
     * or a negative size gives a 1-pixel divider.
     */
    private int dividerSize;
    /**
     * One rectangle is reused for every child on every draw pass, so no rectangle is allocated per
     * child.
     */
    private Rect dividerBounds;
    private Paint paint;

    private LinearLayoutManagerItemDecoration(Context context, int orientation, @ColorInt int dividerColor, int dividerSize) {
        this.dividerSize = 1;
        this.dividerBounds = new Rect(0, 0, 0, 0);

        this.paint = new Paint();
        this.orientation = orientation;
        if (dividerSize > 0) {
            this.dividerSize = dividerSize;
        }

        this.paint.setColor(dividerColor);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (this.orientation == 1) {
            this.drawVertical(c, parent);
        } else {
            this.drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts just past the bottom margin, filling the space that getItemOffsets
            // added below the item.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + this.dividerSize;
            this.dividerBounds.set(left, top, right, bottom);
            canvas.drawRect(this.dividerBounds, this.paint);
        }
    }

    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // For example, child right 100, rightMargin 4 and dividerSize 2 give a bar from x 104
            // to 106. It spans the parent's padded height, which is 10 to 190 for a height of 200
            // with 10 padding on each side.
            int left = child.getRight() + params.rightMargin;
            int right = left + this.dividerSize;
            this.dividerBounds.set(left, top, right, bottom);
            canvas.drawRect(this.dividerBounds, this.paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (this.orientation == 1) {
            // Every item gets the extra space, including the last one.
            outRect.set(0, 0, 0, this.dividerSize);
        } else {
            outRect.set(0, 0, this.dividerSize, 0);
        }
    }

    public static LinearLayoutManagerItemDecoration create(Context context, @ColorInt int color, int size) {
        return new LinearLayoutManagerItemDecoration(context, 0, color, size);
    }
}
