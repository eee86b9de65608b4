/*
 * A Drawable that fills its bounds with one colour and paints a one-pixel line of a second colour
 * along the top edge. setAlpha and setColorFilter apply to both paints and redraw.
 */
package com.bytedance.ad.videotool.view.weight;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Background of the bottom tab bar: the bar colour with a thin divider line along its top edge.
 */
public class BottomTabBgDrawable extends Drawable {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int bgColor;

    public BottomTabBgDrawable(int bgColor, int lineColor) {
        this.bgColor = bgColor;
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawRect(bounds, bgPaint);
        // Drawn after the fill so the line stays visible; it covers exactly the top pixel row,
        // from top to top + 1.
        canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.top + 1, linePaint);
    }

    @Override
    public void setAlpha(int alpha) {
        bgPaint.setAlpha(alpha);
        linePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bgPaint.setColorFilter(colorFilter);
        linePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Takes the top (alpha) byte of the ARGB colour, e.g. 0xFF202020 gives 0xFF and OPAQUE,
        // while 0x80202020 gives 0x80 and TRANSLUCENT.
        return (bgColor >>> 24) == 0xFF ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }
}
