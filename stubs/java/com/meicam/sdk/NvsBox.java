// Helper of the Meishe stand-in (not an SDK class): the placement of a caption or sticker on the
// timeline's picture, in timeline coordinates (origin at the centre, y up): a box of the item's
// own size, scaled and rotated about an anchor point, then translated.
package com.meicam.sdk;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

class NvsBox {
    float width;
    float height;
    float scaleX = 1f;
    float scaleY = 1f;
    /** Degrees, counter-clockwise. */
    float rotationZ;
    final PointF anchor = new PointF();
    final PointF translation = new PointF();

    /** The unscaled box around the origin; top is above bottom, as in timeline coordinates. */
    RectF originalRect() {
        return new RectF(-width / 2f, height / 2f, width / 2f, -height / 2f);
    }

    /** Top-left, bottom-left, bottom-right, top-right, after scale, rotation and translation. */
    List<PointF> vertices() {
        float[][] corners = {{-width / 2f, height / 2f}, {-width / 2f, -height / 2f},
                {width / 2f, -height / 2f}, {width / 2f, height / 2f}};
        double rad = Math.toRadians(rotationZ);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        List<PointF> result = new ArrayList<>(4);
        for (float[] c : corners) {
            float x = (c[0] - anchor.x) * scaleX;
            float y = (c[1] - anchor.y) * scaleY;
            result.add(new PointF(x * cos - y * sin + anchor.x + translation.x, x * sin + y * cos + anchor.y + translation.y));
        }
        return result;
    }
}
