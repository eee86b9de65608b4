/*
 * Reads and stores a filter id for each camera in the app settings. Camera id 0 maps to the
 * back-camera entry, and any other id maps to the front-camera entry.
 */
package com.bytedance.ad.videotool.base.shortvideo.config;

import android.util.Log;

import com.bytedance.ad.videotool.base.port.AVEnv;
import com.bytedance.ad.videotool.base.property.AVSettings;

public class CameraFilterStrategyImpl implements CameraFilterStrategy {

    @Override
    public int getFilter(int cameraId) {
        int filterId;
        // When nothing is stored, the back camera defaults to 20 and the front camera to 0; for
        // example, getFilter(1) with nothing saved returns 0 and getFilter(0) returns 20.
        if (cameraId == 0) {
            filterId = AVEnv.settings.contains(AVSettings.Property.BackCameraFilter)
                    ? AVEnv.settings.getInt(AVSettings.Property.BackCameraFilter) : 20;
        } else {
            filterId = AVEnv.settings.contains(AVSettings.Property.FrontCameraFilter)
                    ? AVEnv.settings.getInt(AVSettings.Property.FrontCameraFilter) : 0;
        }
        Log.d("CameraFilterStrategyImp", "camera: " + cameraId + ", filter: " + filterId);
        return filterId;
    }

    @Override
    public void setFilter(int cameraId, int filterId) {
        // Uses the same 0-or-other split as getFilter, so a later getFilter for the same camera
        // returns this filterId.
        if (cameraId == 0) {
            AVEnv.settings.set(AVSettings.Property.BackCameraFilter, filterId);
        } else {
            AVEnv.settings.set(AVSettings.Property.FrontCameraFilter, filterId);
        }
    }
}
