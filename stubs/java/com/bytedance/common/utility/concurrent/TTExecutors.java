// Stand-in for the vendor utility library class com.bytedance.common.utility.concurrent.TTExecutors
// (not served by any registry): one shared background pool.
package com.bytedance.common.utility.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TTExecutors {
    private static final ExecutorService EXECUTOR =
            Executors.newCachedThreadPool(new SimpleThreadFactory("tt-executor", true));

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
