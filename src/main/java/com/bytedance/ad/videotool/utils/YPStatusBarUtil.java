package com.bytedance.ad.videotool.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon style of an activity's window.
 */
public class YPStatusBarUtil {

    /**
     * Colours the status bar. With fullScreen the content is laid out behind the bar; with
     * darkIcons the bar's icons are drawn dark for light colours (Android 6 on).
     */
    public static void setStatusBar(Activity activity, int color, boolean fullScreen, boolean darkIcons) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (fullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (darkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public static void setStatusBarColor(Activity activity, int color, boolean fullScreen, boolean darkIcons) {
        setStatusBar(activity, color, fullScreen, darkIcons);
    }

    public static void setStatusBarStyle(Activity activity, int color, boolean fullScreen, boolean darkIcons) {
        setStatusBar(activity, color, fullScreen, darkIcons);
    }

    public static void transparencyBar(Activity activity, int color, boolean fullScreen, boolean darkIcons) {
        setStatusBar(activity, color, fullScreen, darkIcons);
    }

    /** Colours the bar and keeps light icons. */
    public static void setStatusBarColor(Activity activity, int color) {
        setStatusBar(activity, color, false, false);
    }

    public static void setColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }
}
