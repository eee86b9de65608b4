package com.bytedance.ad.videotool.base.model.response;

/**
 * Whether the user subscribed to industries, and to how many. Also posted on the event bus
 * after a save.
 */
public class SetIndustryInfoResModel {
    public boolean has_subscript;
    public int subscript_count;
}
