/*
 * Fades in a gradient background on the child as a LinearLayout sibling moves upward. The alpha
 * comes from how far that sibling has been translated, relative to its own height.
 */
package com.bytedance.ad.videotool.view.home.behavior;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class HomeSearchBehavior extends CoordinatorLayout.Behavior<View> {
    private GradientDrawable background;

    public HomeSearchBehavior() {
        super();
    }

    public HomeSearchBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent,
                                   @NonNull View child,
                                   @NonNull View dependency) {
        return (dependency instanceof LinearLayout);
    }

    @Override
    public boolean onDependentViewChanged(
            @NonNull CoordinatorLayout parent,
            @NonNull View child,
            @NonNull View dependency) {
        int parentHeight = dependency.getHeight();
        int alpha = 0;
        if (parentHeight > 0) {
            // The child stays transparent until the header has moved up 10% of its height and is
            // fully opaque from 60%. A height of 1000 with translationY -300 gives (0.3 - 0.1) *
            // 255 * 2 = 102.
            alpha = (int) ((((-dependency.getTranslationY() / parentHeight) - 0.1f) * 255) * 2);
            if (alpha < 0) {
                alpha = 0;
            } else {
                if (alpha > 255) {
                    alpha = 255;
                }
            }
        }
        // The drawable is built once and reused, so each change only updates its alpha. A header
        // height of zero leaves alpha at 0.
        if (background == null) {
            background = new GradientDrawable(
                    GradientDrawable.Orientation.TL_BR,
                    new int[]{0xff4aabff, 0xff0489fc});
        }
        background.setAlpha(alpha);
        child.setBackground(background);
        return true;
    }
}
