// Stand-in for the aweme class com.ss.android.ugc.aweme.base.TaskManager (not served by any
// registry): runs a task on the configured executor and sends its result (or the exception it
// threw) to a handler as a message with the given what.
package com.ss.android.ugc.aweme.base;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();
    private volatile ExecutorService executor;

    public static TaskManager a() {
        return INSTANCE;
    }

    public void a(TaskManagerConfig config) {
        executor = config.executor;
    }

    public void a(final Handler handler, final Callable<?> task, final int what) {
        ExecutorService ex = executor;
        if (ex == null) {
            synchronized (this) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
                ex = executor;
            }
        }
        ex.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    result = task.call();
                } catch (Exception e) {
                    result = e;
                }
                if (handler != null) {
                    handler.sendMessage(Message.obtain(handler, what, result));
                }
            }
        });
    }

    public static class TaskManagerConfig {
        ExecutorService executor;

        public TaskManagerConfig a(ExecutorService executorService) {
            executor = executorService;
            return this;
        }
    }
}
