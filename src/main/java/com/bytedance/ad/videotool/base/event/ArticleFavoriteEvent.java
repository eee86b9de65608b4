package com.bytedance.ad.videotool.base.event;

/**
 * Posted on the event bus when an article is favorited or un-favorited, so lists showing it can
 * update.
 */
public class ArticleFavoriteEvent {
    private final String articleId;
    private final boolean favorite;

    public ArticleFavoriteEvent(String articleId, boolean favorite) {
        this.articleId = articleId;
        this.favorite = favorite;
    }

    public String getArticleId() {
        return articleId;
    }

    public boolean isFavorite() {
        return favorite;
    }
}
