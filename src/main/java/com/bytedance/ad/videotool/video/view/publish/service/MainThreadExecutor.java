package com.bytedance.ad.videotool.video.view.publish.service;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executor that runs every command on the main looper, in posting order.
 */
public class MainThreadExecutor implements Executor {
    public static final MainThreadExecutor executor = new MainThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MainThreadExecutor() {
    }

    @Override
    public void execute(Runnable command) {
        mainHandler.post(command);
    }
}
