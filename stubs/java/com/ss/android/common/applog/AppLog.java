// Stand-in for the analytics SDK class com.ss.android.common.applog.AppLog (not served by any
// registry). Plain stand-in: adds the common query parameters to URLs and reports the device id
// of the app's own device registration.
package com.ss.android.common.applog;

import android.net.Uri;

import com.ss.android.deviceregister.DeviceRegisterManager;

import java.util.HashMap;
import java.util.Map;

public class AppLog {
    public interface ILogEncryptConfig {
        boolean a();

        boolean b();

        boolean c();
    }

    /** The url with the common parameters added that it does not hold yet. */
    public static String a(String url, boolean post) {
        if (url == null) {
            return null;
        }
        Map<String, String> params = new HashMap<String, String>();
        NetUtil.a(params, post);
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (uri.getQueryParameter(e.getKey()) == null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }

    /** Device id. */
    public static String i() {
        return DeviceRegisterManager.getDeviceId2();
    }

    /** Called after each API request; nothing is batched here. */
    public static void n() {
    }
}
