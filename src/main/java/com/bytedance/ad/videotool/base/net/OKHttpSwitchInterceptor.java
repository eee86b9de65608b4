/*
 * Rewrites request URLs for debugging. When the stored API host switch exists and is off, one host
 * string in the full URL is replaced with another before the request proceeds. Otherwise the
 * request passes through unchanged.
 */
package com.bytedance.ad.videotool.base.net;

import com.bytedance.ad.videotool.base.utils.SharePrefCache;
import com.ss.android.ugc.aweme.net.INetReleaseInterceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OKHttpSwitchInterceptor implements INetReleaseInterceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (SharePrefCache.getInstance().getApiHostSwitch() != null && !SharePrefCache.getInstance().getApiHostSwitch().getValue()) {
            String oldUrl = request.url().toString();
            // String.replace swaps every match anywhere in the URL, including the path and query,
            // not just the host.
            String newUrl = oldUrl.replace("primary.example", "secondary.example");
            request = request.newBuilder().url(newUrl).build();
        }
        return chain.proceed(request);
    }

    public boolean forRelease() {
        return false;
    }
}
