/*
 * Serializable Gson model of one skill article: id, title, URL, cover, counts, creation date and
 * type.
 */
package com.bytedance.ad.videotool.base.model.creatvie.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SkillItem implements Serializable {


    @SerializedName("id")
    public String mId;

    @SerializedName("article_title")
    public String mArticleTitle;

    @SerializedName("article_url")
    public String mArticleUrl;

    @SerializedName("cover_url")
    public String mCoverUrl;

    @SerializedName("comment_num")
    public long mCommentNum;

    @SerializedName("follow_num")
    public long mFollowNum;

    @SerializedName("favorite_num")
    public long mFavoriteNum;

    /**
     * The key create_date is read as a long; the code does not give its unit.
     */
    @SerializedName("create_date")
    public long mCreateDate;

    /**
     * Neither annotated nor transient, so Gson reads and writes it under the key "isDigged"; it
     * starts false.
     */
    public boolean isDigged = false;

    @SerializedName("type")
    public int mType;
}
