// Stand-in for the aweme model com.ss.android.ugc.aweme.base.model.UrlModel (not served by any
// registry): a resource uri and the URLs it can be fetched from, in order of preference.
package com.ss.android.ugc.aweme.base.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UrlModel implements Serializable {
    @SerializedName("uri")
    private String uri;
    @SerializedName("url_list")
    private List<String> urlList;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }
}
