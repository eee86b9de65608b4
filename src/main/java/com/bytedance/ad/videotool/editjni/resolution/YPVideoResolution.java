/*
 * Holds an output width and height that default to 720×1280; the getters fall back to those values
 * when a stored side is zero or negative.
 */
package com.bytedance.ad.videotool.editjni.resolution;

public class YPVideoResolution {
    private int width = 720;
    private int height = 1280;

    public YPVideoResolution() {
    }

    public YPVideoResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width > 0 ? width : 720;
    }

    public int getHeight() {
        return height > 0 ? height : 1280;
    }
}
