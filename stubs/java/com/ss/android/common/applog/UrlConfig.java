// Stand-in for the analytics SDK class com.ss.android.common.applog.UrlConfig (not served by any
// registry): the set of analytics endpoints; e is the one the app picks.
package com.ss.android.common.applog;

public class UrlConfig {
    public static final UrlConfig e = new UrlConfig();
}
