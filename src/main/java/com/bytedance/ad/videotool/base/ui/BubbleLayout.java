/*
 * Draws its own background: a rounded body with a triangular arrow sticking out of one side, held
 * in one path and filled with one paint, before the children draw over it. setArrow stores the
 * side and offset, redoes the padding and invalidates. updatePadding reserves the arrow's depth on
 * the arrow side so the children stay inside the body, and onDraw shrinks the body by the same
 * amount on that side.
 */
package com.bytedance.ad.videotool.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A rounded tip bubble with a small arrow on one side. setArrow(direction, offset): the side is
 * 0 left, 1 top, 2 right, 3 bottom; the offset is where along that side the arrow tip sits, in px
 * from its start (a negative offset centres it).
 */
public class BubbleLayout extends LinearLayout {

    public static final int ARROW_LEFT = 0;
    public static final int ARROW_TOP = 1;
    public static final int ARROW_RIGHT = 2;
    public static final int ARROW_BOTTOM = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF body = new RectF();
    private final float radius;
    private final int arrowSize;
    private final int padding;
    private int arrowDirection = ARROW_BOTTOM;
    private int arrowOffset = -1;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        arrowSize = (int) (6 * density);
        padding = (int) (10 * density);
        paint.setColor(Color.parseColor("#E6161823"));
        // A LinearLayout otherwise skips onDraw, and the bubble would never appear.
        setWillNotDraw(false);
        updatePadding();
    }

    public void setArrow(int direction, int offset) {
        arrowDirection = direction;
        arrowOffset = offset;
        updatePadding();
        invalidate();
    }

    private void updatePadding() {
        // Vertical padding is half the horizontal, and the arrow side gets arrowSize extra. For
        // example, at density 2 a bottom arrow gives 20, 10, 20 and 22 px.
        setPadding(padding + (arrowDirection == ARROW_LEFT ? arrowSize : 0),
                padding / 2 + (arrowDirection == ARROW_TOP ? arrowSize : 0),
                padding + (arrowDirection == ARROW_RIGHT ? arrowSize : 0),
                padding / 2 + (arrowDirection == ARROW_BOTTOM ? arrowSize : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        body.set(arrowDirection == ARROW_LEFT ? arrowSize : 0, arrowDirection == ARROW_TOP ? arrowSize : 0,
                w - (arrowDirection == ARROW_RIGHT ? arrowSize : 0), h - (arrowDirection == ARROW_BOTTOM ? arrowSize : 0));
        path.reset();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        boolean horizontalSide = arrowDirection == ARROW_TOP || arrowDirection == ARROW_BOTTOM;
        float length = horizontalSide ? w : h;
        // A set offset is clamped so the arrow's base stays clear of the rounded corners. At
        // density 2 (arrowSize 12, radius 8) on a 200 px side, tips fall between 20 and 180, so an
        // offset of 5 becomes 20.
        float tip = arrowOffset < 0 ? length / 2 : Math.max(arrowSize + radius, Math.min(length - arrowSize - radius, arrowOffset));
        switch (arrowDirection) {
            case ARROW_LEFT:
                path.moveTo(body.left, tip - arrowSize);
                path.lineTo(0, tip);
                path.lineTo(body.left, tip + arrowSize);
                break;
            case ARROW_TOP:
                path.moveTo(tip - arrowSize, body.top);
                path.lineTo(tip, 0);
                path.lineTo(tip + arrowSize, body.top);
                break;
            case ARROW_RIGHT:
                path.moveTo(body.right, tip - arrowSize);
                path.lineTo(w, tip);
                path.lineTo(body.right, tip + arrowSize);
                break;
            // Reached for ARROW_BOTTOM: the arrow hangs from the body's bottom edge down to the
            // view's bottom.
            default:
                path.moveTo(tip - arrowSize, body.bottom);
                path.lineTo(tip, h);
                path.lineTo(tip + arrowSize, body.bottom);
                break;
        }
        // Closes the arrow's own subpath. The round rect added above is already closed, and one
        // drawPath fills both together.
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
