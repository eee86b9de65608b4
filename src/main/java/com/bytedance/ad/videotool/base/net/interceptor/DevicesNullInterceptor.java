/*
 * Strips an empty device_id query parameter before the request continues down the chain.
 */
package com.bytedance.ad.videotool.base.net.interceptor;

import android.text.TextUtils;

import com.ss.android.ugc.aweme.net.IReleaseInterceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DevicesNullInterceptor implements IReleaseInterceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // device_id 为空时重建请求 URL
        if (TextUtils.equals("", request.url().queryParameter("device_id"))) {
            HttpUrl newUrl = request.url().newBuilder().removeAllQueryParameters("device_id").build();
            request = request.newBuilder().url(newUrl).build();

        }
        return chain.proceed(request);
    }

    public boolean forRelease() {
        return true;
    }
}
