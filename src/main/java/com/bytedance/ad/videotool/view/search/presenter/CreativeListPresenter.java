/*
 * Requests one page of creative search results for a CreativeRequest and forwards them to a
 * CreativeView. The request runs on an io thread and results are observed on the main thread.
 * Every view call carries an isLoadMore flag computed as request.page > 1. For example, page 1
 * gives false and page 3 gives true, so the view can tell a first page from a later one.
 */
package com.bytedance.ad.videotool.view.search.presenter;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.api.AppApi;
import com.bytedance.ad.videotool.base.model.CreativeRequest;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.model.CreativeSearchResponse;
import com.bytedance.ad.videotool.utils.SystemUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CreativeListPresenter implements SearchConstract.CreativePresenter {

    private SearchConstract.CreativeView view;

    public CreativeListPresenter(SearchConstract.CreativeView view) {
        this.view = view;
    }

    @Override
    public void loadCreatives(final CreativeRequest request) {
        YPNetUtils.getService(AppApi.class)
                .creativeList(request)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel<CreativeSearchResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResModel<CreativeSearchResponse> creativeSearchResponseBaseResModel) {
                        handleResponse(creativeSearchResponseBaseResModel);
                    }

                    private void handleResponse(BaseResModel<CreativeSearchResponse> response) {
                        // A null request also drops the response, because the load-more flag below
                        // needs request.page.
                        if (view == null || request == null) {
                            return;
                        }

                        if (response != null) {
                            CreativeSearchResponse searchResponse = response.data;
                            // The response code is not checked, so any non-null response reaches
                            // showCreatives. With null data the list is null and hasMore is false;
                            // otherwise both come from data.
                            view.showCreatives(searchResponse != null? searchResponse.feedItemList : null, response.data != null && response.data.hasMore, request.page > 1);
                        } else {
                            // A null emission becomes an error that still carries the load-more
                            // flag, so the view knows which load failed.
                            view.showError(SystemUtils.getString(R.string.request_res_empty), request.page > 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // Stream errors report the throwable's message, or the request-fail
                            // string when e is null, with the same page-based flag.
                            view.showError(e != null? e.getMessage() : SystemUtils.getString(R.string.request_fail), request.page > 1);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
