// Stand-in for the TTVideoEngine player's VideoRef: a video's play-info JSON. The play addresses
// are the "main_url"/"backup_url_1"/"url" values found in it (Base64 ones are decoded), in order;
// "video_duration" (seconds) when present.
package com.ss.ttvideoengine.model;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoRef {
    final List<String> urls = new ArrayList<>();
    String videoId;
    double duration;

    public void extractFields(JSONObject json) {
        urls.clear();
        videoId = json.optString("video_id", null);
        duration = json.optDouble("video_duration", 0);
        collect(json);
    }

    private void collect(Object node) {
        if (node instanceof JSONObject) {
            JSONObject obj = (JSONObject) node;
            for (String key : new String[]{"main_url", "backup_url_1", "url"}) {
                String value = obj.optString(key, null);
                if (value != null && !value.isEmpty()) {
                    urls.add(decode(value));
                }
            }
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                collect(obj.opt(keys.next()));
            }
        } else if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++) {
                collect(array.opt(i));
            }
        }
    }

    private static String decode(String value) {
        if (value.startsWith("http") || value.startsWith("file") || value.startsWith("/")) {
            return value;
        }
        try {
            return new String(Base64.decode(value, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
