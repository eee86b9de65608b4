package com.bytedance.ad.videotool.base.model.response;

/**
 * One part of a template: filter, music, text, sticker, effect, transition or speed. Positions
 * and widths are fractions (0..1) of the vertical or horizontal frame.
 */
public class TemplateItemResModel {
    public String uuid;
    public String name;
    public String musicId;
    /** Index of the video segment, -1 for the whole video. */
    public int index;
    public boolean isFill;
    public int startTime;
    public int duration;
    public String text;
    public float verWidth;
    public float verX;
    public float verY;
    public float horWidth;
    public float horX;
    public float horY;
    public double speed;
}
