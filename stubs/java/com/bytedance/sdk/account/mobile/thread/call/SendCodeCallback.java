// Stand-in for the account (passport) SDK callback com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback
// (not served by any registry). Sign-in is not rebuilt: see BDAccountDelegate.
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj;

public abstract class SendCodeCallback {
    /** Success. */
    public void a(MobileApiResponse<SendCodeQueryObj> response) {
    }

    /** Failure with an error code. */
    public void a(MobileApiResponse<SendCodeQueryObj> response, int errorCode) {
    }

    /** The server asks for the image captcha given (Base64). */
    public void a(MobileApiResponse<SendCodeQueryObj> response, String captchaData) {
    }
}
