// Stand-in for the crash reporting kit com.crashlytics.android.Crashlytics (not served by any
// registry). Plain stand-in: keys are kept in memory, nothing is reported.
package com.crashlytics.android;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Crashlytics {
    private static final Map<String, String> keys = new ConcurrentHashMap<String, String>();

    public static void setString(String key, String value) {
        if (key != null) {
            keys.put(key, value == null ? "" : value);
        }
    }
}
