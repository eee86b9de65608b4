/*
 * Holds one static flag, false unless changed elsewhere; no setter exists here, so isEnabled()
 * keeps returning false unless something outside this class assigns it.
 */
package com.ss.android.vesdk;

public class VERuntimeConfig {

    private static boolean isEnabled = false;

    public static boolean isEnabled() {
        return isEnabled;
    }
}
