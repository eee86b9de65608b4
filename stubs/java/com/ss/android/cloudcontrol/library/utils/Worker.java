// Stand-in for the cloud-control helper com.ss.android.cloudcontrol.library.utils.Worker (not
// served by any registry): runs tasks on the main thread.
package com.ss.android.cloudcontrol.library.utils;

import android.os.Handler;
import android.os.Looper;

public class Worker {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void postMain(Runnable task) {
        MAIN.post(task);
    }

    /** Runs task on the main thread after delayMillis. */
    public static void a(Runnable task, int delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    /** Cancels a task posted before that has not run yet. */
    public static void c(Runnable task) {
        MAIN.removeCallbacks(task);
    }
}
