package com.bytedance.ad.videotool.video.view.record.filter;

import com.ss.android.ugc.aweme.filter.FilterBean;

import java.util.List;

/**
 * The filter list as fetched from the "colorfilter" channel.
 */
public class FilterListBean {
    private List<FilterBean> filterList;

    public void setFilterList(List<FilterBean> filterList) {
        this.filterList = filterList;
    }
}
