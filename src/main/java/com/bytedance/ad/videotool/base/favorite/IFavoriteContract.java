/*
 * Declares the favorite callbacks and requests: Presenter starts lookups and favorite or
 * unfavorite calls by item id and type, View receives their per-id outcomes, and ArticleView
 * receives article info loads keyed the same way.
 */
package com.bytedance.ad.videotool.base.favorite;

public interface IFavoriteContract {

    interface View {
        void showFavoriteState(String id, boolean isFav);

        void onFavoriteSuccess(String id);

        void showFavoriteStateError(String id, String error);

        void onCancelFavoriteSuccess(String id);

        void onFavoriteError(String id, String error);

        void onCancelFavoriteError(String id, String error);
    }

    interface Presenter {

        void loadFavoriteState(String id, int type);

        void favorite2(String id, int type, String log_pb, String scene_name, String page_name);

        void dislike2(String id, int type);
    }

    interface ArticleView {
        void showArticleInfo(String id, ArticleInfo articleInfo);

        void showArticleError(String id, String error);
    }
}
