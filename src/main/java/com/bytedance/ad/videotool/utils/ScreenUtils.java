package com.bytedance.ad.videotool.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bytedance.ad.videotool.base.BaseConfig;

/**
 * Screen size in pixels; the no-argument forms use the application context.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return getScreenWidth(BaseConfig.getApplication());
    }

    public static int getScreenHeight() {
        return getScreenHeight(BaseConfig.getApplication());
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
