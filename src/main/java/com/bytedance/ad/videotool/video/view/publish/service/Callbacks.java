/*
 * Receives upload progress, the resulting video id on success, or the cause of a failure.
 */
package com.bytedance.ad.videotool.video.view.publish.service;

public interface Callbacks {
    void onProgress(int progress);

    void onSuccess(String videoId);

    void onFailure(Throwable throwable);
}
