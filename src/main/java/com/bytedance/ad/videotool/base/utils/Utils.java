package com.bytedance.ad.videotool.base.utils;

import android.content.Context;
import android.os.Build;
import android.view.View;

public class Utils {


    /**
     * 适配阿拉伯语等rtl排列的语言
     * Detects whether the layout direction is RTL (right-to-left, e.g. Arabic, Hebrew)
     * @param context app context
     * @return whether the layout direction is right-to-left
     */
    public static boolean isRtlLayout(Context context){
        // A null context, or any API level below 17 where layout direction isn't available, gives
        // false.
        if(context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                return context.getResources().getConfiguration()
                        .getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        return false;
    }
}
