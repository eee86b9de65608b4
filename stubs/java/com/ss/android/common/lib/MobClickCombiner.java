// Stand-in for the analytics SDK class com.ss.android.common.lib.MobClickCombiner (not served by
// any registry). Plain stand-in: page resume/pause go nowhere.
package com.ss.android.common.lib;

import android.app.Activity;

public class MobClickCombiner {
    /** Page resumed. */
    public static void a(Activity activity) {
    }

    /** Page paused. */
    public static void b(Activity activity) {
    }
}
