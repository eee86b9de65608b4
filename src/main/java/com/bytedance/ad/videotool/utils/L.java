/*
 * Wraps android.util.Log at info, error, debug and warn levels, emitting only when
 * ApplicationUtils.enabled is true and substituting the tag "L" for a null tag.
 */
package com.bytedance.ad.videotool.utils;

import android.util.Log;

public class L {

    public static void logInfo(String TAG, String message) {
        if (ApplicationUtils.enabled) {
            // The same null-tag fallback is repeated in each of the four methods.
            if (TAG == null) {
                TAG = "L";
            }
            Log.i(TAG, message);
        }
    }

    public static void logError(String TAG, String message) {
        if (ApplicationUtils.enabled) {
            if (TAG == null) {
                TAG = "L";
            }
            Log.e(TAG, message);
        }
    }

    public static void logDebug(String TAG, String message) {
        if (ApplicationUtils.enabled) {
            if (TAG == null) {
                TAG = "L";
            }
            Log.d(TAG, message);
        }
    }

    public static void logWarn(String TAG, String message) {
        if (ApplicationUtils.enabled) {
            if (TAG == null) {
                TAG = "L";
            }
            Log.w(TAG, message);
        }
    }
}
