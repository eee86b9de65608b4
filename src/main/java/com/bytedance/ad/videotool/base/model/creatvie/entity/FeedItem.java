/*
 * Serializable Gson model of one feed entry, with counters, rates, playback data, template
 * download info and article fields. Unannotated fields such as template_id, file_uri, md5 and
 * version map by their own names. The transient fields at the end are skipped by both Java
 * serialization and Gson, so they hold only state set locally.
 */
package com.bytedance.ad.videotool.base.model.creatvie.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class FeedItem implements Serializable {

    @SerializedName("id")
    public String articleId;

    @SerializedName("cover_url")
    public String coverUrl;

    @SerializedName("play")
    public long play;

    @SerializedName("video_id")
    public String videoId;

    @SerializedName("favor_cnt")
    public long favorCnt;

    @SerializedName("comment_cnt")
    public long commentCnt;

    @SerializedName("cost")
    public double cost;

    @SerializedName("mid")
    public String mid;

    public String template_id;

    @SerializedName("convert_show_rate")
    public double convertShowRate;

    @SerializedName("convert_click_rate")
    public double convertClickRate;

    @SerializedName("click_show_rate")
    public double clickShowRate;

    @SerializedName("play_over_rate")
    public double playOverRate;

    @SerializedName("video_url")
    public String mVideoUrl;

    @SerializedName("share_type")
    public int share_type;

    @SerializedName("play_type")
    public int play_type;

    /**
     * Parsed into raw maps rather than a typed model, so nested JSON objects arrive as maps of
     * keys to values.
     */
    @SerializedName("video_model")
    public LinkedHashMap<String, Object> videoRefJsonStr;

    @SerializedName("video_duration")
    public double mDuration;

    @SerializedName("locate_url")
    public String locate_url;

    @SerializedName("vwidth")
    public int mWidth;

    @SerializedName("vheight")
    public int mHeight;

    public List<String> file_uri;

    public String md5;

    /**
     * Returns the first entry of file_uri, or null when the list is null or empty; for example the
     * list a, b gives a.
     */
    public String getTemplateDownloadUrl() {
        if (file_uri != null && !file_uri.isEmpty()) {
            String url = file_uri.get(0);
            return url;
        }
        return null;
    }


    @SerializedName("desc")
    public String desc;

    @SerializedName("title")
    public String title;

    @SerializedName("feature")
    public String feature;

    @SerializedName("avatar_url")
    public String avatarUrl;

    @SerializedName("article_url")
    public String articleUrl;

    public float version;

    @SerializedName("create_time")
    public long createTime;

    /**
     * The key play_token lands in the field palyToken.
     */
    @SerializedName("play_token")
    public String palyToken;

    @SerializedName("case_type")
    public int caseType;

    @SerializedName("source")
    public String source;

    @SerializedName("browse_num")
    public long browseNum;

    @SerializedName("comment_num")
    public long commentNum;

    @SerializedName("favorite_num")
    public long favoriteNum;

    @SerializedName("author")
    public String author;

    @SerializedName("core_user_id")
    public String coreUserId;

    /**
     * Transient, so after either kind of deserialization these read 0 or null until the app sets
     * them again.
     */
    public transient long categoryId;
    public transient String categoryName;

    public transient long problemId;
    public transient String problemName;

    /**
     * Always false after deserialization, whatever was set before serializing.
     */
    public transient boolean isLike = false;
}
