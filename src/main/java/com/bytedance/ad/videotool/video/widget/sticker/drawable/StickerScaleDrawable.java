/*
 * Scale-and-rotate handle for a sticker, whose draw renders either a circle-only fallback or a
 * filled circle with the icon bitmap centered inside. onTouchDown records the touch point and its
 * distance from center. Each onTouchMove turns the change since the previous event into a scale
 * ratio and angle and passes them to the layout's transformSticker. It then makes the current
 * event the new reference, so each transform is incremental.
 */
package com.bytedance.ad.videotool.video.widget.sticker.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.view.MotionEvent;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.utils.MathUtil;
import com.bytedance.ad.videotool.video.widget.sticker.YPStickerLayout;

public class StickerScaleDrawable extends StickerIconDrawable {

    private Bitmap bitmap;

    private PointF lastPoint = new PointF();
    private float lastDistance = 1;

    public StickerScaleDrawable(int drawableId) {
        super();
        // decodeResource returns null when the resource can't be decoded, which sends draw into
        // the fallback branch.
        bitmap = BitmapFactory.decodeResource(BaseConfig.getApplication().getResources(), drawableId);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect rect = getBounds();
        if (bitmap == null) {
            // For 40x60 bounds, side is 40 and both circles get radius 10.
            int side = Math.min(rect.width(), rect.height());
            setPaintStyle(Paint.Style.FILL);
            setColor(Color.WHITE);
            float cx = rect.left + rect.width() / 2.0f;
            float cy = rect.top + rect.height() / 2.0f;
            float radius = side / 4.0F;
            canvas.drawCircle(cx, cy,
                    radius,
                    paint);

            setPaintStyle(Paint.Style.STROKE);
            setColor(Color.parseColor("#FFFE2A55"));
            setStrokeWidth(3f);
            canvas.drawCircle(rect.left + rect.width() / 2.0f, rect.top + rect.height() / 2.0f,
                    radius,
                    paint);
        } else {
            setColor(Color.parseColor("#FFFE2A55"));
            setPaintStyle(Paint.Style.FILL);
            canvas.drawCircle(rect.left + rect.width() / 2.0f,
                    rect.top + rect.height() / 2.0f,
                    Math.min(rect.width(), rect.height()) >> 1,
                    paint);

            // The destination is the middle half of the bounds: 40x40 bounds at the origin give
            // 10,10 to 30,30.
            RectF rectSrc = new RectF(
                    rect.left + rect.width() * 1.f / 4, rect.top + rect.height() * 1.f / 4,
                    rect.left + rect.width() * 3.f / 4, rect.top + rect.height() * 3.f / 4);
            canvas.drawBitmap(bitmap, null, rectSrc, null);
        }
    }

    @Override
    public void onTouchDown(YPStickerLayout stickerLayout, MotionEvent event) {
        lastPoint.set(event.getX(), event.getY());
        lastDistance = MathUtil.getDistance(lastPoint.x - center.x, lastPoint.y - center.y, 0, 0);
    }

    @Override
    public void onTouchMove(YPStickerLayout stickerLayout, MotionEvent event) {
        // Starts as the previous distance, so when either axis offset is 50 or less the scale
        // below is exactly 1 and only rotation applies.
        float currDistance = lastDistance;
        // Only recompute the distance when the touch is far enough from the center
        if(Math.abs(event.getX() - center.x) > 50 && Math.abs(event.getY() - center.y) > 50){
            currDistance = MathUtil.getDistance(event.getX() - center.x, event.getY() - center.y, 0, 0);
        }
        float deltaAngle = MathUtil.getAngle(center, lastPoint, new PointF(event.getX(), event.getY()));
        // Guards the division, since lastDistance is 0 when the down or previous move was exactly
        // on center. Example: 100 then 120 gives scale 1.2.
        if (lastDistance > 0) {
            float scale = currDistance / lastDistance;

            if (stickerLayout != null) {
                stickerLayout.transformSticker(scale, scale, deltaAngle);
            }
        }
        lastDistance = currDistance;
        lastPoint.set(event.getX(), event.getY());
    }

    @Override
    public void onTouchUp(YPStickerLayout stickerLayout, MotionEvent event) {

    }
}
