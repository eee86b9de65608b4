package com.bytedance.ad.videotool.base.property;

import android.app.Application;

/**
 * Holder of the recording module's A/B experiment values. No experiment is read in this app, so
 * it keeps nothing.
 */
public class AVAB {

    public AVAB(Application application) {
    }
}
