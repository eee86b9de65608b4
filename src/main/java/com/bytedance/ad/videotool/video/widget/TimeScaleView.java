/*
 * Draws a horizontal time ruler: one tick per whole second from 0 to maxTime, widthPerSeconds
 * pixels apart, with an mm:ss label on every secondsSpace-th tick. Setters clamp their input and
 * redraw in every case, and they also request layout when the measured size depends on the change.
 * onMeasure sizes the view from the same fields that onDraw reads.
 */
package com.bytedance.ad.videotool.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * Time ruler under the editor's timelines: a tick every second and a "mm:ss" label every
 * secondsSpace seconds. With a wrap_content width it is as wide as maxTime at widthPerSeconds.
 */
public class TimeScaleView extends View {
    /**
     * setMaxTimeByMode: the time is given in milliseconds.
     */
    public static final int MODE_MILLISECONDS = 1;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Milliseconds.
     */
    private int maxTime;
    private int widthPerSeconds;
    private int secondsSpace = 1;

    public TimeScaleView(Context context) {
        this(context, null);
    }

    public TimeScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        widthPerSeconds = (int) (60 * getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
        tickPaint.setColor(Color.GRAY);
        tickPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = Math.max(0, maxTime);
        requestLayout();
        invalidate();
    }

    /**
     * mode MODE_MILLISECONDS takes time in milliseconds, any other mode in seconds.
     */
    public void setMaxTimeByMode(int time, int mode) {
        // Any mode other than MODE_MILLISECONDS is taken as seconds, so 12 becomes 12000 ms.
        setMaxTime(mode == MODE_MILLISECONDS ? time : time * 1000);
    }

    public void setWidthPerSeconds(int widthPerSeconds) {
        this.widthPerSeconds = Math.max(1, widthPerSeconds);
        requestLayout();
        invalidate();
    }

    public void setSecondsSpace(int secondsSpace) {
        this.secondsSpace = Math.max(1, secondsSpace);
        // Only a redraw, because label spacing does not change the measured size.
        invalidate();
    }

    public void setTextSize(int textSize) {
        textPaint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }

    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
        tickPaint.setColor(textColor);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The time span in pixels plus one label width, since the last label starts at the last
        // tick and would otherwise be cut off. 12500 ms at 180 px per second gives 2250 px plus
        // the width of 00:00. The long product keeps maxTime times widthPerSeconds from
        // overflowing int.
        int width = (int) ((long) maxTime * widthPerSeconds / 1000) + (int) textPaint.measureText("00:00");
        // Two lines of text tall: ticks take the top quarter, and labels sit at the bottom.
        int height = (int) (textPaint.getFontSpacing() * 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Partial seconds are dropped, so 12500 ms draws ticks for 0 through 12, thirteen in all.
        int seconds = maxTime / 1000;
        float tickHeight = getHeight() / 4f;
        // The baseline sits one descent above the bottom edge, so descenders stay inside the view.
        float baseline = getHeight() - textPaint.descent();
        for (int second = 0; second <= seconds; second++) {
            float x = (float) second * widthPerSeconds;
            if (second % secondsSpace == 0) {
                canvas.drawText(format(second), x, baseline, textPaint);
            }
            canvas.drawLine(x, 0, x, tickHeight, tickPaint);
        }
    }

    private static String format(int second) {
        // Minutes are not wrapped into hours: 75 gives 01:15, and 6000 gives 100:00.
        return String.format(Locale.US, "%02d:%02d", second / 60, second % 60);
    }
}
