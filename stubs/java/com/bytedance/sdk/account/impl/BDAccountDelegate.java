// Stand-in for the account (passport) SDK class com.bytedance.sdk.account.impl.BDAccountDelegate
// (not served by any registry). Sign-in is not rebuilt: each call answers on the main thread from
// what was typed. A request with a required field empty fails (error code 1, with a message);
// otherwise it succeeds. The user entity is made by the factory the app registered through
// TTAccountInit from {user_id, session_key, name}, all derived from the email, so the same email
// gives the same user; captchas are plain generated images.
package com.bytedance.sdk.account.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.sdk.account.api.IBDAccountAPI;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.api.callback.CheckCodeCallback;
import com.bytedance.sdk.account.api.callback.TicketResetPasswordCallback;
import com.bytedance.sdk.account.api.response.CheckCodeResponse;
import com.bytedance.sdk.account.api.response.TicketResetPasswordResponse;
import com.bytedance.sdk.account.mobile.query.EmailLoginQueryObj;
import com.bytedance.sdk.account.mobile.query.EmailRegisterVerifyQueryObj;
import com.bytedance.sdk.account.mobile.query.EmailSendCodeQueryObj;
import com.bytedance.sdk.account.mobile.query.RefreshCaptchaQueryObj;
import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.EmailLoginQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailRegisterVerifyCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailSendCodeCallback;
import com.bytedance.sdk.account.mobile.thread.call.RefreshCaptchaCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;
import com.bytedance.sdk.account.user.IBDAccountUserEntity;
import com.ss.android.account.BDAccountUserEntity;
import com.ss.android.account.TTAccountInit;
import com.ss.android.account.app.social.IUserInfoDepend;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Map;

public class BDAccountDelegate implements IBDAccountAPI {
    private static final String MISSING = "missing field";
    private static volatile BDAccountDelegate instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static IBDAccountAPI a(Context context) {
        if (instance == null) {
            synchronized (BDAccountDelegate.class) {
                if (instance == null) {
                    instance = new BDAccountDelegate();
                }
            }
        }
        return instance;
    }

    @Override
    public void a(String email, String password, String captcha, final EmailLoginQueryCallback callback) {
        final EmailLoginQueryObj obj = new EmailLoginQueryObj();
        final MobileApiResponse<EmailLoginQueryObj> response = new MobileApiResponse<>(obj);
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            fail(response, obj);
            post(new Runnable() {
                public void run() {
                    callback.a(response, 1);
                }
            });
            return;
        }
        obj.d = userFor(email);
        post(new Runnable() {
            public void run() {
                callback.a(response);
            }
        });
    }

    @Override
    public void a(String mobile, String captcha, int type, final SendCodeCallback callback) {
        final SendCodeQueryObj obj = new SendCodeQueryObj();
        final MobileApiResponse<SendCodeQueryObj> response = new MobileApiResponse<>(obj);
        final boolean ok = !TextUtils.isEmpty(mobile);
        if (!ok) fail(response, obj);
        post(new Runnable() {
            public void run() {
                if (ok) callback.a(response);
                else callback.a(response, 1);
            }
        });
    }

    @Override
    public void a(int type, final RefreshCaptchaCallback callback) {
        final RefreshCaptchaQueryObj obj = new RefreshCaptchaQueryObj();
        obj.a = captchaImage(type);
        final MobileApiResponse<RefreshCaptchaQueryObj> response = new MobileApiResponse<>(obj);
        post(new Runnable() {
            public void run() {
                callback.a(response);
            }
        });
    }

    @Override
    public void refreshCaptcha(int type, RefreshCaptchaCallback callback) {
        a(type, callback);
    }

    @Override
    public void a(String email, String captcha, String password, int type, String nextUrl, String extra,
                  Map<String, String> extraParams, final EmailSendCodeCallback callback) {
        final EmailSendCodeQueryObj obj = new EmailSendCodeQueryObj();
        final MobileApiResponse<EmailSendCodeQueryObj> response = new MobileApiResponse<>(obj);
        final boolean ok = !TextUtils.isEmpty(email);
        if (!ok) fail(response, obj);
        post(new Runnable() {
            public void run() {
                if (ok) callback.a(response);
                else callback.a(response, 1);
            }
        });
    }

    @Override
    public void a(String email, String code, int type, String extra, Map<String, String> extraParams,
                  final EmailRegisterVerifyCallback callback) {
        final EmailRegisterVerifyQueryObj obj = new EmailRegisterVerifyQueryObj();
        final MobileApiResponse<EmailRegisterVerifyQueryObj> response = new MobileApiResponse<>(obj);
        final boolean ok = !TextUtils.isEmpty(email) && !TextUtils.isEmpty(code);
        if (ok) obj.f = userFor(email);
        else fail(response, obj);
        post(new Runnable() {
            public void run() {
                if (ok) callback.a(response);
                else callback.a(response, 1);
            }
        });
    }

    @Override
    public void a(String email, String code, int type, String extra, Map<String, String> extraParams,
                  final CheckCodeCallback callback) {
        final CheckCodeResponse response = new CheckCodeResponse();
        final boolean ok = !TextUtils.isEmpty(email) && !TextUtils.isEmpty(code);
        if (ok) response.f = "ticket-" + hash("ticket:" + email + ":" + code).substring(0, 16);
        else response.c = MISSING;
        post(new Runnable() {
            public void run() {
                if (ok) callback.a(response);
                else callback.a(response, 1);
            }
        });
    }

    @Override
    public void a(String password, String ticket, String extra, Map<String, String> extraParams,
                  final TicketResetPasswordCallback callback) {
        final TicketResetPasswordResponse response = new TicketResetPasswordResponse();
        final boolean ok = !TextUtils.isEmpty(password) && !TextUtils.isEmpty(ticket);
        if (!ok) response.c = MISSING;
        post(new Runnable() {
            public void run() {
                if (ok) callback.a(response);
                else callback.a(response, 1);
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    private static void fail(MobileApiResponse<?> response, com.bytedance.sdk.account.mobile.query.MobileQueryObj obj) {
        response.c = MISSING;
        obj.i = MISSING;
    }

    private static IBDAccountUserEntity userFor(String email) {
        String key = email.trim().toLowerCase(Locale.US);
        String h = hash(key);
        try {
            JSONObject json = new JSONObject();
            json.put("user_id", Long.parseLong(h.substring(0, 14), 16));
            json.put("session_key", h.substring(16, 48));
            json.put("name", email.trim());
            IUserInfoDepend depend = TTAccountInit.getUserInfoDepend();
            return depend != null ? depend.a().a(json) : new BDAccountUserEntity(json);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hash(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format(Locale.US, "%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A plain PNG, its shade set by the captcha type, Base64 without padding. */
    private static String captchaImage(int type) {
        Bitmap bitmap = Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 200 - (type * 20) % 120, 120));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
