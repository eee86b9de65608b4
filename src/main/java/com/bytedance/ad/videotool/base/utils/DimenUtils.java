/*
 * Converts dp to pixels by multiplying by the screen density and rounding, so at density 2.0, 8 dp
 * gives 16 px.
 */
package com.bytedance.ad.videotool.base.utils;

import com.bytedance.ad.videotool.base.BaseConfig;

public class DimenUtils {

    /**
     * dp to px
     */
    public static int dpToPx(int dpValue) {
        final float scale = BaseConfig.getApplication().getResources().getDisplayMetrics().density;
        return Math.round(scale * dpValue);
    }
}
