/*
 * Feeds each tracked touch sequence first to a ScaleGestureDetector and then to a GestureDetector,
 * whose callbacks forward to the single OnGestureListener. Whether a sequence is tracked is
 * decided on ACTION_DOWN and holds until UP or CANCEL. onTouchEvent only sees touches no child
 * consumed, and by returning true for a tracked sequence it keeps that sequence's remaining events
 * coming here. A scroll or fling first goes to the listener's generic handler and only falls back
 * to a slide when that returns false.
 */
package com.bytedance.ad.videotool.base.shortvideo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * The record screen's root: touches that no child takes become gestures for its listener: touch
 * down/up/cancel, taps (which also focus the camera there), long press, scrolls (also reported as
 * horizontal or vertical slides), flings (a vertical one also as a slide) and pinches. Touches that
 * start below the protected y (the controls at the bottom) are left alone.
 */
public class VideoRecordGestureLayout extends FrameLayout {

    /**
     * May be null or replaced at any time; every callback checks it before use.
     */
    private OnGestureListener listener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;
    private int protectY;
    /**
     * True while the current sequence began above protectY; it gates all detector feeding and
     * listener calls.
     */
    private boolean tracking;

    public VideoRecordGestureLayout(Context context) {
        this(context, null);
    }

    public VideoRecordGestureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRecordGestureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener == null) {
                    return false;
                }
                boolean handled = listener.onSingleTapUp(e);
                // Both are always called, onSingleTapUp first and onFocusTouch even when the tap
                // was already handled; the tap counts as handled if either returns true.
                return listener.onFocusTouch(e) || handled;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onLongPress();
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // e1 can be null when the detector did not see the down event; scrolls during a
                // pinch are dropped so a zoom does not also slide.
                if (listener == null || e1 == null || scaleGestureDetector.isInProgress()) {
                    return false;
                }
                if (listener.onScroll(e1, e2, distanceX, distanceY)) {
                    return true;
                }
                // The dominant axis decides: distanceX 3 and distanceY -12 give
                // onSlideUpDown(-12); equal magnitudes go to onSlideLeftRight.
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    return listener.onSlideUpDown(distanceY);
                }
                return listener.onSlideLeftRight(distanceX);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (listener == null || e1 == null) {
                    return false;
                }
                if (listener.onFling(e1, e2, velocityX, velocityY)) {
                    return true;
                }
                // Only vertical flings fall back to a slide; e.g. velocityX 200 and velocityY
                // -1500 give onSlideDownUp(-1500), while a mostly horizontal fling not taken by
                // onFling ends here as unhandled.
                return Math.abs(velocityY) > Math.abs(velocityX) && listener.onSlideDownUp(velocityY);
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Returning false makes ScaleGestureDetector keep accumulating the span instead of
                // resetting it for the next scale event.
                return listener != null && listener.onScale(detector);
            }
        });
    }

    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    /**
     * Touches starting at or below this y are not gestures; 0 protects nothing.
     */
    public void setProtectY(int protectY) {
        this.protectY = protectY;
    }

    public ScaleGestureDetector getScaleGestureDetector() {
        return scaleGestureDetector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // With protectY 1500, a down at y 1600 is not tracked while one at y 1400 is; a
            // negative protectY also protects nothing.
            tracking = protectY <= 0 || event.getY() < protectY;
            if (tracking && listener != null) {
                listener.onTouchDown();
            }
        }
        // Returning false on an untracked ACTION_DOWN means this view receives no further events
        // of that sequence.
        if (!tracking) {
            return false;
        }
        // The scale detector runs first so that isInProgress is already current when the gesture
        // detector's onScroll checks it.
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (listener != null) {
            // Called after the detectors, so tap and fling callbacks caused by this UP reach the
            // listener before onTouchUp.
            if (action == MotionEvent.ACTION_UP) {
                listener.onTouchUp();
            } else if (action == MotionEvent.ACTION_CANCEL) {
                listener.onTouchCancel();
            }
        }
        // Cleared so the next sequence decides afresh on its own ACTION_DOWN.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            tracking = false;
        }
        return true;
    }

    /**
     * This layout does not read the results of onTouchDown, onTouchUp, onTouchCancel and
     * onLongPress; the other results decide whether the detector callback counts as handled.
     */
    public interface OnGestureListener {
        boolean onTouchDown();

        boolean onScroll(MotionEvent down, MotionEvent current, float distanceX, float distanceY);

        boolean onFling(MotionEvent down, MotionEvent current, float velocityX, float velocityY);

        boolean onFocusTouch(MotionEvent event);

        boolean onSingleTapUp(MotionEvent event);

        boolean onSlideUpDown(float distance);

        boolean onSlideLeftRight(float distance);

        boolean onSlideDownUp(float velocity);

        boolean onTouchUp();

        boolean onScale(ScaleGestureDetector detector);

        boolean onTouchCancel();

        boolean onLongPress();
    }
}
