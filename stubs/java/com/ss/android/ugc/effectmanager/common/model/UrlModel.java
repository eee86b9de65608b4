// Stand-in for EffectManager's UrlModel: a file's storage key and its download addresses.
package com.ss.android.ugc.effectmanager.common.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UrlModel {
    private String uri;
    private List<String> urlList = new ArrayList<>();

    public UrlModel() {
    }

    public UrlModel(String uri, List<String> urlList) {
        this.uri = uri;
        this.urlList = urlList == null ? new ArrayList<String>() : urlList;
    }

    /** Reads {"uri": ..., "url_list": [...]}; null for a null object. */
    public static UrlModel fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        List<String> urls = new ArrayList<>();
        JSONArray array = json.optJSONArray("url_list");
        for (int i = 0; array != null && i < array.length(); i++) {
            urls.add(array.optString(i));
        }
        return new UrlModel(json.optString("uri", null), urls);
    }

    public String getUri() {
        return uri;
    }

    public List<String> getUrlList() {
        return urlList;
    }
}
