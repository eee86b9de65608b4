package com.bytedance.ad.videotool.base.utils;

import android.hardware.Camera;

/**
 * Holds at most one opened camera for the process, so a probe and the recorder don't compete.
 */
public class StoryCameraManager {
    private static final StoryCameraManager INSTANCE = new StoryCameraManager();

    private Camera camera;

    public static StoryCameraManager getInstance() {
        return INSTANCE;
    }

    /** Opens the default camera; null when it can't be opened (no permission, busy, none). */
    public synchronized Camera open() {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null;
            }
        }
        return camera;
    }

    public synchronized void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
