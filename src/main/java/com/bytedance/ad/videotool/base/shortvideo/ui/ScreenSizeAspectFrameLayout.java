package com.bytedance.ad.videotool.base.shortvideo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

/**
 * A FrameLayout with the screen's aspect ratio: its height follows its width as the screen's
 * height follows the screen's width, so a camera preview inside fills the screen undistorted.
 */
public class ScreenSizeAspectFrameLayout extends FrameLayout {

    public ScreenSizeAspectFrameLayout(Context context) {
        this(context, null);
    }

    public ScreenSizeAspectFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenSizeAspectFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (width > 0 && metrics.widthPixels > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int height = (int) ((long) width * metrics.heightPixels / metrics.widthPixels);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
