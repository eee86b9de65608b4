package com.bytedance.ad.videotool.base.feed;

import java.util.List;

/**
 * Where a video plays from: its id, the URI as stored and the playable URLs (first one wins).
 */
public class VideoUrlModel {
    public String sourceId;
    private String uri;
    private List<String> urlList;

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    /**
     * The first URL of the list, or the URI when the list is empty.
     */
    public String getPlayUrl() {
        if (urlList != null) {
            for (String url : urlList) {
                if (url != null && !url.isEmpty()) {
                    return url;
                }
            }
        }
        return uri;
    }
}
