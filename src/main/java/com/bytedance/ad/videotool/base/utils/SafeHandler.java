/*
 * A Handler tied to a lifecycle: the constructor registers it as an observer, and on ON_DESTROY
 * all pending callbacks and messages are removed, so none run after the owner is destroyed.
 */
package com.bytedance.ad.videotool.base.utils;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Handler;

public class SafeHandler extends Handler implements LifecycleObserver {

    private final LifecycleOwner lifecycleOwner;

    public SafeHandler(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        this.lifecycleOwner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        removeCallbacksAndMessages(null);
    }
}
