/*
 * Static checks on a host name, whether it is an IP literal or localhost, and whether the device
 * has a connected network.
 */
package com.bytedance.common.httpdns;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

/**
 * Checks made before a host is sent to the look-up server.
 */
class Utils {
    private static final Pattern HOST = Pattern.compile("[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*");
    private static final Pattern IPV4 = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}");

    static boolean isValidHost(String host) {
        // Any string that contains ':' passes even when it does not match HOST, which lets IPv6
        // literals through; names longer than 253 characters are rejected.
        return host != null && host.length() <= 253 && (HOST.matcher(host).matches() || host.contains(":"));
    }

    /** IP literals and localhost need no look-up. */
    static boolean isExcludedHost(String host) {
        // IPV4 checks only the shape, four groups of 1 to 3 digits, not that each group is at most
        // 255.
        return IPV4.matcher(host).matches() || host.contains(":") || "localhost".equalsIgnoreCase(host);
    }

    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no active network, which counts as
        // unavailable.
        return info != null && info.isConnected();
    }
}
