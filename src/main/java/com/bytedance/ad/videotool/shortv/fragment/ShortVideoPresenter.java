/*
 * Fetches the industry list and a problem point's example videos through ShortVideoApi, and
 * reports each result to the view it was built with. Both requests run on the RxJava io scheduler
 * and deliver on the Android main thread, so the view callbacks can touch the UI directly. A
 * response with code 0 goes to the matching loaded callback with its data as is, even when that
 * data is null. Any other code, a null response or a stream error goes to onLoadFailed.
 */
package com.bytedance.ad.videotool.shortv.fragment;

import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.shortv.api.ShortVideoApi;
import com.bytedance.ad.videotool.shortv.model.ShortVideoCategoryModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Loads the industry list and the videos of a problem point through ShortVideoApi and hands the
 * results to the view on the main thread.
 */
public class ShortVideoPresenter implements ShortVideoContract.Presenter {

    /**
     * The single receiver of every callback; it is final, so all results of this presenter go to
     * the view passed in.
     */
    private final ShortVideoContract.View view;

    public ShortVideoPresenter(ShortVideoContract.View view) {
        this.view = view;
    }

    @Override
    public void fetchCategoryList() {
        // subscribeOn moves the request onto the io scheduler, and observeOn moves every Observer
        // callback below onto the main thread.
        YPNetUtils.getService(ShortVideoApi.class)
                .fetchCategoryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel<List<ShortVideoCategoryModel>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResModel<List<ShortVideoCategoryModel>> response) {
                        // Only code 0 counts as success; for example, a response with code 1 sends
                        // its msg to onLoadFailed, and response.data is not read.
                        if (response != null && response.code == 0) {
                            view.onCategoryListLoaded(response.data);
                        } else {
                            // The message passed on may be null, both when the response is null
                            // and when it carries no msg.
                            view.onLoadFailed(response != null ? response.msg : null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures of the request stream end here instead of in onNext;
                        // getMessage() can be null, so the view must accept a null message.
                        view.onLoadFailed(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void fetchShortVideoList(final long pointId) {
        YPNetUtils.getService(ShortVideoApi.class)
                .fetchShortVideoList(pointId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel<List<FeedItem>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResModel<List<FeedItem>> response) {
                        if (response != null && response.code == 0) {
                            // response.data goes through unchecked; a null list reaches the view
                            // together with its pointId, as the contract allows.
                            view.onFeedListLoaded(response.data, pointId);
                        } else {
                            view.onLoadFailed(response != null ? response.msg : null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadFailed(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
