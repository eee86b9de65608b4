// Stand-in for the aweme framework class com.ss.android.ugc.aweme.framework.analysis.CrashlyticsWrapper
// (not served by any registry). Plain stand-in: exceptions go to the Android log.
package com.ss.android.ugc.aweme.framework.analysis;

import android.util.Log;

public class CrashlyticsWrapper {
    public static void logException(Throwable e) {
        Log.w("CrashlyticsWrapper", e);
    }
}
