// Stand-in for the analytics SDK class com.ss.android.common.applog.TeaAgent (not served by any
// registry). Plain stand-in: no events are sent; init starts the app's own device registration
// (com.ss.android.deviceregister) and the ids come from it.
package com.ss.android.common.applog;

import android.app.Activity;
import android.content.Context;

import com.ss.android.deviceregister.DeviceRegisterManager;

public class TeaAgent {
    private static volatile TeaConfigBuilder.TeaConfig config;

    public static void a(TeaConfigBuilder.TeaConfig teaConfig) {
        config = teaConfig;
        if (teaConfig.appContext != null) {
            DeviceRegisterManager.setAppContext(teaConfig.appContext);
        }
    }

    /** Starts the device registration in the main process. */
    public static void a(Context context) {
        DeviceRegisterManager.init(context);
    }

    /** Init from a secondary process: reads the ids the main process registered. */
    public static void c(Context context) {
        DeviceRegisterManager.init(context);
    }

    /** Called before each API request; ids are ready once init has run. */
    public static void a() {
    }

    public static void b(Activity activity) {
    }

    /** App exit. */
    public static void b() {
    }

    public static String c() {
        return DeviceRegisterManager.getDeviceId2();
    }

    public static String d() {
        return DeviceRegisterManager.getInstallId2();
    }

    public static String getDeviceId() {
        return DeviceRegisterManager.getDeviceId2();
    }

    public static String getInstallId() {
        return DeviceRegisterManager.getInstallId2();
    }
}
