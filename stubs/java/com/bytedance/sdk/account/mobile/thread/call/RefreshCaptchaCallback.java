// Stand-in for the account (passport) SDK callback
// com.bytedance.sdk.account.mobile.thread.call.RefreshCaptchaCallback (not served by any
// registry). Sign-in is not rebuilt: see BDAccountDelegate. a(response) and a(response, code)
// hand on to onSuccess and onError, the names some callers override.
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.RefreshCaptchaQueryObj;

public abstract class RefreshCaptchaCallback {
    public void a(MobileApiResponse<RefreshCaptchaQueryObj> response) {
        onSuccess(response);
    }

    public void a(MobileApiResponse<RefreshCaptchaQueryObj> response, int errorCode) {
        onError(response, errorCode);
    }

    public void a(MobileApiResponse<RefreshCaptchaQueryObj> response, String captchaData) {
    }

    public void onSuccess(MobileApiResponse<RefreshCaptchaQueryObj> response) {
    }

    public void onError(MobileApiResponse<RefreshCaptchaQueryObj> response, int errorCode) {
    }
}
