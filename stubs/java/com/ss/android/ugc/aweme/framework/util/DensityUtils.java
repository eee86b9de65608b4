// Stand-in for the aweme framework class com.ss.android.ugc.aweme.framework.util.DensityUtils (not
// served by any registry): dp to pixels.
package com.ss.android.ugc.aweme.framework.util;

import android.content.Context;

public class DensityUtils {
    public static int dip2Px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int a(Context context, float dp) {
        return dip2Px(context, dp);
    }
}
