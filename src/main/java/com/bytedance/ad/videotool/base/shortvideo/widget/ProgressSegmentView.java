/*
 * Draws a bar, 6dp tall unless the parent fixes its height, in three layers: a translucent track
 * across the whole width, a filled part for the recorded total, and a white gap at each cumulative
 * segment end. setSegments turns segment durations into running end times and setMaxDuration sets
 * the scale; both only store values and invalidate. onDraw maps every time to x as width * time /
 * maxDuration, capped at the width.
 */
package com.bytedance.ad.videotool.base.shortvideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ss.android.vesdk.VETimeSpeedModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The record progress bar: the width stands for the maximum duration, the recorded time fills it
 * from the left, and a short gap marks the end of each finished segment.
 */
public class ProgressSegmentView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 2dp converted to pixels once at construction.
     */
    private final float gapWidth;

    private long maxDuration;
    private long total;
    /**
     * Running end times of the finished segments, measured from the start of the recording.
     */
    private final List<Long> segmentEnds = new ArrayList<>();

    public ProgressSegmentView(Context context) {
        this(context, null);
    }

    public ProgressSegmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressSegmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gapWidth = 2 * getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setColor(Color.parseColor("#FACE15"));
        gapPaint.setColor(Color.WHITE);
    }

    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
        invalidate();
    }

    /**
     * @param segments the finished segments, in order; null for none
     * @param total    the recorded time in ms, the running segment included
     */
    public void setSegments(List<VETimeSpeedModel> segments, long total) {
        segmentEnds.clear();
        long end = 0;
        if (segments != null) {
            for (VETimeSpeedModel segment : segments) {
                // Running sum, so durations 1000, 2500 and 1500 become ends 1000, 3500 and 5000.
                end += segment.getDuration();
                segmentEnds.add(end);
            }
        }
        this.total = total;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Width comes from the spec and suggested minimum; the wanted height is 6dp, e.g. 18px at
        // density 3.
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize((int) (6 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, trackPaint);
        // Without a positive maximum there is no scale, so only the empty track is drawn.
        if (maxDuration <= 0) {
            return;
        }
        // The float cast avoids integer division; e.g. width 1080, total 7500 and max 15000 give
        // 540px, and a total over the maximum stays at the full width.
        float progressX = Math.min(width, width * (float) total / maxDuration);
        canvas.drawRect(0, 0, progressX, height, progressPaint);
        for (long end : segmentEnds) {
            float x = Math.min(width, width * (float) end / maxDuration);
            // The gap lies left of x and ends exactly at the segment end, so it covers the last
            // gapWidth pixels of that segment's fill.
            canvas.drawRect(x - gapWidth, 0, x, height, gapPaint);
        }
    }
}
