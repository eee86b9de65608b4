/*
 * Loads the home page data over the network and hands the outcome to its View. loadHomeList runs
 * the fetchHomeList request on an IO thread and delivers the result on the main thread, so
 * showHomeInfo and showError run on the UI thread. A response with code 0 and non-null data goes
 * to showHomeInfo. A null response, any other code, missing data or a stream error goes to
 * showError.
 */
package com.bytedance.ad.videotool.view.home;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.api.AppApi;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.model.HomeInfoModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HomePagePresenter implements HomePageContract.Presenter {
    private HomePageContract.View view;

    public HomePagePresenter(HomePageContract.View view) {
        this.view = view;
    }

    @Override
    public void loadHomeList() {
        // Each call starts a separate request, so overlapping calls, such as a refresh during a
        // retry, each deliver their own result.
        YPNetUtils
                .getService(AppApi.class)
                .fetchHomeList()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel<HomeInfoModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResModel<HomeInfoModel> res) {
                        handleResponse(res);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // Uses the throwable's message when there is one and falls back to the
                            // generic network error string for a null throwable.
                            view.showError(e != null ? e.getMessage() : BaseConfig.getApplication().getString(R.string.network_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void handleResponse(BaseResModel<HomeInfoModel> res){
        if (view != null) {
            // A null body is reported with the same generic network error string as a null
            // throwable.
            if (res == null) {
                view.showError(BaseConfig.getApplication().getString(R.string.network_error));
            } else {
                // Only code 0 with data counts as success; any other code passes the server's msg
                // to showError.
                if (res.code == 0 && res.data != null) {
                    view.showHomeInfo(res.data);
                } else {
                    view.showError(res.msg);
                }
            }
        }
    }
}
