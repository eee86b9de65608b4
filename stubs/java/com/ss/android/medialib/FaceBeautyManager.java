// Stand-in for medialib's FaceBeautyManager: passes touch gestures to the AR sticker engine. There
// is no renderer here; the sticker's placement is kept from the gestures (positions are fractions
// of the screen).
package com.ss.android.medialib;

public class FaceBeautyManager {
    private static final FaceBeautyManager instance = new FaceBeautyManager();

    float x = 0.5f;
    float y = 0.5f;
    float scale = 1f;
    float rotation;

    public static FaceBeautyManager a() {
        return instance;
    }

    /** Drag. */
    public synchronized int a(float x, float y, float dx, float dy, float factor) {
        this.x = x;
        this.y = y;
        return 0;
    }

    /** Tap. */
    public synchronized int a(float x, float y) {
        this.x = x;
        this.y = y;
        return 0;
    }

    /** Pinch by a factor. */
    public synchronized int b(float factor, float maxScale) {
        scale = Math.max(1f / maxScale, Math.min(maxScale, scale * factor));
        return 0;
    }

    /** Rotate by degrees. */
    public synchronized int c(float degrees, float factor) {
        rotation = (rotation + degrees) % 360f;
        return 0;
    }

    /** Touch begin/end (type) at a point. */
    public synchronized int a(int type, float x, float y, int gesture) {
        return 0;
    }
}
