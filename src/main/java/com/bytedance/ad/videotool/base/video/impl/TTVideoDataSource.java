package com.bytedance.ad.videotool.base.video.impl;

import android.net.Uri;

import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.ss.ttvideoengine.DataSource;

import java.util.Map;

/**
 * Tells the player where to fetch a video's play addresses when it has only the video id: the
 * play-info request on the app's service host, signed with the video's play token.
 */
public class TTVideoDataSource implements DataSource {

    private final String videoId;
    private final String playToken;

    public TTVideoDataSource(String videoId, String playToken) {
        this.videoId = videoId;
        this.playToken = playToken;
    }

    @Override
    public String apiForFetcher(Map<String, String> params, int apiVersion) {
        Uri.Builder builder = Uri.parse(YPNetUtils.baseUrl + "video/play_info/").buildUpon()
                .appendQueryParameter("video_id", videoId)
                .appendQueryParameter("play_token", playToken)
                .appendQueryParameter("api_version", String.valueOf(apiVersion));
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }
}
