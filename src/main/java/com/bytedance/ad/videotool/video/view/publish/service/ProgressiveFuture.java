/*
 * A Guava future that also carries an integer progress value. Subclasses call setProgress, and
 * every listener registered with addProgressListener is rerun on each update, reading the value
 * back through getProgress.
 */
package com.bytedance.ad.videotool.video.view.publish.service;

import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.ExecutionList;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public class ProgressiveFuture<V> extends AbstractFuture<V> {

    private AtomicInteger progress =  new AtomicInteger();

    /**
     * Keyed by listener, so registering the same Runnable again replaces its executor instead of
     * adding a second run.
     */
    private LinkedHashMap<Runnable, Executor> listeners;

    public ProgressiveFuture(){
        listeners = new LinkedHashMap<>();
    }

    public void addProgressListener(Runnable listener, Executor executor) {
        listeners.put(listener, executor);
    }

    public int getProgress() {
        return progress.get();
    }

    // Stores the new progress and runs every registered progress listener on its executor.
    protected void setProgress(int progress) {
        this.progress.getAndSet(progress);
        // A new ExecutionList is built on every update because an ExecutionList runs its listeners
        // only once and cannot be replayed.
        ExecutionList executionList = new ExecutionList();
        for(Map.Entry<Runnable, Executor> entry: listeners.entrySet()){
            executionList.add(entry.getKey(), entry.getValue());
        }
        executionList.execute();
    }
}
