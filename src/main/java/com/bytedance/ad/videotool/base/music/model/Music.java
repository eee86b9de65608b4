package com.bytedance.ad.videotool.base.music.model;

import com.bytedance.ad.videotool.base.shortvideo.model.MusicModel;
import com.google.gson.annotations.SerializedName;
import com.ss.android.ugc.aweme.base.model.UrlModel;

import java.io.Serializable;

/**
 * A track of the music lists, as the server sends it. Times are in seconds; start and expire time
 * bound a bought track's licence (epoch seconds). playState and downloadState are list UI state:
 * 300 while the track plays (0 otherwise), true while it downloads.
 */
public class Music implements Serializable {

    private long id;

    @SerializedName("music_name")
    private String musicName;

    @SerializedName("cover_url")
    private String coverUrl;

    @SerializedName("play_url")
    private UrlModel playUrl;

    private int duration;

    @SerializedName("source_name")
    private String sourceName;

    @SerializedName("category")
    private Category categoryModel;

    @SerializedName("is_vip")
    private boolean vip;

    @SerializedName("start_time")
    private long startTime;

    @SerializedName("expire_time")
    private long expireTime;

    @SerializedName("is_collect")
    private boolean collected;

    public transient int playState;

    public transient boolean downloadState;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public UrlModel getPlayUrl() {
        return playUrl;
    }

    public int getDuration() {
        return duration;
    }

    public String getSourceName() {
        return sourceName;
    }

    public Category getCategoryModel() {
        return categoryModel;
    }

    public boolean isVip() {
        return vip;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    /**
     * The model the recorder and the download helper work with, holding this track.
     */
    public MusicModel convertToMusicModel() {
        return new MusicModel(id, musicName, this);
    }

    /**
     * The music tab a track belongs to.
     */
    public static class Category implements Serializable {
        public int tab_id;
        public String tab_name;
    }
}
