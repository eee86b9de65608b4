// Stand-in for the analytics SDK class com.ss.android.common.lib.AppLogNewUtils (not served by any
// registry). Plain stand-in: events go to the Android log, nothing is sent.
package com.ss.android.common.lib;

import android.os.Bundle;
import android.util.Log;

public class AppLogNewUtils {
    public static void a(String event, Bundle params) {
        Log.i("AppLog", event + " " + params);
    }
}
