// Stand-in for the Meishe editing SDK's NvsTimelineCaption: a text caption on the timeline, keeping
// its text, style, time range (microseconds) and placement. Its box is measured from the text at
// the default font size.
package com.meicam.sdk;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

public class NvsTimelineCaption {
    static final float DEFAULT_FONT_SIZE = 72f;

    final String captionStylePackageId;
    private String text;
    long inPoint;
    long outPoint;
    final NvsBox box = new NvsBox();
    String fontFamily;
    NvsColor textColor = new NvsColor(1f, 1f, 1f, 1f);
    NvsColor outlineColor = new NvsColor(0f, 0f, 0f, 1f);
    boolean drawOutline;
    float outlineWidth;
    int zValue;

    NvsTimelineCaption(String text, long inPoint, long outPoint, String captionStylePackageId) {
        this.inPoint = inPoint;
        this.outPoint = outPoint;
        this.captionStylePackageId = captionStylePackageId;
        setText(text);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        String[] lines = this.text.split("\n", -1);
        float widest = 0;
        for (String line : lines) {
            float w = 0;
            for (int i = 0; i < line.length(); i++) {
                // ideographs are about one em wide, other characters about half
                w += line.charAt(i) >= 0x2e80 ? DEFAULT_FONT_SIZE : DEFAULT_FONT_SIZE * 0.55f;
            }
            widest = Math.max(widest, w);
        }
        box.width = widest;
        box.height = DEFAULT_FONT_SIZE * 1.2f * lines.length;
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

    public RectF getTextBoundingRect() {
        return box.originalRect();
    }

    public List<PointF> getBoundingRectangleVertices() {
        return box.vertices();
    }

    public void setAnchorPoint(PointF anchor) {
        box.anchor.set(anchor.x, anchor.y);
    }

    public void setCaptionTranslation(PointF translation) {
        box.translation.set(translation.x, translation.y);
    }

    public PointF getCaptionTranslation() {
        return new PointF(box.translation.x, box.translation.y);
    }

    public void translateCaption(PointF translationOffset) {
        box.translation.offset(translationOffset.x, translationOffset.y);
    }

    public void setScaleX(float scaleX) {
        box.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        box.scaleY = scaleY;
    }

    public float getScaleX() {
        return box.scaleX;
    }

    public float getScaleY() {
        return box.scaleY;
    }

    public void setRotationZ(float angle) {
        box.rotationZ = angle;
    }

    public float getRotationZ() {
        return box.rotationZ;
    }

    public void rotateCaption(float angle) {
        box.rotationZ += angle;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setTextColor(NvsColor textColor) {
        this.textColor = textColor;
    }

    public void setDrawOutline(boolean drawOutline) {
        this.drawOutline = drawOutline;
    }

    public void setOutlineColor(NvsColor outlineColor) {
        this.outlineColor = outlineColor;
    }

    public void setOutlineWidth(float outlineWidth) {
        this.outlineWidth = outlineWidth;
    }

    public void setZValue(int zValue) {
        this.zValue = zValue;
    }
}
