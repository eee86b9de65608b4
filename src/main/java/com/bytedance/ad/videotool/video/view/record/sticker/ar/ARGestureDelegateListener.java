/*
 * Forwards touch gestures on the recording preview to FaceBeautyManager. Tap and scroll positions
 * are converted into fractions of the screen size captured at construction. Pinch state is kept in
 * scale and lastScale, so each onScale call forwards only the change since the previous event, and
 * onScaleEnd resets both for the next pinch. onDown, onLongPress, onDoubleTap, onFocusTouch and
 * onSlideDownUp do nothing and return false.
 */
package com.bytedance.ad.videotool.video.view.record.sticker.ar;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.bytedance.ad.videotool.base.shortvideo.gesture.GestureDelegateListener;
import com.bytedance.ad.videotool.utils.ScreenUtils;
import com.bytedance.ad.videotool.video.view.record.sticker.FaceStickerBean;
import com.ss.android.medialib.FaceBeautyManager;

public class ARGestureDelegateListener implements GestureDelegateListener {
    /**
     * Screen size is read once in the constructor and used as the divisor that turns pixel
     * positions into fractions.
     */
    private int screenWidth;
    private int screenHeight;
    // 当前Scale放大系数
    private float scale = 1.0f;
    // 上一次放大系数
    private float lastScale = 1.0f;
    private float pendingOffset = 0.0f;

    private FaceStickerBean stickerBean;

    public ARGestureDelegateListener(FaceStickerBean bean) {
        stickerBean = bean;
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();
    }

    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public boolean onLongPress() {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The pixel position becomes a fraction of the screen size: a touch at x=540 on a
        // 1080-wide screen gives 0.5. distanceX and distanceY are passed on unscaled.
        float relationX = e2.getX() / (float) screenWidth;
        float relationY = e2.getY() / (float) screenHeight;
        FaceBeautyManager.a().a(relationX, relationY, distanceX, distanceY, 1.0f);
        return true;
    }

    public boolean onDoubleTap() {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        float relationX = e.getX() / (float) screenWidth;
        float relationY = e.getY() / (float) screenHeight;
        FaceBeautyManager.a().a(relationX, relationY);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // scale is the running product of every factor in the current pinch.
        scale *= detector.getScaleFactor();

        // Dividing by the previous product recovers this event's factor. For factors 1.1 then 1.2,
        // scale goes 1.1 then 1.32, and offset goes 1.1/1.0 = 1.1 then 1.32/1.1 = 1.2.
        float offset = (scale / lastScale);
        FaceBeautyManager.a().b(offset, 3.0f);
        lastScale = scale;
        return true;
    }

    public boolean onScaleEnd(float distance) {
        // Resetting both stops the product from carrying over into the next pinch.
        lastScale = 1.0f;
        scale = 1.0f;
        return true;
    }

    @Override
    public boolean onSlideUpDown(float distance) {
        // Both slide directions send the negated distance with the same second argument, so a
        // distance of 20 is sent as -20.
        FaceBeautyManager.a().c(-distance, 6.0f);
        return true;
    }

    @Override
    public boolean onSlideLeftRight(float distance) {
        FaceBeautyManager.a().c(-distance, 6.0f);
        return true;
    }

    @Override
    public boolean onTouchDown() {
        FaceBeautyManager.a().a(0, 0.0f, 0.0f, 0);
        return false;
    }

    @Override
    public boolean onTouchUp() {
        FaceBeautyManager.a().a(2, 0.0f, 0.0f, 2);
        return false;
    }

    @Override
    public boolean onTouchCancel() {
        // A cancelled touch is handled exactly like a release.
        return onTouchUp();
    }

    @Override
    public boolean onFocusTouch(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSlideDownUp(float velocity) {
        return false;
    }
}
