package com.bytedance.ad.videotool.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work on a small shared pool, and posts to the main thread.
 */
public class YPDefaultTaskExecutor {
    private static volatile YPDefaultTaskExecutor instance;

    private final ExecutorService diskIO = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static YPDefaultTaskExecutor getInstance() {
        if (instance == null) {
            synchronized (YPDefaultTaskExecutor.class) {
                if (instance == null) {
                    instance = new YPDefaultTaskExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        diskIO.execute(runnable);
    }

    public void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
