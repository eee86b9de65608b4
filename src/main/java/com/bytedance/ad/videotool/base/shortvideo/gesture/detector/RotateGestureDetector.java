/*
 * Detects two-finger rotation and reports begin, rotate and end to a listener. A second pointer
 * going down starts a gesture unless either pointer lies in the screen-edge band; in that case
 * moves are checked again until the pointers leave the band. While in progress, moves are passed
 * on only when the pressure has not dropped sharply, and a listener returning true moves the
 * previous event forward. Any pointer lifting or a cancel ends the gesture and resets all state.
 */
package com.bytedance.ad.videotool.base.shortvideo.gesture.detector;

import android.content.Context;
import android.view.MotionEvent;

public class RotateGestureDetector extends TwoFingerGestureDetector {

    private final OnRotateGestureListener listener;

    /**
     * True while the gesture's start is postponed because a pointer is in the edge band;
     * onRotateBegin and onRotateEnd are skipped in that state.
     */
    private boolean edgeTouch;

    public interface OnRotateGestureListener {

        boolean onRotate(RotateGestureDetector detector);

        boolean onRotateBegin(RotateGestureDetector detector);

        void onRotateEnd(RotateGestureDetector detector);
    }

    /**
     * onRotateBegin returns true so the gesture starts; onRotate returns false, so prevEvent stays
     * at the start event and getRotation reports the total angle since then.
     */
    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onRotateBegin(RotateGestureDetector detector) {
            return true;
        }

        @Override
        public void onRotateEnd(RotateGestureDetector detector) {
            // Do nothing, overridden implementation may be used
        }
    }

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        super(context);

        this.listener = listener;
    }

    @Override
    protected void handleInProgressEvent(int actionCode, MotionEvent event) {
        switch(actionCode) {
            // Any pointer lifting ends the rotation, even with three or more pointers down.
            case MotionEvent.ACTION_POINTER_UP: {
                updateCurrentEvent(event);

                if (!edgeTouch) {
                    listener.onRotateEnd(this);
                }

                resetEvents();
            } break;

            // No current event is recorded on cancel; the gesture ends from the last recorded
            // state.
            case MotionEvent.ACTION_CANCEL: {
                if (!edgeTouch) {
                    listener.onRotateEnd(this);
                }

                resetEvents();
            } break;

            case MotionEvent.ACTION_MOVE: {
                updateCurrentEvent(event);

                // Only accept the event if our relative pressure is within
                // a certain limit. This can help filter shaky data as a
                // finger is lifted.
                if (currPressure / prevPressure > 0.67F) {
                    final boolean updatePrevious = listener.onRotate(this);

                    // Moving prevEvent forward makes the next getRotation return only the change
                    // since this event rather than since the start.
                    if (updatePrevious) {
                        prevEvent.recycle();
                        prevEvent = MotionEvent.obtain(event);
                    }
                }
            } break;
        }
    }

    @Override
    protected void handleStartEvent(int actionCode, MotionEvent event) {
        switch (actionCode) {
            // A gesture can only start on a second or later pointer going down; a first finger's
            // ACTION_DOWN is ignored.
            case MotionEvent.ACTION_POINTER_DOWN: {
                resetEvents();  // Cancel any existing events
                prevEvent = MotionEvent.obtain(event);
                timeDelta = 0;

                updateCurrentEvent(event);

                // Gestures starting at the screen edge are not started
                edgeTouch = isEdgeGesture(event);;

                if (!edgeTouch) {
                    // If the listener returns false the gesture is not started, and later moves do
                    // not retry unless edgeTouch is set.
                    inProgress = listener.onRotateBegin(this);
                }
            } break;

            // The previous event is not moved here, so once the pointers clear the edge the first
            // rotation is measured from the initial pointer down.
            case MotionEvent.ACTION_MOVE: {
                // Start the gesture once it has left the screen edge
                if (edgeTouch) {
                    edgeTouch = isEdgeGesture(event);

                    if (!edgeTouch) {
                        inProgress = listener.onRotateBegin(this);
                    }
                }
            } break;

            case MotionEvent.ACTION_POINTER_UP: {
            } break;
        }
    }

    @Override
    protected void resetEvents() {
        super.resetEvents();

        edgeTouch = false;
    }

    // Angle between the previous and the current two-finger vector, in radians
    public float getRotation() {
        // For example, a previous vector (1, 0) and a current vector (0, 1) give 0 - π/2 = -π/2.
        return (float) (Math.atan2(prevVectorY, prevVectorX) - Math.atan2(currVectorY, currVectorX));
    }
}
