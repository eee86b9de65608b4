/*
 * Builds and caches the app-wide OkHttp client behind a singleton. The first getClient call
 * enables WebView cookie acceptance and sets 60-second connect and read timeouts. In the main
 * process it also adds a cookie jar backed by the default CookieHandler. It adds image, bandwidth
 * and device-id interceptors, plus the host-switch interceptor in debug builds, and pins HTTP/1.1.
 * Later calls return the same client, and YPNetUtils derives its own client from it.
 */
package com.bytedance.ad.videotool.base.net;

import android.webkit.CookieManager;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.net.interceptor.DevicesNullInterceptor;
import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.baselib.network.http.impl.SSCookieHandler;
import com.bytedance.ies.net.processor3.SSCookieJar;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.ugc.aweme.base.FrescoHelper;
import com.ss.android.ugc.aweme.debug.DebugConfig;
import com.ss.android.ugc.aweme.framework.analysis.CrashlyticsWrapper;

import java.net.CookieHandler;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class OkHttpManager {
    private OkHttpClient okHttpClient;
    /**
     * Blank client used only as the builder template for the cached client.
     */
    private OkHttpClient baseClient = new OkHttpClient();

    private static final OkHttpManager instance = new OkHttpManager();

    private OkHttpManager() {
    }

    public static OkHttpManager getInstance() {
        return instance;
    }

    public OkHttpClient getClient() {
        // Once the client is built, its interceptors and cookie setup are fixed, so later changes
        // to debug or process state have no effect.
        if (okHttpClient != null) {
            return okHttpClient;
        }

        initCookieManager();

        OkHttpClient.Builder builder = baseClient.newBuilder();
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        builder.followRedirects(true);


        if (ToolUtils.isMainProcess(BaseConfig.getApplication())) {
            Logger.e("OkHttpManager", "isMainProcess, setCookieHandler.........");
            CookieHandler cookieHandler = CookieHandler.getDefault();
            CookieManager cookieManager = CookieManager.getInstance();
            // SSCookieHandler is installed as the process default only when another handler type
            // is set. The default is then read back so the jar wraps whatever is now installed.
            if (!(cookieHandler instanceof SSCookieHandler)) {
                CookieHandler.setDefault(new SSCookieHandler(BaseConfig.getApplication(), cookieManager, null));
                cookieHandler = CookieHandler.getDefault();
            }
            builder.cookieJar(new SSCookieJar(cookieHandler));
        } else {
            Logger.e("OkHttpManager", "Not isMainProcess, quit.........");
        }



        builder.addNetworkInterceptor(FrescoHelper.getInterceptor());
        // 获取当前网速
        builder.addNetworkInterceptor(new NetWorkSpeedInterceptor());
        builder.addInterceptor(new DevicesNullInterceptor());
        if (DebugConfig.isDebug()) {
            builder.addNetworkInterceptor(new OKHttpSwitchInterceptor());
            builder.addInterceptor(new OKHttpSwitchInterceptor());
        }
        // A single-entry protocol list restricts connections to HTTP/1.1, so HTTP/2 is never
        // negotiated.
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));

        okHttpClient = builder.build();

        return okHttpClient;
    }

    /**
     * Turns on cookie acceptance in the WebView CookieManager. Any throwable is logged and null is
     * returned.
     */
    public static CookieManager initCookieManager() {
        CookieManager cookieManager = null;
        try {
            cookieManager = CookieManager.getInstance();
            if (!cookieManager.acceptCookie()) {
                cookieManager.setAcceptCookie(true);
            }
        } catch (Throwable e) {
            CrashlyticsWrapper.logException(e);
        }
        return cookieManager;
    }
}
