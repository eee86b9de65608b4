/*
 * Adds camera controls to the preview contract: state and zoom listeners, facing, preview-state
 * and flash-state queries, and flash and zoom setters that return ints.
 */
package com.ss.android.vesdk.camera;

import com.ss.android.vesdk.VEListener;
import com.ss.android.vesdk.VERecorder;

public interface ICameraCapture extends ICameraPreview {

    void setCameraStateExtListener(VEListener.VECameraStateExtListener listener);

    void setZoomListener(VERecorder.VECameraZoomListener zoomListener);

    int getCameraFacing();

    int getPreviewState();

    int getFlashState();

    int setFlashEnabled(boolean enable);

    int setZoomLevel(float level);
}
