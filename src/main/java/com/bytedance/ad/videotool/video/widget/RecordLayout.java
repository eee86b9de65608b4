/*
 * Draws the record button as a filled circle inside a ring and turns touches into recording calls
 * on an IRecordListener. onTouchEvent dispatches by mode: in tap mode each finger lift starts or
 * ends a segment; in hold mode a press starts one and a lift or cancel ends it. While holding,
 * each move reports how far the finger is above the view. startRecording and endRecording guard
 * these calls with the recording flag and the listener's answers, and drive the pulsing ring
 * through startRecordAnim and stopRecordAnim. Touches have no effect until a listener is set.
 */
package com.bytedance.ad.videotool.video.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * The record button. In MODE_TAP a tap starts and the next tap ends a segment; in MODE_HOLD the
 * segment lasts while the button is held, and dragging the finger up reports the height for
 * zooming. A pinch on the button goes to the scale detector.
 */
public class RecordLayout extends View {
    public static final int MODE_TAP = 1;
    public static final int MODE_HOLD = 2;

    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IRecordListener recordListener;
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * Starts in tap mode until setRecordMode changes it.
     */
    private int recordMode = MODE_TAP;
    private int currentScaleMode;
    /**
     * Cleared on every ACTION_DOWN and set from outside through setHasBeenMoveScaled; if it is set
     * when the finger lifts, onRecordGestureEnd is sent.
     */
    private boolean hasBeenMoveScaled;
    /**
     * True from startRecordAnim until stopRecordAnim; it picks the start or end branch on lift and
     * shrinks the inner dot in onDraw.
     */
    private boolean recording;
    private float ringScale = 1f;
    private ValueAnimator recordAnimator;

    public RecordLayout(Context context) {
        this(context, null);
    }

    public RecordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttonPaint.setColor(Color.parseColor("#FFFE2A55"));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#80FE2A55"));
        // Six density-independent pixels in pixels, for example 18 px at density 3.
        ringPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setRecordListener(IRecordListener recordListener) {
        this.recordListener = recordListener;
    }

    public void setScaleGestureDetector(ScaleGestureDetector scaleGestureDetector) {
        this.scaleGestureDetector = scaleGestureDetector;
    }

    /**
     * Changing mode leaves a segment in progress running; the animate flag only eases the view's
     * scale back to 1 over 150 ms.
     */
    public void setRecordMode(int mode, boolean animate) {
        recordMode = mode;
        if (animate) {
            animate().scaleX(1f).scaleY(1f).setDuration(150).start();
        }
        invalidate();
    }

    public void switchRecordMode(int mode) {
        setRecordMode(mode, true);
    }

    /**
     * 0: no scaling, 1: the camera is being zoomed by dragging from the button.
     */
    public int getCurrentScaleMode() {
        return currentScaleMode;
    }

    public void setCurrentScaleMode(int currentScaleMode) {
        this.currentScaleMode = currentScaleMode;
    }

    public void setHasBeenMoveScaled(boolean hasBeenMoveScaled) {
        this.hasBeenMoveScaled = hasBeenMoveScaled;
        // Only true is pushed into the scale mode; passing false leaves currentScaleMode as it
        // was.
        if (hasBeenMoveScaled) {
            currentScaleMode = 1;
        }
    }

    /**
     * Shows the button as recording: the ring pulses until stopRecordAnim.
     */
    public void startRecordAnim() {
        recording = true;
        // A running animator is cancelled first, so a repeated start leaves one pulse, not two.
        if (recordAnimator != null) {
            recordAnimator.cancel();
        }
        // One cycle goes from 1 to 1.2 and back to 1 in a second, and repeats until cancelled.
        recordAnimator = ValueAnimator.ofFloat(1f, 1.2f, 1f);
        recordAnimator.setDuration(1000);
        recordAnimator.setRepeatCount(ValueAnimator.INFINITE);
        recordAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ringScale = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        recordAnimator.start();
    }

    public void stopRecordAnim() {
        recording = false;
        if (recordAnimator != null) {
            recordAnimator.cancel();
            recordAnimator = null;
        }
        ringScale = 1f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless animator from invalidating a detached view; the recording flag is left
        // as it was.
        if (recordAnimator != null) {
            recordAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The full stroke width is subtracted because the stroke straddles the circle's edge,
        // which keeps the ring inside the view.
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        // Dividing by 1.2 makes the ring reach radius at the pulse peak. For example, a 200 px
        // view at density 3 gives cx 100, stroke 18 and radius 82, so the ring swings between
        // about 68.3 and 82.
        canvas.drawCircle(cx, cy, radius / 1.2f * ringScale, ringPaint);
        // In the same example, the dot is 57.4 when idle and 36.9 while recording.
        float inner = recording ? radius * 0.45f : radius * 0.7f;
        canvas.drawCircle(cx, cy, inner, buttonPaint);
    }

    private boolean startRecording() {
        // Nothing starts without a listener, during a segment, or once the listener reports the
        // limit.
        if (recordListener == null || recording || recordListener.isRecordLimitReached()) {
            return false;
        }
        recordListener.onRecordStart();
        startRecordAnim();
        return true;
    }

    private void endRecording() {
        // The ring stops only if the listener confirms the stop; if onRecordEnd returns false,
        // recording stays true and the next lift tries to end again.
        if (recordListener != null && recording && recordListener.onRecordEnd()) {
            stopRecordAnim();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false, including on ACTION_DOWN, means the rest of that gesture is not
        // delivered to this view.
        if (!isEnabled() || recordListener == null || !recordListener.isViewValid()) {
            return false;
        }
        // Events with two or more pointers go only to the scale detector; the last finger's
        // ACTION_UP has one pointer, so it still reaches the switch below.
        if (scaleGestureDetector != null && event.getPointerCount() > 1) {
            scaleGestureDetector.onTouchEvent(event);
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                hasBeenMoveScaled = false;
                if (recordMode == MODE_HOLD) {
                    startRecording();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves count only while a hold has started recording. getY is measured from this
                // view's top, so a finger 150 px above the view gives 150, and one inside it gives
                // zero or less.
                if (recordMode == MODE_HOLD && recording) {
                    // the finger's height above the button, in window terms
                    recordListener.onRecordTouchMove(-event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Hold mode always tries to end; tap mode ends a running segment or starts a new
                // one.
                if (recordMode == MODE_HOLD) {
                    endRecording();
                } else if (recording) {
                    endRecording();
                } else {
                    startRecording();
                }
                if (hasBeenMoveScaled) {
                    recordListener.onRecordGestureEnd();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Only a held recording reacts to cancel, and the listener hears onRecordCanceled
                // before it is asked to end; a tap-mode segment keeps running.
                if (recordMode == MODE_HOLD && recording) {
                    recordListener.onRecordCanceled();
                    endRecording();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface IRecordListener {
        /**
         * Returning false makes the button ignore touches entirely.
         */
        boolean isViewValid();

        /**
         * true when no segment may start now.
         */
        boolean isRecordLimitReached();

        void onRecordStart();

        /**
         * true when the segment was stopped; false keeps recording.
         */
        boolean onRecordEnd();

        void onRecordCanceled();

        /**
         * The finger moved while holding; yRecord is its height above the button.
         */
        void onRecordTouchMove(float yRecord);

        /**
         * Sent on lift only when setHasBeenMoveScaled(true) was called during that gesture.
         */
        void onRecordGestureEnd();
    }
}
