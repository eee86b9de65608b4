/*
 * Given an account name, requests advertiser info and industry info on the IO scheduler. The
 * industry request starts right after the advertiser request, without waiting for it. The
 * advertiser result is merged with the stored account entity into a UserModel saved in UserSp. The
 * industry result is posted on the EventBus, where MainActivity.onEvent receives it on the main
 * thread. Neither chain switches threads with observeOn, so both onNext handlers run off the UI
 * thread.
 */
package com.bytedance.ad.videotool.view.main;

import android.text.TextUtils;

import com.bytedance.ad.videotool.api.AppApi;
import com.bytedance.ad.videotool.base.api.BaseApi;
import com.bytedance.ad.videotool.base.model.response.AdvertiserResModel;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.model.response.SetIndustryInfoResModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.sp.model.UserModel;
import com.bytedance.sdk.account.user.IBDAccountUserEntity;
import com.ss.android.account.BDAccountUserEntity;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MainPresenter implements MainContract.Presenter {

    private MainContract.View view;

    public MainPresenter(MainContract.View view) {
        this.view = view;
    }

    @Override
    public void loadAdvertiserInfo(String userId) {
        // An empty name stops both requests, including the industry info.
        if (TextUtils.isEmpty(userId)) return;

        YPNetUtils.getService(BaseApi.class)
                .getAdvertiserInfo(userId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResModel<AdvertiserResModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResModel<AdvertiserResModel> response) {
                        // Runs on an IO thread, so the UserSp writes inside happen off the UI
                        // thread.
                        handleAdvertiserResponse(response);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Started whether or not the advertiser request succeeds.
        loadIndustryInfo();
    }

    /**
     * Posts the user's industry subscription on the event bus, for MainActivity and MineFragment.
     */
    private void loadIndustryInfo() {
        YPNetUtils.getService(AppApi.class)
                .fetchSetIndustryInfoResModelService()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResModel<SetIndustryInfoResModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResModel<SetIndustryInfoResModel> response) {
                        // A null response or null data posts nothing, so MainActivity.industryInfo
                        // stays at its previous value.
                        if (response != null && response.data != null) {
                            EventBus.getDefault().post(response.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void handleAdvertiserResponse(BaseResModel<AdvertiserResModel> response) {
        // A null response leaves the stored user unchanged.
        if (response == null) return;

        AdvertiserResModel data = response.data;
        IBDAccountUserEntity account = UserSp.getInstance().getBdAccountUserEntity();
        // Both the response data and a stored account entity are required; without either, neither
        // the advertiser nor the user model is saved.
        if (data != null && account != null) {
            UserSp.getInstance().setAdvertiser(data.advertiser);
            UserModel user = data.toUserModel();
            // The cast requires the stored entity to be a BDAccountUserEntity; another
            // implementation would throw here on the IO thread.
            user.bdAccountUserEntity = (BDAccountUserEntity) account;
            user.ttUserJson = account.a().toString();
            UserSp.getInstance().setUserModel(user);
        }
    }
}
