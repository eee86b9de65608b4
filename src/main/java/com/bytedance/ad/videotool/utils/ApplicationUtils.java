/*
 * Keeps one process-wide Context and an enabled flag in static fields; getAppContext returns null
 * until setAppContext has been called.
 */
package com.bytedance.ad.videotool.utils;

import android.content.Context;

public class ApplicationUtils {
    private static Context appContext;

    public static boolean enabled;

    public static void setAppContext(Context appContext) {
        ApplicationUtils.appContext = appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setEnabled(boolean enable) {
        ApplicationUtils.enabled = enable;
    }
}
