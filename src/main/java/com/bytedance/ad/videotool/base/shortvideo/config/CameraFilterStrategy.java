package com.bytedance.ad.videotool.base.shortvideo.config;

/**
 * Remembers the filter chosen for each camera.
 */
public interface CameraFilterStrategy {

    int getFilter(int cameraId);

    void setFilter(int cameraId, int filterId);
}
