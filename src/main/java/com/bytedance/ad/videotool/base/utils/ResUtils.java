/*
 * Fetches resources and strings through the application context from ApplicationUtils, so callers
 * need no Context of their own.
 */
package com.bytedance.ad.videotool.base.utils;

import android.content.res.Resources;
import android.support.annotation.StringRes;

import com.bytedance.ad.videotool.utils.ApplicationUtils;

public final class ResUtils {
    public static String getString(@StringRes int resId) {
        return getResources().getString(resId);
    }

    public static Resources getResources() {
        return ApplicationUtils.getAppContext().getResources();
    }
}
