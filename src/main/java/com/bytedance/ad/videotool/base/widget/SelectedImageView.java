/*
 * An image view drawn at 30% opacity by default and at full opacity while selected.
 */
package com.bytedance.ad.videotool.base.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 选中是使用全量视图，反之提供半透改变的视图
 */

public class SelectedImageView extends AppCompatImageView {
    public SelectedImageView(Context context) {
        this(context, null);
    }

    public SelectedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The unselected look is applied up front so the view is dimmed before setSelected is
        // first called.
        setAlpha(0.3f);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            setAlpha(1.0f);
        } else {
            setAlpha(0.3f);
        }
    }
}
