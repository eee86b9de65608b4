/*
 * Interfaces for request, monitoring, cookie-store and cookie-sharing hooks, plus the static
 * getters that return the registered cookie store and cookie-share interceptor.
 */
package com.bytedance.frameworks.baselib.network.http;

import android.webkit.CookieManager;

import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * Process-wide network hooks. SSCookieHandler asks the app cookie store and the cookie-share
 * interceptor before its own stores; this app registers neither, so both are null.
 */
public class NetworkParams {
    public interface ApiProcessHook<T> {
        String a(String url, boolean post);

        String a(String url, boolean post, Object... params);

        void a(String url, long speed, T info);

        void a(String url, Throwable e, long speed, T info);

        void a();
    }

    public interface MonitorProcessHook<T> {
        void a(long reqId, long nativeStart, String method, String url, T info);

        void a(long reqId, long nativeStart, String method, String url, T info, Throwable e);
    }

    /**
     * Takes the request headers when cookies are read and the response headers when they are
     * saved, each keyed by header name.
     */
    public interface AppCookieStore {
        Map<String, List<String>> getCookies(URI uri, Map<String, List<String>> requestHeaders);

        void saveCookies(URI uri, Map<String, List<String>> responseHeaders);
    }

    /**
     * Receives both the WebView cookie manager and the java.net one, so shared cookies can be
     * drawn from either.
     */
    public interface CookieShareInterceptor {
        List<String> getShareCookies(CookieManager webCookieManager, java.net.CookieManager cookieManager, URI uri);

        List<String> getShareDomains(String host);
    }

    /**
     * Every caller has to handle null here, because no store is ever returned.
     */
    public static AppCookieStore getAppCookieStore() {
        return null;
    }

    public static CookieShareInterceptor getCookieShareInterceptor() {
        return null;
    }
}
