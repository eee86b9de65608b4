/*
 * Turns each gesture into either a click or a drag. ACTION_DOWN records the start point. Each
 * ACTION_MOVE checks whether the finger has left the touch slop, and once it has, every later move
 * goes to the listener as a delta from the previous event. ACTION_UP clicks only when no drag
 * began. The view's tag names the cell in each callback.
 */
package com.bytedance.ad.videotool.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Touch area over one split-screen cell. A tap clicks it; a drag reports the finger's movement, in
 * pixels with y pointing up, to the TransListener under the view's String tag.
 */
public class SplitVideoCoverView extends FrameLayout {
    private final int touchSlop;
    private TransListener transListener;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    /**
     * Set once the finger passes the slop and kept until UP or CANCEL, so a drag never turns back
     * into a click.
     */
    private boolean dragging;

    public SplitVideoCoverView(Context context) {
        this(context, null);
    }

    public SplitVideoCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setTransListener(TransListener transListener) {
        this.transListener = transListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, so the deltas stay right even if the listener moves this
                // view during the drag.
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                dragging = false;
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX();
                float y = event.getRawY();
                // lastX and lastY follow every move, even inside the slop, so the first delta
                // leaves out the slop distance. With a slop of 8 and a down at x 100, a move to
                // 105 starts nothing, then 112 starts the drag and reports 7.
                if (!dragging && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
                    dragging = true;
                    setPressed(false);
                    if (transListener != null) {
                        transListener.onTranslateStart((String) getTag());
                    }
                }
                if (dragging && transListener != null) {
                    // y is flipped so that up is positive: lastY 500 and y 480 give 20.
                    transListener.onTranslate((String) getTag(), x - lastX, lastY - y);
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (!dragging) {
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface TransListener {
        /**
         * Once per drag, before its first onTranslate.
         */
        void onTranslateStart(String tag);

        /**
         * Movement since the previous call.
         */
        void onTranslate(String tag, float x, float y);
    }
}
