/*
 * Callbacks through which DefaultGesturePresenter hands preview gestures to the view: horizontal
 * progress and fling, vertical slide, focus tap, single tap and pinch zoom.
 */
package com.bytedance.ad.videotool.base.shortvideo.gesture.defult;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 默认手势事件消费层
 * 1、调焦点
 * 2、双指缩放视角
 */
public interface IDefaultView {

    void onHorizontalProgress(float progress);

    void onHorizontalFling(float velocityX, float progress);

    void onVerticalSlide(float distance);

    void onFocusTouch(MotionEvent e);

    void onSingleTap();

    void onTouchUp();

    /**
     * Returning true consumes the pinch; false makes the presenter fall back to onScale.
     */
    boolean onZoomFactor(float factor);

    boolean onScale(ScaleGestureDetector scaleGestureDetector);
}
