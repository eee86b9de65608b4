/*
 * Base for the small touch handles drawn on a sticker: subclasses supply draw and the touch
 * callbacks, and this class holds one Paint that the setters reconfigure plus a center point that
 * subclasses use as the pivot for touch math. Because every shape shares that paint, a subclass
 * must set style and color before each shape it draws.
 */
package com.bytedance.ad.videotool.video.widget.sticker.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bytedance.ad.videotool.video.widget.sticker.event.StickerIconEvent;

public abstract class StickerIconDrawable extends Drawable implements StickerIconEvent {

    public boolean selected = false;
    protected Paint paint = new Paint();
    protected PointF center = new PointF();
    /**
     * Defaults to 1 until setIconType is called; this class only stores and returns it.
     */
    public int iconType = 1;

    public void setStrokeWidth(float width){
        paint.setStrokeWidth(width);
    }

    public void setColor(@ColorInt int color){
        paint.setColor(color);
    }

    public void setPaintStyle(Paint.Style style){
        paint.setStyle(style);
    }

    @Override
    public abstract void draw(@NonNull Canvas canvas);

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public void setIconType(int type){
        iconType = type;
    }

    public int getIconType(){
        return iconType;
    }

    public void setCenter(float x, float y){
        center.set(x, y);
    }
}
