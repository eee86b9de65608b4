// Stand-in for medialib's IESCameraManager: whether the camera preview is running, as the stand-in
// recorder (TERecorderBase) reports it.
package com.ss.android.medialib.camera;

public class IESCameraManager {
    private static final IESCameraManager instance = new IESCameraManager();
    private volatile boolean cameraReady;

    public static IESCameraManager getInstance() {
        return instance;
    }

    public boolean isCameraReady() {
        return cameraReady;
    }

    public void setCameraReady(boolean ready) {
        this.cameraReady = ready;
    }
}
