/*
 * Lifecycle observer whose disAttachView runs when the observed owner reaches ON_DESTROY.
 */
package com.bytedance.ad.videotool.base.shortvideo.gesture;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

public interface IGesturePresenter extends LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void disAttachView();
}
