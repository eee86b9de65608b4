// Stand-in for the account (passport) SDK class com.ss.android.TTAccountExtraConfig (not served by
// any registry).
package com.ss.android;

public class TTAccountExtraConfig {
    long updateInterval;

    /** Interval in milliseconds between user-info refreshes. */
    public void a(long interval) {
        updateInterval = interval;
    }
}
