/*
 * Splits the login screen into a View, which only displays outcomes, and a Presenter, which starts
 * login-related requests. LoginPresenter implements Presenter and reports through the View only
 * for the advertiser lookup. The captcha, code and email-login calls return their results through
 * the SDK callback that the caller passes in.
 */
package com.bytedance.ad.videotool.user.login;

import com.bytedance.ad.videotool.base.model.response.AdvertiserResModel;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.sdk.account.api.IBDAccountAPI;
import com.bytedance.sdk.account.mobile.thread.call.EmailLoginQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.RefreshCaptchaCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;
import com.bytedance.sdk.account.user.IBDAccountUserEntity;

public class LoginContract {
    public interface View {
        void showError(String msg);

        void showAdvertiserInfo(IBDAccountUserEntity user, BaseResModel<AdvertiserResModel> res);
    }

    public interface Presenter {
        void refreshCaptcha(int type, RefreshCaptchaCallback implementCallBack);

        void sendCode(String mobile, String captcha, int order, SendCodeCallback callback);

        void loginByEmail(String email, String password, String captcha, EmailLoginQueryCallback callback);

        void loadAdvertiserInfo(IBDAccountUserEntity user);

        IBDAccountAPI getAccountApi();
    }
}
