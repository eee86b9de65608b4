/*
 * Fetches one page of collected videos through UserApi on the io scheduler and delivers the result
 * on the Android main thread. A zero response code sends page 1 to showCollectList, which replaces
 * the list, and any later page to appendCollectList. Any other code, or an error thrown by the
 * request, goes to showError.
 */
package com.bytedance.ad.videotool.user.view.collect.presenter;

import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.user.api.UserApi;
import com.bytedance.ad.videotool.user.model.CollectListResModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CollectPresenter implements CollectContract.Presenter {
    private CollectContract.View view;

    public CollectPresenter(CollectContract.View view) {
        this.view = view;
    }

    /**
     * page is final because the anonymous observer reads it when the response arrives, to choose
     * between replacing and appending.
     */
    @Override
    public void loadCollectPage(final int page, int pageSize, int entranceType) {
        YPNetUtils.getService(UserApi.class).collectListService(page, pageSize, entranceType)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel<CollectListResModel>>() {
                    // The Disposable is not stored, so nothing here cancels the request. Both
                    // views in this package check whether they are still alive before touching
                    // their UI.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResModel<CollectListResModel> resModel) {
                        if (resModel.code == 0) {
                            // the first page replaces the list, later pages are appended
                            if (page == 1) {
                                view.showCollectList(resModel.data);
                            } else {
                                view.appendCollectList(resModel.data);
                            }
                        } else {
                            view.showError(resModel.msg);
                        }
                    }

                    // The throwable's message is passed on as is and may be null.
                    @Override
                    public void onError(Throwable e) {
                        view.showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void start() {

    }
}
