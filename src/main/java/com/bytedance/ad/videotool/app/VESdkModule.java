package com.bytedance.ad.videotool.app;

import android.app.Application;

import com.bytedance.ad.videotool.video.view.record.filter.ShortVideoFileHelper;

/**
 * Start-up of the recording SDK: unpacks its effect, filter and face-reshape resources into the
 * ShortVideoConfig directories once per process.
 */
public class VESdkModule {
    private static final VESdkModule INSTANCE = new VESdkModule();

    private boolean initialized;

    public static VESdkModule getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        ShortVideoFileHelper.initialize(false);
    }
}
