package com.bytedance.ad.videotool.utils;

import android.graphics.PointF;

/**
 * Plane geometry for the sticker gestures.
 */
public class MathUtil {

    public static float getDistance(float x1, float y1, int x2, int y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }

    /**
     * Signed angle in degrees that turns from the first point to the second around center,
     * in (-180, 180]; positive is clockwise on screen.
     */
    public static float getAngle(PointF center, PointF from, PointF to) {
        double a1 = Math.atan2(from.y - center.y, from.x - center.x);
        double a2 = Math.atan2(to.y - center.y, to.x - center.x);
        double degrees = Math.toDegrees(a2 - a1);
        if (degrees > 180) {
            degrees -= 360;
        } else if (degrees <= -180) {
            degrees += 360;
        }
        return (float) degrees;
    }
}
