// Stand-in for the aweme class com.ss.android.ugc.aweme.debug.DebugConfig (not served by any
// registry): release build, so debug is off.
package com.ss.android.ugc.aweme.debug;

public class DebugConfig {
    public static boolean isDebug() {
        return false;
    }
}
