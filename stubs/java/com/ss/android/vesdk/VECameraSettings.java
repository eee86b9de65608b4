// Stand-in for VESDK's VECameraSettings: the preview size and camera facing a recording starts with.
package com.ss.android.vesdk;

public class VECameraSettings {
    public enum CAMERA_FACING_ID {
        FACING_BACK, FACING_FRONT
    }

    int previewWidth = 720;
    int previewHeight = 1280;
    CAMERA_FACING_ID facing = CAMERA_FACING_ID.FACING_FRONT;

    /** The camera facing. */
    public CAMERA_FACING_ID a() {
        return facing;
    }

    public static class Builder {
        private final VECameraSettings settings = new VECameraSettings();

        /** Preview size. */
        public Builder a(int width, int height) {
            settings.previewWidth = width;
            settings.previewHeight = height;
            return this;
        }

        public Builder a(CAMERA_FACING_ID facing) {
            settings.facing = facing;
            return this;
        }

        public VECameraSettings a() {
            return settings;
        }
    }
}
