/*
 * toX maps milliseconds to pixels and toPosition maps pixels back, both scaled by totalTime over
 * the view's width. The setters store a position and invalidate. setStopPosition is where the stop
 * is clamped into the range, and setRange and the touch handler both go through it. onDraw layers
 * the waveform or generated bars, a highlight of the played part beyond the past position, dimming
 * over the recorded part and over everything after the stop, and a bar at the stop. Touch events
 * turn the finger's x into a stop position for the listener.
 */
package com.bytedance.ad.videotool.base.shortvideo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The countdown sheet's timeline, 0..totalTime ms across the width, over the music's waveform
 * when there is one: the part already recorded (past position) is dimmed, a handle marks where
 * recording will stop, and the played progress is shown. Dragging moves the stop position within
 * the range; the listener hears it while dragging and when released.
 */
public class VolumeTapsView extends View {

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pastPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stopPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF rect = new RectF();
    private final Rect bitmapDst = new Rect();
    private final float barWidth;

    private int rangeStart;
    /**
     * Integer.MAX_VALUE means there is no upper limit until setRange is called, so only rangeStart
     * (0 by default) bounds the stop until then.
     */
    private int rangeEnd = Integer.MAX_VALUE;
    private long totalTime;
    private int pastPosition;
    private int stopPosition;
    private int progress;
    private Bitmap wavForm;
    private OnProgressChangeListener listener;

    public VolumeTapsView(Context context) {
        this(context, null);
    }

    public VolumeTapsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumeTapsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barWidth = 3 * getResources().getDisplayMetrics().density;
        wavePaint.setColor(Color.parseColor("#80FFFFFF"));
        pastPaint.setColor(Color.parseColor("#99000000"));
        progressPaint.setColor(Color.parseColor("#66FACE15"));
        stopPaint.setColor(Color.parseColor("#FE2C55"));
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The stop position may move between start and end (ms).
     */
    public void setRange(int start, int end) {
        rangeStart = start;
        rangeEnd = end;
        // Re-clamps the current stop so it stays inside the new range.
        setStopPosition(stopPosition);
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
        invalidate();
    }

    public void setPastPosition(int pastPosition) {
        this.pastPosition = pastPosition;
        invalidate();
    }

    public void setStopPosition(int position) {
        // Clamps to rangeStart..rangeEnd. For example, with range 3000..15000, 20000 becomes 15000
        // and 1000 becomes 3000.
        stopPosition = Math.max(rangeStart, Math.min(rangeEnd, position));
        invalidate();
    }

    public int getStopPosition() {
        return stopPosition;
    }

    /**
     * The played position (ms), e.g. of a music preview.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setWavForm(Bitmap wavForm) {
        this.wavForm = wavForm;
        invalidate();
    }

    private float toX(long position) {
        // A zero totalTime maps every position to x 0 instead of dividing by zero. For example,
        // width 1000, totalTime 15000 and position 7500 give x 500.
        return totalTime > 0 ? getWidth() * (float) position / totalTime : 0;
    }

    private int toPosition(float x) {
        // x is clamped to 0..width first, so drags past either edge give 0 or totalTime. For
        // example, width 1000, totalTime 15000 and x 1200 give 15000. A zero width returns 0.
        return getWidth() > 0 ? (int) (totalTime * Math.max(0, Math.min(x, getWidth())) / getWidth()) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The wanted height is 48 dp. The wanted width is only the suggested minimum, so the
        // usable width comes from an exact size set by the layout.
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize((int) (48 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // A recycled bitmap can't be drawn, so the generated bars are drawn instead.
        if (wavForm != null && !wavForm.isRecycled()) {
            bitmapDst.set(0, 0, width, height);
            canvas.drawBitmap(wavForm, null, bitmapDst, bitmapPaint);
        } else {
            // plain bars standing in for the waveform
            float step = barWidth * 2;
            for (float x = 0; x < width; x += step) {
                // Heights follow |sin| of x, so they vary between 30% and 100% of the view's
                // height. Each bar is barWidth wide with an equal gap, since step is twice that.
                float level = 0.3f + 0.7f * (float) Math.abs(Math.sin(x / (step * 3)));
                float barHeight = height * level;
                rect.set(x, (height - barHeight) / 2, x + barWidth, (height + barHeight) / 2);
                canvas.drawRect(rect, wavePaint);
            }
        }
        float pastX = toX(pastPosition);
        float progressX = toX(progress);
        // The played highlight is only drawn where progress is ahead of the past position.
        if (progressX > pastX) {
            canvas.drawRect(pastX, 0, progressX, height, progressPaint);
        }
        canvas.drawRect(0, 0, pastX, height, pastPaint);
        float stopX = toX(stopPosition);
        // A bar barWidth wide, centred on the stop position, marks the handle.
        canvas.drawRect(stopX - barWidth / 2, 0, stopX + barWidth / 2, height, stopPaint);
        if (stopX < width) {
            // Everything after the stop is dimmed with the same paint as the recorded part.
            canvas.drawRect(stopX, 0, width, height, pastPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Asks the parents not to intercept the gesture, so a scrolling container doesn't
                // take over the drag. Then it falls through to treat the down as the first move.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                setStopPosition(toPosition(event.getX()));
                if (listener != null) {
                    listener.onProgressChanging(stopPosition);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setStopPosition(toPosition(event.getX()));
                if (listener != null) {
                    // The release position is clamped the same way as every move, so the reported
                    // limit lies within the range.
                    listener.onProgressChanged(pastPosition, stopPosition);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnProgressChangeListener {
        /**
         * The user let go: play from position up to limit, the new stop position.
         */
        void onProgressChanged(int position, int limit);

        /**
         * The stop position is being dragged.
         */
        void onProgressChanging(int limit);
    }
}
