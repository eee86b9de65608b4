/*
 * Implements the login presenter by holding one account API object and the View it reports to; the
 * account object is built from the application context when the presenter is created. Three
 * methods pass their arguments and the caller's callback unchanged to that account object, so
 * their outcomes never go through the View. loadAdvertiserInfo is the only network request made
 * here. It runs an RxJava call for the given user and sends either the advertiser data or the
 * server's error text back to the View on the main thread.
 */
package com.bytedance.ad.videotool.user.login;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.api.BaseApi;
import com.bytedance.ad.videotool.base.model.response.AdvertiserResModel;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.sdk.account.api.IBDAccountAPI;
import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.bytedance.sdk.account.mobile.thread.call.EmailLoginQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.RefreshCaptchaCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;
import com.bytedance.sdk.account.user.IBDAccountUserEntity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter implements LoginContract.Presenter {
    private LoginContract.View view;
    /**
     * Built once per presenter from the application context rather than an Activity. The
     * delegating methods and getAccountApi all share this one object.
     */
    IBDAccountAPI accountApi = BDAccountDelegate.a(BaseConfig.getApplication());

    public LoginPresenter(LoginContract.View view) {
        this.view = view;
    }

    @Override
    public void loadAdvertiserInfo(final IBDAccountUserEntity user) {
        // The request is subscribed on the io scheduler and observed on the main thread, so the
        // View callbacks below can safely change widgets.
        YPNetUtils.getService(BaseApi.class)
                .getAdvertiserInfo(user.f())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel<AdvertiserResModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResModel<AdvertiserResModel> res) {
                        // A response that does arrive is still checked: code 0 means success, and
                        // any other code shows the server's msg text instead.
                        if (res.code == 0) {
                            view.showAdvertiserInfo(user, res);
                        } else {
                            view.showError(res.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures, as opposed to server error codes, show a fixed local
                        // network-error string.
                        view.showError(SystemUtils.getString(R.string.network_error));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void loginByEmail(String email, String pwd, String checkCode, EmailLoginQueryCallback callback) {
        accountApi.a(email, pwd, checkCode, callback);
    }

    @Override
    public void refreshCaptcha(int type, RefreshCaptchaCallback implementCallBack) {
        accountApi.a(type, implementCallBack);
    }

    @Override
    public void sendCode(String mobile, String captcha, int order, SendCodeCallback callback) {
        accountApi.a(mobile, captcha, order, callback);
    }

    @Override
    public IBDAccountAPI getAccountApi() {
        return accountApi;
    }
}
