/*
 * Declares the gesture callbacks a delegate can intercept ahead of DefaultGesturePresenter,
 * reusing every callback of VideoRecordGestureLayout.OnGestureListener. The nested no-op
 * implementation is the presenter's starting delegate, so nothing is intercepted until another
 * delegate is set.
 */
package com.bytedance.ad.videotool.base.shortvideo.gesture;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.bytedance.ad.videotool.base.shortvideo.ui.VideoRecordGestureLayout;

public interface GestureDelegateListener extends VideoRecordGestureLayout.OnGestureListener {

    /**
     * Each of the twelve callbacks returns false, meaning "not consumed". DefaultGesturePresenter
     * then runs its own handling, or returns false itself for the callbacks it only forwards.
     * Subclass it and override just the gestures to intercept; returning true from an override
     * stops the presenter's default handling for that event.
     */
    class DefaultGestureDelegateListener implements GestureDelegateListener {
        @Override
        public boolean onTouchDown() {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent down, MotionEvent current, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent down, MotionEvent current, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onFocusTouch(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onSlideUpDown(float distance) {
            return false;
        }

        @Override
        public boolean onSlideLeftRight(float distance) {
            return false;
        }

        @Override
        public boolean onSlideDownUp(float velocity) {
            return false;
        }

        @Override
        public boolean onTouchUp() {
            return false;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onTouchCancel() {
            return false;
        }

        @Override
        public boolean onLongPress() {
            return false;
        }
    }
}
