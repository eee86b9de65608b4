// Stand-in for the TTVideoEngine player's log switch.
package com.ss.ttvideoengine.utils;

import android.util.Log;

public class TTVideoEngineLog {
    private static volatile boolean on;

    public static void turnOn(int flag, int level) {
        on = flag != 0;
    }

    public static void d(String tag, String msg) {
        if (on) {
            Log.d(tag, msg);
        }
    }
}
