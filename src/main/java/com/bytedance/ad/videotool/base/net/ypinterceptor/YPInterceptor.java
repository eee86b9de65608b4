/*
 * Adds a fixed set of common parameters to each request that passes through this OkHttp
 * interceptor, then sends the rebuilt request down the chain. Each value goes in twice: once as a
 * URL query parameter and once as a header. Header names use hyphens, while query names mostly use
 * underscores. The values come from the app version, the device and OS, the device and install
 * ids, the channel, and the signed-in user's stored account data. The user fields are added only
 * when that data is present.
 */
package com.bytedance.ad.videotool.base.net.ypinterceptor;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.ss.android.common.applog.TeaAgent;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/***
 * 易拍通用公共参数
 */
public final class YPInterceptor implements Interceptor {

    /**
     * Builds the query-parameter set and the header set side by side from the same sources and
     * adds the user fields to both. The final request takes its headers from one builder and its
     * URL from the other. The time value is read twice, so the query timestamp and the header
     * timestamp can differ by a few milliseconds.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String versionName = SystemUtils.getVersionName(BaseConfig.getApplication());
        // A version name such as "2.3.0-debug" is sent as "2.3.0", so debug builds report the same
        // version as release builds.
        if (versionName.endsWith("-debug")) {
            versionName = versionName.replace("-debug", "");
        }

        // addQueryParameter appends rather than replaces. A parameter with the same name already
        // in the caller's URL therefore appears twice.
        HttpUrl.Builder urlBuilder = request.url().newBuilder()
                .addQueryParameter("app_type", "yipai")
                .addQueryParameter("app_name", "AdStudio")
                .addQueryParameter("app-name", "AdStudio")
                .addQueryParameter("app_version", versionName)
                .addQueryParameter("version_code", SystemUtils.getVersionCode(BaseConfig.getApplication()) + "")
                .addQueryParameter("device_platform", "Android")
                .addQueryParameter("device_id", TeaAgent.getDeviceId())
                .addQueryParameter("device_info", URLEncoder.encode(SystemUtils.getDeviceInfo(BaseConfig.getApplication()), "utf-8"))
                .addQueryParameter("time", System.currentTimeMillis() + "")
                .addQueryParameter("os_version", Build.VERSION.RELEASE)
                .addQueryParameter("did", TeaAgent.getDeviceId())
                .addQueryParameter("iid", TeaAgent.getInstallId())
                .addQueryParameter("channel", BaseConfig.getChannel())
                .addQueryParameter("aid", "YOUR_AID")
                .addQueryParameter("device_type", Build.MODEL);

        Request.Builder requestBuilder = request.newBuilder();
        // header() replaces any existing header of the same name, so these values override headers
        // the caller set.
        requestBuilder
                .header("app-type", "yipai")
                .header("app-name", "AdStudio")
                .header("app_name", "AdStudio")
                .header("app-version", versionName)
                .header("version-code", SystemUtils.getVersionCode(BaseConfig.getApplication())+"")
                .header("device-platform", "Android")
                .header("device-id", TeaAgent.getDeviceId())
                .header("device-info", URLEncoder.encode(SystemUtils.getDeviceInfo(BaseConfig.getApplication()), "utf-8"))
                .header("time", System.currentTimeMillis()+"")
                .header("appliction-name", "smartcut")
                .header("os-version", Build.VERSION.RELEASE)
                .header("did", TeaAgent.getDeviceId())
                .header("iid", TeaAgent.getInstallId())
                .header("channel", BaseConfig.getChannel())
                .header("aid", "YOUR_AID")
                .header("device-type", Build.MODEL);

        // Each user field is added only when the stored data exists: a non-empty account name, an
        // account id other than -1, and a non-null ad name.
        if (!TextUtils.isEmpty(UserSp.getInstance().getAccountName())) {
            urlBuilder.addQueryParameter("session_key", UserSp.getInstance().getAccountName());
            requestBuilder.header("session-key", UserSp.getInstance().getAccountName());
        }
        if (UserSp.getInstance().getAccountId() != -1) {
            urlBuilder.addQueryParameter("sdk_user_id", UserSp.getInstance().getAccountId() + "");
            requestBuilder.header("sdk-user-id", UserSp.getInstance().getAccountId() + "");
        }
        if(UserSp.getInstance().getAdName() != null ){
            urlBuilder.addQueryParameter("user_name", UserSp.getInstance().getAdName());
            // The ad name is URL-encoded for the header because OkHttp rejects non-ASCII
            // characters in header values. The query parameter is encoded by the URL builder
            // itself.
            requestBuilder.header("user-name", URLEncoder.encode(UserSp.getInstance().getAdName(), "utf-8"));
        }
        // url() swaps in the URL that carries the added query parameters, and the headers set
        // above are kept.
        return chain.proceed(requestBuilder.url(urlBuilder.build()).build());
    }
}
