// Stand-in for the TTNet helper class com.ss.android.common.util.NetworkUtils (not served by any
// registry). Plain stand-in that does the requests for real over OkHttp (a client from
// OkHttp3Builder, so the app's builder hook applies): the process hook adds the common
// parameters, the request interceptor gives the cookies, a non-2xx status throws
// HttpResponseException.
package com.ss.android.common.util;

import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.frameworks.baselib.network.http.ok3.impl.OkHttp3Builder;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkUtils {
    private static volatile Context appContext;
    private static volatile ApiProcessHook apiProcessHook;
    private static volatile ApiRequestInterceptor apiRequestInterceptor;
    private static volatile OkHttpClient client;

    public interface ApiProcessHook {
        String a(String url, boolean post);

        void a(List<BasicNameValuePair> params, boolean post);

        void a(String url, long speed, HttpRequestInfo info);

        void a(String url, Throwable e, long speed, HttpRequestInfo info);

        void a();
    }

    public interface ApiRequestInterceptor {
        /** Cookie header values for a request to host. */
        List<String> a(CookieManager cookieManager, String host);

        String a(String url);

        String a(String host, String[] paths);

        List<String> b(String path);
    }

    public static class HttpRequestInfo {
        public String url;
        public int status;
        public long elapsed;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static void setApiProcessHook(ApiProcessHook hook) {
        apiProcessHook = hook;
    }

    public static void setApiRequestInterceptor(ApiRequestInterceptor interceptor) {
        apiRequestInterceptor = interceptor;
    }

    public static String executeGet(int maxLength, String url) throws Exception {
        return execute(url, null);
    }

    public static String executePost(int maxLength, String url, List<BasicNameValuePair> params) throws Exception {
        return execute(url, params == null ? new ArrayList<BasicNameValuePair>() : params);
    }

    private static String execute(String url, List<BasicNameValuePair> params) throws Exception {
        boolean post = params != null;
        ApiProcessHook hook = apiProcessHook;
        if (hook != null) {
            hook.a();
            url = hook.a(url, post);
            if (post) {
                hook.a(params, true);
            }
        }
        Request.Builder builder = new Request.Builder().url(url);
        ApiRequestInterceptor interceptor = apiRequestInterceptor;
        if (interceptor != null) {
            url = interceptor.a(url);
            builder.url(url);
            List<String> cookies = null;
            try {
                cookies = interceptor.a(CookieManager.getInstance(), Uri.parse(url).getHost());
            } catch (RuntimeException e) {
                // No WebView cookie store in this process.
            }
            if (cookies != null) {
                for (String cookie : cookies) {
                    builder.addHeader("Cookie", cookie);
                }
            }
        }
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (BasicNameValuePair pair : params) {
                form.add(pair.a(), pair.b() == null ? "" : pair.b());
            }
            builder.post(form.build());
        }
        HttpRequestInfo info = new HttpRequestInfo();
        info.url = url;
        long start = System.currentTimeMillis();
        try (Response response = getClient().newCall(builder.build()).execute()) {
            info.status = response.code();
            info.elapsed = System.currentTimeMillis() - start;
            if (!response.isSuccessful()) {
                throw new HttpResponseException(response.code(), response.message());
            }
            String body = response.body() != null ? response.body().string() : "";
            if (hook != null) {
                hook.a(url, info.elapsed, info);
            }
            return body;
        } catch (Exception e) {
            if (hook != null) {
                hook.a(url, e, System.currentTimeMillis() - start, info);
            }
            throw e;
        }
    }

    private static OkHttpClient getClient() {
        if (client == null) {
            synchronized (NetworkUtils.class) {
                if (client == null) {
                    client = OkHttp3Builder.newBuilder().build();
                }
            }
        }
        return client;
    }
}
