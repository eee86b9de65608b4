/*
 * Keeps a view below a LinearLayout header in a CoordinatorLayout. The first LinearLayout sibling
 * counts as the header, and the child copies that header's vertical translation so both move
 * together. For a LinearLayout, the header height given to the base behavior is reduced by 190dp.
 */
package com.bytedance.ad.videotool.view.home.behavior;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.ad.videotool.base.behavior.HeaderScrollingViewBehavior;
import com.ss.android.ugc.aweme.framework.util.DensityUtils;

import java.util.List;

public class HomeBottomBehavior extends HeaderScrollingViewBehavior {
    public HomeBottomBehavior() {
        super();
    }

    public HomeBottomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scans the siblings in order and returns the first LinearLayout. Returns null for a null or
     * empty list, or when no sibling matches.
     */
    @Override
    protected View findHeaderView(List<View> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            View view = list.get(i);
            if (isLinearLayout(view)) {
                return view;
            }
        }
        return null;
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent,
                                   @NonNull View child,
                                   @NonNull View dependency) {
        return isLinearLayout(dependency);
    }

    @Override
    public boolean onDependentViewChanged(
            @NonNull CoordinatorLayout parent,
            @NonNull View child,
            @NonNull View dependency) {
        child.setTranslationY(dependency.getTranslationY());
        return false;
    }

    /**
     * For a LinearLayout this is the measured height minus 190dp; at a density where 190dp is
     * 380px, a 600px header gives 600 - 380 = 220. Other views use the base rule.
     */
    @Override
    public int getHeaderHeight(View v) {
        if (isLinearLayout(v)) {
            return v.getMeasuredHeight() - DensityUtils.dip2Px(v.getContext(), 190);
        }
        return super.getHeaderHeight(v);
    }

    private boolean isLinearLayout(View v) {
        return (v instanceof LinearLayout);
    }
}
