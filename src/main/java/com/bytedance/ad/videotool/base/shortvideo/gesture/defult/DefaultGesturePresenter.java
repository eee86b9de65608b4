/*
 * Routes touch gestures from a VideoRecordGestureLayout to an IDefaultView, giving a replaceable
 * GestureDelegateListener the first chance at each callback. The constructor attaches to the
 * layout and registers with the owner's lifecycle, so detaching happens on ON_DESTROY. Horizontal
 * drags accumulate into a progress value clamped to [-1, 1], which a fling hands to the view and
 * then clears. Taps and pinches are handled only while the camera manager reports the camera
 * ready. A lock flag suppresses the horizontal drag and fling handling.
 */
package com.bytedance.ad.videotool.base.shortvideo.gesture.defult;

import android.arch.lifecycle.LifecycleOwner;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.bytedance.ad.videotool.base.port.AVEnv;
import com.bytedance.ad.videotool.base.shortvideo.gesture.GestureDelegateListener;
import com.bytedance.ad.videotool.base.shortvideo.gesture.IGesturePresenter;
import com.bytedance.ad.videotool.base.shortvideo.ui.VideoRecordGestureLayout;
import com.ss.android.medialib.camera.IESCameraManager;

/**
 * 手势事件分发器
 */
public class DefaultGesturePresenter implements IGesturePresenter,
        VideoRecordGestureLayout.OnGestureListener {

    private IDefaultView defaultView;
    private VideoRecordGestureLayout gestureLayout;

    /**
     * Starts as a delegate that never consumes anything; may be set to null, which every callback
     * checks.
     */
    private GestureDelegateListener delegateListener = new GestureDelegateListener.DefaultGestureDelegateListener();
    private int touchSlop;
    /**
     * Shared by onScroll and onFling: scrolls add to it, a fling reports it and resets it to 0;
     * setProgress lets the owner seed it.
     */
    private float progress = 0.0f;
    /**
     * When true, horizontal scrolls and flings are left unconsumed, but the delegate is still
     * asked first.
     */
    private boolean gestureLocked;

    /**
     * Views that are not a VideoRecordGestureLayout are ignored, leaving gestureLayout null;
     * onScroll then fails when it divides by the width.
     */
    public void attachView(View view) {
        if (view instanceof VideoRecordGestureLayout) {
            this.gestureLayout = (VideoRecordGestureLayout) view;
            this.gestureLayout.setOnGestureListener(this);
        }
    }

    @Override
    public void disAttachView() {
        if (gestureLayout != null) {
            gestureLayout.setOnGestureListener(null);
        }
    }

    /**
     * attachView must run before use, because onScroll reads gestureLayout; the paging touch slop
     * is the horizontal distance a drag must exceed before it counts.
     */
    public DefaultGesturePresenter(LifecycleOwner owner, IDefaultView defaultView, View attachView) {
        this.defaultView = defaultView;
        attachView(attachView);
        owner.getLifecycle().addObserver(this);
        touchSlop = ViewConfiguration.get(AVEnv.app).getScaledPagingTouchSlop();
    }

    /**
     * Posting defers the read of view.getBottom() until the layout's message queue runs, so the
     * measured bottom is used instead of a value from before layout.
     */
    public void updateProtectY(final View view) {
        if (gestureLayout != null) {
            gestureLayout.post(new Runnable() {
                @Override
                public void run() {
                    gestureLayout.setProtectY(view.getBottom());
                }
            });
        }
    }

    /**
     * For example, distanceX 108 on a layout 1080 pixels wide adds 0.1 to progress; once progress
     * reaches 1 or -1, further scrolls in that direction keep it there.
     */
    @Override
    public boolean onScroll(MotionEvent down, MotionEvent current, float distanceX, float distanceY) {
        if (delegateListener != null && delegateListener.onScroll(down, current, distanceX, distanceY)) {
            return true;
        }

        int detX = (int) (Math.abs(down.getX() - current.getX()));
        int detY = (int) (Math.abs(down.getY() - current.getY()));

        // Counts only as horizontal when the total drag from the down event exceeds the slop and
        // is wider than it is tall; otherwise it returns false and the layout may treat the move
        // as something else.
        if (detX > touchSlop && detX > detY) {
            if (!gestureLocked) {
                progress += (distanceX / gestureLayout.getWidth());

                progress = Math.min(progress, 1f);
                progress = Math.max(progress, -1f);
                defaultView.onHorizontalProgress(progress);
                return true;
            }
        }
        return false;
    }

    /**
     * The fling is consumed whatever its direction or speed; the view gets the velocity and the
     * accumulated progress, and progress restarts at 0 for the next drag.
     */
    @Override
    public boolean onFling(MotionEvent down, MotionEvent current, float velocityX, float velocityY) {
        if (delegateListener != null && delegateListener.onFling(down, current, velocityX, velocityY)) {
            return true;
        }

        if (! gestureLocked) {
            defaultView.onHorizontalFling(velocityX, progress);
            progress = 0;
            return true;
        }
        return false;
    }

    @Override
    public boolean onFocusTouch(MotionEvent motionEvent) {
        if (delegateListener != null && delegateListener.onFocusTouch(motionEvent))
            return true;

        // A focus tap before the camera is ready is left unconsumed.
        if (! IESCameraManager.getInstance().isCameraReady())
            return false;

        defaultView.onFocusTouch(motionEvent);
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        if (delegateListener != null && delegateListener.onSingleTapUp(motionEvent)) {
            return true;
        }
        // onTouchUp is called before onSingleTap, so the view sees the release first.
        defaultView.onTouchUp();
        defaultView.onSingleTap();
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        if (delegateListener != null && delegateListener.onScale(scaleGestureDetector)) {
            return true;
        }

        if (! IESCameraManager.getInstance().isCameraReady())
            return false;

        // The zoom factor is offered first; only when the view declines it does onScale get the
        // raw detector.
        if (defaultView.onZoomFactor(scaleGestureDetector.getScaleFactor())) {
            return true;
        } else {
            return defaultView.onScale(scaleGestureDetector);
        }
    }

    /**
     * Unlike the other callbacks, the view is told of every vertical slide before the delegate is
     * asked, so the delegate cannot suppress it; its answer only sets the return value.
     */
    @Override
    public boolean onSlideUpDown(float upDown) {
        defaultView.onVerticalSlide(upDown);
        return delegateListener != null && delegateListener.onSlideUpDown(upDown);
    }

    @Override
    public boolean onSlideLeftRight(float leftRight) {
        return delegateListener != null && delegateListener.onSlideLeftRight(leftRight);
    }

    @Override
    public boolean onSlideDownUp(float downUp) {
        return delegateListener != null && delegateListener.onSlideDownUp(downUp);
    }

    /**
     * The remaining callbacks have no default handling and return false when no delegate is set.
     */
    @Override
    public boolean onTouchDown() {
        return delegateListener != null && delegateListener.onTouchDown();
    }

    @Override
    public boolean onTouchUp() {
        return delegateListener != null && delegateListener.onTouchUp();
    }

    @Override
    public boolean onTouchCancel() {
        return delegateListener != null && delegateListener.onTouchCancel();
    }

    @Override
    public boolean onLongPress() {
        return delegateListener != null && delegateListener.onLongPress();
    }


    /////////////////////////////////////////////////////////////////////
    ///////////////////////////// set ///////////////////////////////////
    /////////////////////////////////////////////////////////////////////
    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setGestureLocked(boolean gestureLocked) {
        this.gestureLocked = gestureLocked;
    }

    public void setDelegateListener(GestureDelegateListener delegateListener) {
        this.delegateListener = delegateListener;
    }


}
