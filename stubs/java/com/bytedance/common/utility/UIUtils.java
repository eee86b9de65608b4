// Stand-in for the vendor utility library class com.bytedance.common.utility.UIUtils
// (not served by any registry): screen sizes, dp conversion and toasts as the app calls them.
package com.bytedance.common.utility;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.widget.Toast;

public class UIUtils {
    /** Screen width in pixels. */
    public static int a(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int b(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Shows a short toast. */
    public static void a(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void a(Context context, int textRes) {
        Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
    }

    /** dp to pixels. */
    public static float b(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float dip2Px(Context context, float dp) {
        return b(context, dp);
    }

    public static float dipToPx(Context context, float dp) {
        return b(context, dp);
    }

    /** Status bar height in pixels, 0 if the system names none. */
    public static int e(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
