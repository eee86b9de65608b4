package com.bytedance.ad.videotool.base.activity;

import android.support.annotation.NonNull;

import com.bytedance.ad.videotool.base.model.ActivityResultListener;

/**
 * An activity that passes its onActivityResult on to the listeners added here, so a module can
 * receive the results of the pages it starts.
 */
public interface ListenableActivityRegistry {

    void addActivityResultListener(@NonNull ActivityResultListener listener);

    void removeActivityResultListener(@NonNull ActivityResultListener listener);
}
