/*
 * Fetches an article's info through BaseApi and hands the outcome to an ArticleView. The request
 * is subscribed on the io scheduler and results are observed on the Android main thread, so every
 * view callback runs on the UI thread. Each callback carries the articleId the load was started
 * with.
 */
package com.bytedance.ad.videotool.base.favorite;

import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.api.BaseApi;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.utils.SystemUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ArticleInfoPresenter {

    private IFavoriteContract.ArticleView view;

    public ArticleInfoPresenter(IFavoriteContract.ArticleView view) {
        this.view = view;
    }

    /**
     * No Disposable is kept, so nothing here cancels the request once subscribed.
     */
    public void loadArticleInfo(final String articleId) {

        YPNetUtils.getService(BaseApi.class)
                .getArticleInfo(articleId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel<ArticleInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResModel<ArticleInfo> resModel) {
                        handleResponse(resModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // The request_fail string is used only when the Throwable itself is
                            // null; otherwise its message is passed through, and that message may
                            // be null.
                            view.showArticleError(articleId, e != null ? e.getMessage() : SystemUtils.getString(R.string.request_fail));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResponse(BaseResModel<ArticleInfo> data) {

                        // With no view there is nothing to notify, so the response is dropped.
                        if (view == null) return;

                        if (data != null) {
                            // Code 0 means success; any other code shows the server's msg. On
                            // success data.data is passed as is, so the view can receive a null
                            // ArticleInfo.
                            if (data.code == 0) {
                                view.showArticleInfo(articleId, data.data);

                            } else {
                                view.showArticleError(articleId, data.msg);
                            }
                        } else {
                            // A null response body reports request_res_empty rather than a server
                            // message.
                            view.showArticleError(articleId, SystemUtils.getString(R.string.request_res_empty));
                        }
                    }
                });
    }
}
