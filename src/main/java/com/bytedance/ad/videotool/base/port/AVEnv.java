/*
 * Holds process-wide shared objects: the application, one Gson instance, and settings and A/B-test
 * objects. The settings and A/B-test fields stay null until init() runs, and each call to init()
 * replaces them.
 */
package com.bytedance.ad.videotool.base.port;

import android.app.Application;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.property.AVAB;
import com.bytedance.ad.videotool.base.property.AVSettings;
import com.google.gson.Gson;

public class AVEnv {

    public static AVSettings settings;
    public static AVAB abTests;

    public static final Application app = (Application) BaseConfig.getApplication();

    public static final Gson gson = new Gson();


    public static void init() {
        settings = new AVSettings(app, 1);
        abTests = new AVAB(app);
    }


}
