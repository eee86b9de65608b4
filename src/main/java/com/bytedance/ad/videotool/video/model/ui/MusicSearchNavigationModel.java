package com.bytedance.ad.videotool.video.model.ui;

/**
 * Header row of the music search list: history title or result count.
 */
public class MusicSearchNavigationModel {
    public String tip;
    /**
     * A color value, not a resource id.
     */
    public int textColor;
    /**
     * A View visibility constant.
     */
    public int deleteIconVisibility;
}
