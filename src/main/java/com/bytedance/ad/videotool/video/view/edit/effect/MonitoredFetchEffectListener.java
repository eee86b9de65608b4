/*
 * Decorates an IFetchEffectListener: every callback is forwarded unchanged to the wrapped
 * listener. The two a(...) callbacks also log the milliseconds since b() ran, measured on the
 * elapsed-realtime clock, which wall-clock changes don't affect. Instances come only from wrap(),
 * since the constructor is private.
 */
package com.bytedance.ad.videotool.video.view.edit.effect;

import android.os.SystemClock;

import com.bytedance.ad.videotool.utils.L;
import com.ss.android.ugc.effectmanager.common.task.ExceptionResult;
import com.ss.android.ugc.effectmanager.effect.listener.IFetchEffectListener;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

/**
 * Passes every callback of an effect download on, and logs how long the download took and how it
 * ended.
 */
public class MonitoredFetchEffectListener implements IFetchEffectListener {
    private final IFetchEffectListener delegate;
    /**
     * One field per wrapper, reset by each b() call, so a wrapper measures the download most
     * recently started through it.
     */
    private long startTime;

    private MonitoredFetchEffectListener(IFetchEffectListener delegate) {
        this.delegate = delegate;
    }

    public static IFetchEffectListener wrap(IFetchEffectListener listener) {
        return new MonitoredFetchEffectListener(listener);
    }

    @Override
    public void b(Effect effect) {
        startTime = SystemClock.elapsedRealtime();
        delegate.b(effect);
    }

    @Override
    public void a(Effect effect) {
        L.logInfo("MonitoredFetchEffect", "downloaded " + effect.getEffectId() + " in " + (SystemClock.elapsedRealtime() - startTime) + " ms");
        delegate.a(effect);
    }

    @Override
    public void a(Effect effect, ExceptionResult exceptionResult) {
        L.logInfo("MonitoredFetchEffect", "download of " + (effect == null ? null : effect.getEffectId()) + " failed after "
                + (SystemClock.elapsedRealtime() - startTime) + " ms: " + (exceptionResult == null ? null : exceptionResult.a()));
        delegate.a(effect, exceptionResult);
    }
}
