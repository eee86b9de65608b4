/*
 * Fetches the creative filter types from the app's network service and hands the outcome to a
 * FilterView. loadFilters runs the request on an RxJava io thread and delivers callbacks on the
 * Android main thread, so every call into the view happens on the UI thread. A response with code
 * 0 and non-null data goes to showFilters. Any other response, a null response or a stream error
 * goes to showError.
 */
package com.bytedance.ad.videotool.view.search.presenter;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.api.AppApi;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.model.FilterTypeModel;
import com.bytedance.ad.videotool.utils.SystemUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CreativeFilrterPresenter {
    /**
     * Every callback checks this for null before use, so a presenter built with a null view drops
     * results without reporting them.
     */
    private SearchConstract.FilterView view;

    public CreativeFilrterPresenter(SearchConstract.FilterView view) {
        this.view = view;
    }

    /**
     * Each call issues a fresh request and subscribes at once; nothing keeps earlier filter
     * results.
     */
    public void loadFilters() {
        YPNetUtils.getService(AppApi.class)
                .creativeFilters()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel<List<FilterTypeModel>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResModel<List<FilterTypeModel>> listBaseResModel) {
                        handleResponse(listBaseResModel);
                    }

                    private void handleResponse(BaseResModel<List<FilterTypeModel>> response) {
                        if (view == null) {
                            return;
                        }

                        if (response != null) {
                            // Both checks must pass: code 0 with null data still goes to showError
                            // with response.msg.
                            if (response.code == 0 && response.data != null) {
                                view.showFilters(response.data);
                            } else {
                                view.showError(response.msg);
                            }
                        } else {
                            // A null emission reports the generic empty-response string, since
                            // there is no server message to show.
                            view.showError(SystemUtils.getString(R.string.request_res_empty));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // The fallback string is used only when e itself is null; a Throwable
                            // whose message is null passes null to showError.
                            view.showError(e != null? e.getMessage() : SystemUtils.getString(R.string.request_fail));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
