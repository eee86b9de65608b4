package com.bytedance.ad.videotool.model;

/**
 * Paging state of the inspiration feed, saved to a file and restored on the same day: the pages
 * loaded before and after the current one, and the item shown.
 */
public class InspirationUIModel {
    /** Day the state was saved, as formatted by the presenter. */
    public String date;
    public boolean hasMore;
    public int prePage;
    public int page;
    public int postPage;
    public int index;
}
