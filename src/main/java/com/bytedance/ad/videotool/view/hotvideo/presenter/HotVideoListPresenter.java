/*
 * Loads one page of hot videos for a HotVideoListReq and reports it to a HotListView, routing by
 * the request's page number. The request runs on an io thread, and its callbacks run on the
 * Android main thread. Page 1 results go to showVideosWithUpdateTime or showError. Any other page
 * goes to showVideos or showLoadMoreError. The request object is captured by the observer, so
 * request.page is read when the answer arrives.
 */
package com.bytedance.ad.videotool.view.hotvideo.presenter;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.api.AppApi;
import com.bytedance.ad.videotool.base.model.HotVideoListReq;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.model.HotVideoListResponse;
import com.bytedance.ad.videotool.utils.SystemUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HotVideoListPresenter implements HotConstract.HotListPresenter {
    private HotConstract.HotListView view;

    public HotVideoListPresenter(HotConstract.HotListView view) {
        this.view = view;
    }

    @Override
    public void loadHotVideos(final HotVideoListReq request) {
        // The Disposable from onSubscribe is not kept. Once started, a request delivers its result
        // to view no matter what the view has asked for since.
        YPNetUtils.getService(AppApi.class).hotVideoList(request)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel<HotVideoListResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResModel<HotVideoListResponse> listBaseResModel) {
                        handleResponse(listBaseResModel);
                    }

                    // Declared on the anonymous observer, so only onNext reaches it.
                    public void handleResponse(BaseResModel<HotVideoListResponse> response) {
                        // Nothing is reported without a request, since its page number decides
                        // which view method to call.
                        if (request != null && view != null) {
                            if (response != null && response.code == 0) {
                                // Only code 0 is shown as a list. The first page also carries
                                // latestUpdateTime, which is 0 when data is missing.
                                if (request.page == 1) {
                                    // hasMore is true only when data exists and its flag is set. A
                                    // code 0 response with no data gives a null list, false, and
                                    // update time 0.
                                    view.showVideosWithUpdateTime(response.data != null ? response.data.hotVideoList : null,
                                            (response.data == null || response.data.hasMore == false) ? false : true,
                                            response.data != null ? response.data.latestUpdateTime : 0);
                                } else {
                                    // Later pages carry no update time, so the view keeps whatever
                                    // it showed for page 1.
                                    view.showVideos(response.data != null ? response.data.hotVideoList : null,
                                            (response.data == null || response.data.hasMore == false) ? false : true);
                                }
                            } else {
                                // A null response or a nonzero code counts as a failure, shown
                                // with the server's msg when there is a response. Page 1 gets the
                                // full error and later pages get the load-more error.
                                String message = response != null ? response.msg : SystemUtils.getString(R.string.request_fail);
                                if (request.page == 1) {
                                    view.showError(message);
                                } else {
                                    view.showLoadMoreError(message);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (request != null && view != null) {
                            // A thrown failure uses the exception's message instead of a server
                            // msg and is routed by page in the same way as a nonzero code.
                            if (request.page == 1) {
                                view.showError(e != null ? e.getMessage() : SystemUtils.getString(R.string.request_fail));
                            } else {
                                view.showLoadMoreError(e != null ? e.getMessage() : SystemUtils.getString(R.string.request_fail));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
