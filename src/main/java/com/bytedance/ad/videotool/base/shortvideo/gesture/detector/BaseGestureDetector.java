/*
 * Base for multi-touch detectors that split a gesture into a start phase and an in-progress phase
 * selected by inProgress. Subclasses keep a previous and a current MotionEvent copy, and the time
 * and pressure between them are refreshed on each update. resetEvents recycles both copies and
 * returns the detector to the start phase.
 */
package com.bytedance.ad.videotool.base.shortvideo.gesture.detector;

import android.content.Context;
import android.view.MotionEvent;

public abstract class BaseGestureDetector {
    protected final Context context;

    protected boolean inProgress;
    protected MotionEvent prevEvent;
    protected MotionEvent currEvent;
    protected float currPressure;
    protected float prevPressure;
    protected long timeDelta;

    public BaseGestureDetector(Context context) {
        this.context = context;
    }

    /**
     * The mask strips the pointer index, so pointer down and up events arrive with their plain
     * action codes; the event is always reported as handled.
     */
    public boolean onTouchEvent(MotionEvent event) {
        final int actionCode = event.getAction() & MotionEvent.ACTION_MASK;

        if (!inProgress) {
            // 手势开始
            handleStartEvent(actionCode, event);
        } else {
            // 手势持续执行
            handleInProgressEvent(actionCode, event);
        }

        return true;
    }

    // 更新当前事件，并计算与上一事件的时间差和压力
    protected void updateCurrentEvent(MotionEvent event) {
        // prevEvent must already hold an event; the start handler sets it before calling here.
        final MotionEvent prev = prevEvent;

        if (currEvent != null) {
            currEvent.recycle();
            currEvent = null;
        }


        // The copy is taken from the MotionEvent pool and is recycled on the next update or reset,
        // so the caller's event can be reused by the framework.
        currEvent = MotionEvent.obtain(event);
        timeDelta = event.getEventTime() - prev.getEventTime();
        currPressure = event.getPressure(event.getActionIndex());
        prevPressure = prev.getPressure(prev.getActionIndex());

    }

    // 清空当前手势
    protected void resetEvents() {
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }
        if (currEvent != null) {
            currEvent.recycle();
            currEvent = null;
        }

        // After this, the next event goes to handleStartEvent again.
        inProgress = false;
    }

    protected abstract void handleInProgressEvent(int actionCode, MotionEvent event);

    protected abstract void handleStartEvent(int actionCode, MotionEvent event);
}
