// Stand-in for the analytics SDK class com.ss.android.common.applog.NetUtil (not served by any
// registry): the common request parameters, taken from the app's AppContext and the device
// registration, and the error code of a failed request.
package com.ss.android.common.applog;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.ss.android.common.AppContext;
import com.ss.android.deviceregister.DeviceRegisterManager;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

public class NetUtil {
    private static volatile AppContext appContext;

    public static void setAppContext(AppContext context) {
        appContext = context;
    }

    public static void a(Map<String, String> params, boolean post) {
        DeviceRegisterManager.addDeviceInfo(params);
        AppContext ctx = appContext;
        if (ctx != null) {
            put(params, "aid", String.valueOf(ctx.j()));
            put(params, "app_name", ctx.b());
            put(params, "version_code", String.valueOf(ctx.f()));
            put(params, "version_name", ctx.c());
            put(params, "channel", ctx.d());
        }
        put(params, "device_platform", "android");
        put(params, "device_type", Build.MODEL);
        put(params, "os_api", String.valueOf(Build.VERSION.SDK_INT));
        put(params, "os_version", Build.VERSION.RELEASE);
    }

    private static void put(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value) && !params.containsKey(key)) {
            params.put(key, value);
        }
    }

    /**
     * Error code of a failed request: the HTTP status for a failure response, 2 for a timeout,
     * 3 for an unknown host, 1 for any other I/O error, 0 otherwise. cmd[0] gets the message.
     */
    public static int a(Throwable e, String[] cmd) {
        if (cmd != null && cmd.length > 0 && e != null) {
            cmd[0] = e.getMessage();
        }
        if (e instanceof HttpResponseException) {
            return ((HttpResponseException) e).getStatusCode();
        }
        if (e instanceof SocketTimeoutException) {
            return 2;
        }
        if (e instanceof UnknownHostException) {
            return 3;
        }
        return e instanceof IOException ? 1 : 0;
    }
}
