// Stand-in for the vendor utility library class com.bytedance.common.utility.Logger
// (not served by any registry): logs to android.util.Log; debug() is off.
package com.bytedance.common.utility;

import android.util.Log;

public class Logger {
    private static boolean debug = false;

    public static boolean debug() {
        return debug;
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (debug) Log.v(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
