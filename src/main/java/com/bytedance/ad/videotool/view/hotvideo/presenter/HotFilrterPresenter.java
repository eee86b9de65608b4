/*
 * Fetches the filter types for the hot video list from the server and passes them to a FilterView.
 * loadFilters runs the request on an io thread and delivers the result on the Android main thread.
 * There handleResponse turns it into shown filters or an error message.
 */
package com.bytedance.ad.videotool.view.hotvideo.presenter;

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

public class HotFilrterPresenter implements HotConstract.FilterPresenter {
    private HotConstract.FilterView view;

    public HotFilrterPresenter(HotConstract.FilterView view) {
        this.view = view;
    }

    @Override
    public void loadFilters() {
        // The Disposable given to onSubscribe is not kept. A started request runs to its end, and
        // its result still goes to view.
        YPNetUtils.getService(AppApi.class).hotVideoFilters()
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

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // A thrown failure shows the exception's message, and the request_fail
                            // string is used only when no exception object arrives.
                            view.showError(e != null ? e.getMessage() : SystemUtils.getString(R.string.request_fail));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Code 0 means success, and data is passed on as is, even if null. Any other code shows the
     * server's msg, and a null response shows request_res_empty. Nothing is reported when view is
     * null.
     */
    public void handleResponse(final BaseResModel<List<FilterTypeModel>> response) {
        if (view != null) {
            if (response != null) {
                if (response.code == 0) {
                    view.showFilters(response.data);
                } else {
                    view.showError(response.msg);
                }
            } else {
                view.showError(SystemUtils.getString(R.string.request_res_empty));
            }
        }
    }
}
