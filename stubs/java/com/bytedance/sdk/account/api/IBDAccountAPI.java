// Stand-in for the account (passport) SDK interface com.bytedance.sdk.account.api.IBDAccountAPI
// (not served by any registry). Sign-in is not rebuilt: see BDAccountDelegate.
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.callback.CheckCodeCallback;
import com.bytedance.sdk.account.api.callback.TicketResetPasswordCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailLoginQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailRegisterVerifyCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailSendCodeCallback;
import com.bytedance.sdk.account.mobile.thread.call.RefreshCaptchaCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;

import java.util.Map;

public interface IBDAccountAPI {
    /** Email login. */
    void a(String email, String password, String captcha, EmailLoginQueryCallback callback);

    /** SMS code to a phone. */
    void a(String mobile, String captcha, int type, SendCodeCallback callback);

    /** New image captcha. */
    void a(int type, RefreshCaptchaCallback callback);

    void refreshCaptcha(int type, RefreshCaptchaCallback callback);

    /** Code to an email (type 1 register, 4 password reset). */
    void a(String email, String captcha, String password, int type, String nextUrl, String extra,
           Map<String, String> extraParams, EmailSendCodeCallback callback);

    /** Checks the emailed code and registers the account. */
    void a(String email, String code, int type, String extra, Map<String, String> extraParams,
           EmailRegisterVerifyCallback callback);

    /** Checks the emailed code and answers a password-reset ticket. */
    void a(String email, String code, int type, String extra, Map<String, String> extraParams,
           CheckCodeCallback callback);

    /** Sets a new password with a ticket. */
    void a(String password, String ticket, String extra, Map<String, String> extraParams,
           TicketResetPasswordCallback callback);
}
