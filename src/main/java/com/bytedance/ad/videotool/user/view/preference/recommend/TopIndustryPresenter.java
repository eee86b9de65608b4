/*
 * Fetches the top industry list and binds the user's chosen l1_codes through UserApi, passing
 * results to the view. Both calls subscribe on the io scheduler and observe on the Android main
 * thread, and each subscription joins one CompositeDisposable that detach clears. A nonzero
 * response code shows the server msg through showError, and a transport failure shows a fixed
 * network message. On success the view gets showIndustries or showSaveSuccess with a fixed
 * message.
 */
package com.bytedance.ad.videotool.user.view.preference.recommend;

import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.user.api.UserApi;
import com.bytedance.ad.videotool.user.model.BindTopIndustryReqModel;
import com.bytedance.ad.videotool.user.model.PreferenceModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TopIndustryPresenter implements TopIndustryContract.Presenter {

    /**
     * TopIndustryActivity
     */
    TopIndustryContract.View view;

    /**
     * Shared by both requests so detach cancels whichever is still running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public TopIndustryPresenter(TopIndustryContract.View view) {
        this.view = view;
    }

    @Override
    public void loadIndustries() {
        YPNetUtils.getService(UserApi.class)
                .fetchTopIndustryService()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel<List<PreferenceModel>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added before any result arrives so detach can cancel a pending call.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseResModel<List<PreferenceModel>> resModel) {
                        handleTopIndustryResponse(resModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError("网络异常～");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * A null response is dropped without any view call; code 0 passes data, which may be null, and
     * TopIndustryActivity.showIndustries ignores a null list.
     */
    private void handleTopIndustryResponse(BaseResModel<List<PreferenceModel>> response) {
        if (response == null) {
            return;
        }
        if (response.code != 0) {
            view.showError(response.msg);
        } else {
            view.showIndustries(response.data);
        }
    }

    @Override
    public void saveIndustries(List<Long> preferences) {
        BindTopIndustryReqModel reqModel = new BindTopIndustryReqModel();
        // Ids go out as l1_codes in the caller's order; TopIndustryActivity never calls this with
        // an empty list.
        reqModel.l1_codes = preferences;
        YPNetUtils.getService(UserApi.class)
                .bindTopIndustryService(reqModel)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseResModel resModel) {
                        handleSaveResponse(resModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError("网络异常～");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Null is ignored, so the view neither finishes nor shows an error in that case.
     */
    private void handleSaveResponse(BaseResModel response) {
        if (response == null) {
            return;
        }
        if (response.code != 0) {
            view.showError(response.msg);
        } else {
            view.showSaveSuccess("保存成功");
        }
    }

    /**
     * Call when the view goes away; after clear, late responses no longer reach it.
     */
    @Override
    public void detach() {
        disposables.clear();
    }
}
