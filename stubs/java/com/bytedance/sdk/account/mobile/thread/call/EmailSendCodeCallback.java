// Stand-in for the account (passport) SDK callback com.bytedance.sdk.account.mobile.thread.call.EmailSendCodeCallback
// (not served by any registry). Sign-in is not rebuilt: see BDAccountDelegate.
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.EmailSendCodeQueryObj;

public abstract class EmailSendCodeCallback {
    /** Success. */
    public void a(MobileApiResponse<EmailSendCodeQueryObj> response) {
    }

    /** Failure with an error code. */
    public void a(MobileApiResponse<EmailSendCodeQueryObj> response, int errorCode) {
    }

    /** The server asks for the image captcha given (Base64). */
    public void a(MobileApiResponse<EmailSendCodeQueryObj> response, String captchaData) {
    }
}
