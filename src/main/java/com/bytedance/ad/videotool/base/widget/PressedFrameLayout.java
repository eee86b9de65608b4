/*
 * A FrameLayout that dims itself while pressed, so the whole container and all its children show
 * touch feedback together.
 */
package com.bytedance.ad.videotool.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 按压状态显示半透的视图
 */

public class PressedFrameLayout extends FrameLayout {
    public PressedFrameLayout(Context context) {
        super(context);
    }

    public PressedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PressedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Alpha follows the pressed flag: 0.4 while pressed and 1.0 on release, overriding any
        // alpha set elsewhere each time setPressed is called.
        setAlpha(pressed ? 0.4f : 1.0f);
    }
}
