package com.bytedance.ad.videotool.base.model;

import java.io.Serializable;
import java.util.List;

/** JSON body of the hot-video list: the 1-based page and the chosen filters, the tab first. */
public class HotVideoListReq implements Serializable {
    public int page = 1;
    public List<FilterModel> filters;
}
