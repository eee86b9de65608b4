/*
 * Wraps another Callbacks and reposts each call onto the main looper through a Handler, so the
 * delegate runs on the main thread in the order the calls were posted.
 */
package com.bytedance.ad.videotool.video.view.publish.service;

import android.os.Handler;
import android.os.Looper;

public class MainThreadCallbacks implements Callbacks{
    /**
     * Calls are posted even when the caller is already on the main thread, so the delegate runs
     * later and never inside the caller's own stack.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    Callbacks delegate;

    public MainThreadCallbacks(Callbacks delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onProgress(final int progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                delegate.onProgress(progress);
            }
        });
    }

    @Override
    public void onSuccess(final String videoId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                delegate.onSuccess(videoId);
            }
        });
    }

    @Override
    public void onFailure(final Throwable throwable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                delegate.onFailure(throwable);
            }
        });
    }
}
