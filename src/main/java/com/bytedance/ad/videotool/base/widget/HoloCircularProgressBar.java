/*
 * Draws a ring for a progress of 0..1 set through setProgress(), which clamps the value and
 * redraws. onDraw fits the ring inside the padded area. It paints the full translucent track, then
 * the coloured arc clockwise from twelve o'clock, then a white dot at the arc's end.
 */
package com.bytedance.ad.videotool.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress ring: a faint full circle with an arc over it, clockwise from the top, for a
 * progress of 0..1, and a dot marking the arc's end.
 */
public class HoloCircularProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();
    /**
     * 4 dp in pixels. It is also the inset of the ring and the base of the dot's size.
     */
    private final float strokeWidth;
    private float progress;

    public HoloCircularProgressBar(Context context) {
        this(context, null);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = 4 * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(Color.parseColor("#FE2C55"));
        markerPaint.setColor(Color.WHITE);
    }

    /**
     * @param progress 0..1; values outside are clamped
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 60 dp square unless the parent fixes or caps the size.
        setMeasuredDimension(resolveSize((int) (60 * density), widthMeasureSpec), resolveSize((int) (60 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        // Inset by a full stroke width so that half the stroke and the dot, whose radius is 0.75
        // of the stroke, stay inside. At 120 px square with an 8 px stroke the radius is 52 px; a
        // view too small for this draws nothing.
        float radius = size / 2 - strokeWidth;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        circleBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(circleBounds, 0, 360, false, backgroundPaint);
        float sweep = 360f * progress;
        // Canvas angles start at three o'clock and grow clockwise, so -90 starts the arc at the
        // top.
        canvas.drawArc(circleBounds, -90, sweep, false, progressPaint);
        // Uses the same reference as the arc. Progress 0.25 gives a sweep of 90, an angle of 0 and
        // the dot at (cx + radius, cy), the three o'clock point; progress 0 puts the dot at the
        // top.
        double angle = Math.toRadians(sweep - 90);
        canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), strokeWidth * 0.75f, markerPaint);
    }
}
