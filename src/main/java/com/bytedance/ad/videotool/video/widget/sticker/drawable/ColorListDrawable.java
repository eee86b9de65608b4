/*
 * Draws a horizontal palette strip by splitting the bounds into equal-width vertical stripes, one
 * per color string, filled left to right in list order. The constructor points the drawable at the
 * shared preset list. Each draw pass parses every string again, and a bounds change triggers a
 * redraw so the stripes follow the new size.
 */
package com.bytedance.ad.videotool.video.widget.sticker.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ColorListDrawable extends Drawable {

    /**
     * Every instance shares this list, because the constructor assigns this same list rather than
     * a copy, so adding to it changes all drawables; its order is the left-to-right stripe order.
     */
    public static final List<String> presetColors = new ArrayList<>();
    private List<String> colors;
    private Paint paint = new Paint();

    static {
        presetColors.add("#ff000000");
        presetColors.add("#ffffffff");
        presetColors.add("#ff3b3b3b");
        presetColors.add("#ff989898");
        presetColors.add("#ffe75715");
        presetColors.add("#ffffa800");
        presetColors.add("#ffffe300");
        presetColors.add("#ff14db23");
        presetColors.add("#ff00a4ff");
        presetColors.add("#ff007cff");
        presetColors.add("#ff9950ff");
        presetColors.add("#ffd47cff");
        presetColors.add("#ffff6d9b");
        presetColors.add("#ffea4456");
        presetColors.add("#ffc01501");
    }

    public ColorListDrawable() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        colors = presetColors;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect rect = getBounds();
        // Returning early on an empty list also keeps colorCount above zero for the division
        // below.
        if (colors == null || colors.isEmpty()) {
            return;
        }

        float w = rect.width();
        float h = rect.height();
        final int colorCount = colors.size();
        // With bounds 300 wide and 15 colors, stepW is 20, so stripe i spans 20*i to 20*(i+1) at
        // full height.
        float stepW = w / colorCount;

        for(int i = 0; i < colorCount; i++){
            paint.setColor(Color.parseColor(colors.get(i)));
            canvas.drawRect(i * stepW, 0,
                    (i+1) * stepW, h, paint);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        if (null != paint) {
            paint.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (null != paint) {
            paint.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
