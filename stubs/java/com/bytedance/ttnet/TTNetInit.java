// Stand-in for the TTNet class com.bytedance.ttnet.TTNetInit (not served by any registry).
// Plain stand-in: no native stack is loaded; init keeps the depend and hooks, and the requests of
// NetworkUtils run over OkHttp.
package com.bytedance.ttnet;

import android.app.Application;
import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;

public class TTNetInit {
    private static volatile ITTNetDepend depend;

    public static void setTTNetDepend(ITTNetDepend ttNetDepend) {
        depend = ttNetDepend;
    }

    public static void tryInitTTNet(Context context, Application application,
                                    NetworkParams.ApiProcessHook<?> apiProcessHook,
                                    NetworkParams.MonitorProcessHook<?> monitorProcessHook,
                                    Object commandListener, boolean mainProcess, boolean enableCronet) {
        if (depend == null) {
            throw new IllegalStateException("setTTNetDepend must run first");
        }
    }
}
