/*
 * Draws a filled rounded bubble behind the text, with a triangle below it, in one paint colour.
 * The constructor adds the triangle's height to the bottom padding so the text stays inside the
 * bubble. onDraw builds the triangle in the strip below the bubble, then the bubble above it, and
 * lets TextView draw the text last so it sits on top. The setters only store a value and
 * invalidate, so each change shows on the next draw.
 */
package com.bytedance.ad.videotool.base.shortvideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A label in a small bubble with a triangle under it pointing at a spot; setIndicatorOffset()
 * moves the triangle along the bottom edge. hideText() leaves only the triangle showing.
 */
public class TriangleIndicatorTextView extends AppCompatTextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();
    private final RectF bubble = new RectF();
    private final float triangleSize;
    private final float radius;
    private float indicatorOffset = -1;
    private boolean textShown = true;

    public TriangleIndicatorTextView(Context context) {
        this(context, null);
    }

    public TriangleIndicatorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleIndicatorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        triangleSize = 5 * density;
        radius = 3 * density;
        paint.setColor(Color.parseColor("#FE2C55"));
        // The padding is added once, here. onDraw puts the bubble's bottom at height minus
        // triangleSize, so this keeps the laid-out text above the triangle.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (int) triangleSize);
    }

    /**
     * @param offset x of the triangle's tip from the view's left edge; negative centres it
     */
    public void setIndicatorOffset(float offset) {
        indicatorOffset = offset;
        invalidate();
    }

    public void showText() {
        textShown = true;
        invalidate();
    }

    public void hideText() {
        textShown = false;
        invalidate();
    }

    public boolean isTextShown() {
        return textShown;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float bottom = getHeight() - triangleSize;
        // A negative offset centres the tip. Otherwise the tip is kept no further right than the
        // view's width; for example, offset 500 on a 300 px view puts the tip at 300.
        float tip = indicatorOffset < 0 ? getWidth() / 2f : Math.min(getWidth(), indicatorOffset);
        triangle.reset();
        triangle.moveTo(tip - triangleSize, bottom);
        triangle.lineTo(tip + triangleSize, bottom);
        triangle.lineTo(tip, getHeight());
        triangle.close();
        canvas.drawPath(triangle, paint);
        if (textShown) {
            bubble.set(0, 0, getWidth(), bottom);
            canvas.drawRoundRect(bubble, radius, radius, paint);
            super.onDraw(canvas);
        }
    }
}
