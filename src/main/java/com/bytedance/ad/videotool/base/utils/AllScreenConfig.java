package com.bytedance.ad.videotool.base.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Tells tall ("all screen") displays, whose aspect ratio is wider than 16:9, from classic ones.
 */
public class AllScreenConfig {
    private static final float CLASSIC_RATIO = 16f / 9f;

    public static boolean isAllScreen(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide > 0 && (float) longSide / shortSide > CLASSIC_RATIO + 0.01f;
    }
}
