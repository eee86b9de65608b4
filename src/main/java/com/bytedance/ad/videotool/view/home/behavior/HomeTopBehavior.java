/*
 * Collapses a header by translating it upward during vertical nested scrolls, always keeping 120dp
 * of it on screen. It also controls an enclosing SwipeRefreshLayout so that pull-to-refresh is
 * enabled only when the header has not moved in that pass and the content is at its top.
 * onLayoutChild must run before any scrolling, because it sets the lower bound and finds the
 * tab_shadow view.
 */
package com.bytedance.ad.videotool.view.home.behavior;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.ad.videotool.R;
import com.ss.android.ugc.aweme.framework.util.DensityUtils;

public class HomeTopBehavior extends CoordinatorLayout.Behavior<View> {
    private int minTranslationY;
    private View tabShadow;

    public HomeTopBehavior() {
        super();
    }

    public HomeTopBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        // Lower bound for translationY: an 800px header, with 120dp equal to 360px, gives -440.
        minTranslationY = -child.getHeight() + DensityUtils.dip2Px(child.getContext(), 120);
        tabShadow = child.findViewById(R.id.tab_shadow);
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                       @NonNull View child,
                                       @NonNull View directTargetChild,
                                       @NonNull View target,
                                       int axes,
                                       int type) {
        // header未完全展开时禁用下拉刷新
        if (child.getTranslationY() != 0f
                && coordinatorLayout.getParent() instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) coordinatorLayout.getParent()).setEnabled(false);
        }
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull View child,
            @NonNull View target,
            int dx,
            int dy,
            @NonNull int[] consumed,
            int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);

        // The header takes the scroll only while the new offset stays within [minTranslationY, 0).
        // For example, at -100 with dy 30 it moves to -130 and consumes all of dy.
        int newTranslationY = (int) (child.getTranslationY() - dy);
        boolean valueOk = newTranslationY >= minTranslationY && newTranslationY < 0;
        // When the new offset is out of range, the header snaps to the nearest bound and consumes
        // nothing, so the content gets the whole scroll. At -430 with a minimum of -440 and dy 20,
        // it stops at -440.
        if (valueOk) {
            if (dy <= 0) {
                // content向下滑动
                // 1、如果可以向下滑动,就要check内部view的状态
                // 2、如果不可以滑动，可以直接移动header
                if (!target.canScrollVertically(-1)) {
                    child.setTranslationY(newTranslationY);
                    consumed[1] = dy;
                }
            } else {
                // content向上滑动，优先移动header
                child.setTranslationY(newTranslationY);
                consumed[1] = dy;
            }
        } else {
            // 限制在合理范围
            child.setTranslationY(dy > 0 ? minTranslationY : 0);
        }
        // The shadow shows once the header is within 10px of fully collapsed.
        if (tabShadow != null) {
            tabShadow.setVisibility(child.getTranslationY() <= minTranslationY + 10 ?
                    View.VISIBLE : View.INVISIBLE);
        }
        // Refresh is allowed only when the header did not move in this pass and the content cannot
        // scroll further up.
        if (coordinatorLayout.getParent() instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) coordinatorLayout.getParent()).setEnabled(!valueOk && !target.canScrollVertically(-1));
        }
    }
}
