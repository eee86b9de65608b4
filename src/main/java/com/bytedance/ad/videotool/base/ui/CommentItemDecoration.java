/*
 * getItemOffsets reserves dividerHeight px below each row except the last. onDraw paints the
 * divider into exactly that gap for each attached child, skipping rows by the same test. The
 * constructor fixes the drawable and its height.
 */
package com.bytedance.ad.videotool.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given divider drawable under every comment row but the last, across the row's width.
 */
public class CommentItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int dividerHeight;

    public CommentItemDecoration(Context context, int dividerRes) {
        Drawable drawable = null;
        try {
            drawable = ContextCompat.getDrawable(context, dividerRes);
        } catch (Exception ignored) {
            // an unknown resource leaves the default hairline below
        }
        // A failed lookup or a null result falls back to a ColorDrawable.
        divider = drawable != null ? drawable : new ColorDrawable(0x1AFFFFFF);
        int height = divider.getIntrinsicHeight();
        // With no intrinsic height, the height comes from density as (int) density / 2 in integer
        // division, kept at least 1. For example, density 3 gives 1 and density 4 gives 2.
        dividerHeight = height > 0 ? height : Math.max(1, (int) context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The last item, judged by the state's item count, gets no gap. Rows without an adapter
        // position get none either.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            // Starts below the row's bottom margin, so the divider lands in the offset area and
            // not over the margin.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(child.getLeft(), top, child.getRight(), top + dividerHeight);
            divider.draw(c);
        }
    }
}
