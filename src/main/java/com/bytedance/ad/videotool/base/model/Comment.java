/*
 * Serializable Gson model of one comment: id, text, commenter, avatar URL and creation time.
 */
package com.bytedance.ad.videotool.base.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Comment implements Serializable{
    @SerializedName("id")
    public String id;

    @SerializedName("comment")
    public String comment;

    @SerializedName("commenter")
    public String commenter;

    @SerializedName("avatar_url")
    public String avatarUrl;

    /**
     * The JSON key create_time lands in commentTime; the code does not give its unit.
     */
    @SerializedName("create_time")
    public long commentTime;

}
