// Stand-in for the vendor class com.ss.android.NationalCommomParamers (not served by any
// registry): the language and region sent with analytics.
package com.ss.android;

public class NationalCommomParamers {
    private static volatile String language;
    private static volatile String region;

    public static void b(String lang) {
        language = lang;
    }

    public static void c(String reg) {
        region = reg;
    }
}
