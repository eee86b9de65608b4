package com.bytedance.ad.videotool.base.model.response;

/** A music tab. selected is local UI state. */
public class MusicCategoryResModel {
    public int tab_id;
    public String tab_name;
    public String cover;
    public String selected_cover;
    public boolean selected;
}
