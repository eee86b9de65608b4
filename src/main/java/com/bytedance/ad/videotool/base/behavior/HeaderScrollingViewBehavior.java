package com.bytedance.ad.videotool.base.behavior;

import android.content.Context;
import android.graphics.Rect;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.math.MathUtils;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Lays out a scrolling child below a header found among its dependencies, sizing it to the space
 * the header leaves.
 */
public abstract class HeaderScrollingViewBehavior extends ViewOffsetBehavior<View> {
  final Rect tempRect1 = new Rect();
  final Rect tempRect2 = new Rect();
  private int verticalLayoutGap = 0;
  private int overlayTop;

  public HeaderScrollingViewBehavior() {}

  public HeaderScrollingViewBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onMeasureChild(
      CoordinatorLayout parent,
      View child,
      int parentWidthMeasureSpec,
      int widthUsed,
      int parentHeightMeasureSpec,
      int heightUsed) {
    final int childLpHeight = child.getLayoutParams().height;
    if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT
        || childLpHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
      // If the child's height is set to match_parent/wrap_content then measure it
      // with the maximum visible height

      final List<View> dependencies = parent.getDependencies(child);
      final View header = findHeaderView(dependencies);
      if (header != null) {
        if (ViewCompat.getFitsSystemWindows(header) && !ViewCompat.getFitsSystemWindows(child)) {
          // If the header is fitting system windows then the child needs to as well
          ViewCompat.setFitsSystemWindows(child, true);

          if (ViewCompat.getFitsSystemWindows(child)) {
            // After making the child fit system windows, request a layout pass
            // so that it is measured again
            child.requestLayout();
            return true;
          }
        }

        int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        if (availableHeight == 0) {
          // If the measure spec doesn't specify a size, use the current height
          availableHeight = parent.getHeight();
        }

        // With available 1000, a header measured at 300 and getHeaderHeight returning 100, the
        // child gets 800. With the default getHeaderHeight the result equals availableHeight.
        final int height =
            availableHeight
                - header.getMeasuredHeight()
                + getHeaderHeight(header);
        final int heightMeasureSpec;
        if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
          heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        } else {
          heightMeasureSpec =
              View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
        }

        // Now measure the scrolling view
        parent.onMeasureChild(
            child, parentWidthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        return true;
      }
    }
    // False lets CoordinatorLayout measure the child itself, as when the height is fixed or there
    // is no header.
    return false;
  }

  @Override
  protected void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
    final List<View> dependencies = parent.getDependencies(child);
    final View header = findHeaderView(dependencies);
    if (header != null) {
      final CoordinatorLayout.LayoutParams lp =
          (CoordinatorLayout.LayoutParams) child.getLayoutParams();
      final Rect available = tempRect1;
      // The area starts at the header's bottom, and adding header.getBottom() to the bottom keeps
      // it about as tall as the parent, less padding and margins.
      available.set(
          parent.getPaddingLeft() + lp.leftMargin,
          header.getBottom() + lp.topMargin,
          parent.getWidth() - parent.getPaddingRight() - lp.rightMargin,
          parent.getHeight() + header.getBottom()
              - parent.getPaddingBottom()
              - lp.bottomMargin);

      final Rect out = tempRect2;
      GravityCompat.apply(
          resolveGravity(lp.gravity), child.getMeasuredWidth(), child.getMeasuredHeight(),
          available, out, layoutDirection);

      final int overlap = getOverlapPixels(header);

      child.layout(out.left, out.top - overlap, out.right, out.bottom - overlap);
      // Remembers the extra space gravity and margins put between header and child; it is 0 when
      // there is no header.
      verticalLayoutGap = out.top - header.getBottom();
    } else {
      // If we don't have a header, just layout as normal
      super.layoutChild(parent, child, layoutDirection);
      verticalLayoutGap = 0;
    }
  }

  protected abstract View findHeaderView(List<View> dependencies);

  float getOverlapRatio(View header) {
    // Subclasses can override this to return the current overlap ratio, between 0 and 1
    return 1f;
  }

  /**
   * Ratio times range, clamped to 0..overlapRange: ratio 0.5 with range 40 gives 20, and ratio 1.5
   * gives 40. The child is moved up by this amount.
   */
  final int getOverlapPixels(View header) {
    if (overlapRange != 0) {
      final float overlapRatio = getOverlapRatio(header);
      final int overlap;
      overlap = (int) (overlapRatio * overlapRange);
      return MathUtils.clamp(overlap, 0, overlapRange);
    } else {
      // No overlap range, so no overlap
      return 0;
    }
  }

  public int getHeaderHeight(View header) {
    return header.getMeasuredHeight();
  }

  /**
   * NO_GRAVITY becomes start|top, so GravityCompat.apply places the child top-left, or top-right
   * in RTL.
   */
  private static int resolveGravity(int gravity) {
    return gravity == Gravity.NO_GRAVITY ? GravityCompat.START | Gravity.TOP : gravity;
  }

  private int overlapRange;
}
