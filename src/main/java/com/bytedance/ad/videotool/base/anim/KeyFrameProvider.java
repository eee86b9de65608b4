package com.bytedance.ad.videotool.base.anim;

import android.support.annotation.Nullable;

import com.facebook.keyframes.model.KFImage;

/**
 * Receives a keyframes animation asked for with {@link KeyFrameManager#load}, on the main thread.
 */
public interface KeyFrameProvider {

    /**
     * @param image the animation, null when it could not be read
     * @param name the animation's name
     */
    void onKeyFrameLoaded(@Nullable KFImage image, String name);
}
