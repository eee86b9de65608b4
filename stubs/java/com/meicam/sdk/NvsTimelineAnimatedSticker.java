// Stand-in for the Meishe editing SDK's NvsTimelineAnimatedSticker: a sticker on the timeline,
// keeping its package, custom image, time range (microseconds) and placement. Its box is the
// custom image's size (300 x 300 when the image can't be read).
package com.meicam.sdk;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ss.android.medialib.MediaFileProbe;

import java.util.List;

public class NvsTimelineAnimatedSticker {
    final String animatedStickerPackageId;
    final String customImagePath;
    long inPoint;
    long outPoint;
    final NvsBox box = new NvsBox();
    int zValue;

    NvsTimelineAnimatedSticker(long inPoint, long outPoint, String animatedStickerPackageId, String customImagePath) {
        this.inPoint = inPoint;
        this.outPoint = outPoint;
        this.animatedStickerPackageId = animatedStickerPackageId;
        this.customImagePath = customImagePath;
        MediaFileProbe image = MediaFileProbe.probe(customImagePath);
        boolean sized = image != null && image.type == MediaFileProbe.TYPE_IMAGE && image.width > 0 && image.height > 0;
        box.width = sized ? image.width : 300;
        box.height = sized ? image.height : 300;
    }

    public long changeInPoint(long newInPoint) {
        if (newInPoint >= 0 && newInPoint < outPoint) {
            inPoint = newInPoint;
        }
        return inPoint;
    }

    public long changeOutPoint(long newOutPoint) {
        if (newOutPoint > inPoint) {
            outPoint = newOutPoint;
        }
        return outPoint;
    }

    public RectF getOriginalBoundingRect() {
        return box.originalRect();
    }

    public List<PointF> getBoundingRectangleVertices() {
        return box.vertices();
    }

    public void setScale(float scale) {
        box.scaleX = scale;
        box.scaleY = scale;
    }

    /** Scales about a point in timeline coordinates, which stays where it is. */
    public void scaleAnimatedSticker(float scaleFactor, PointF anchor) {
        box.scaleX *= scaleFactor;
        box.scaleY *= scaleFactor;
        box.translation.set(anchor.x + (box.translation.x - anchor.x) * scaleFactor,
                anchor.y + (box.translation.y - anchor.y) * scaleFactor);
    }

    public void setTranslation(PointF translation) {
        box.translation.set(translation.x, translation.y);
    }

    public PointF getTranslation() {
        return new PointF(box.translation.x, box.translation.y);
    }

    public void translateAnimatedSticker(PointF translationOffset) {
        box.translation.offset(translationOffset.x, translationOffset.y);
    }

    public void setRotationZ(float angle) {
        box.rotationZ = angle;
    }

    public float getRotationZ() {
        return box.rotationZ;
    }

    public void rotateAnimatedSticker(float angle) {
        box.rotationZ += angle;
    }

    public void setZValue(int zValue) {
        this.zValue = zValue;
    }
}
