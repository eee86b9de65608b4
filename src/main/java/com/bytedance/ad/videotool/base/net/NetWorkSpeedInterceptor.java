/*
 * Measures bandwidth around each network request. A shared bandwidth sampler is started before the
 * request goes down the OkHttp chain and is stopped once the request returns or fails. forRelease
 * returns true, unlike the host-switch interceptor.
 */
package com.bytedance.ad.videotool.base.net;

import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.ss.android.ugc.aweme.net.INetReleaseInterceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetWorkSpeedInterceptor implements INetReleaseInterceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // The sampler calls bracket proceed. If proceed throws, the second call still runs and the
        // exception propagates.
        DeviceBandwidthSampler.getInstance().startSampling();
        Response response;
        try {
            response = chain.proceed(request);
        } finally {
            DeviceBandwidthSampler.getInstance().stopSampling();
        }
        return response;
    }

    public boolean forRelease() {
        return true;
    }
}
