package com.bytedance.ad.videotool.video.view.record.filter;

import android.net.Uri;

/**
 * One page of the filter pager: thumbnail, name and whether it is the current filter.
 */
public class FilterData {
    public Uri imageUri;
    public String name;
    public boolean selected;

    public FilterData(Uri imageUri, String name) {
        this.imageUri = imageUri;
        this.name = name;
    }
}
