package com.bytedance.ad.videotool.base.net;

import com.ss.android.ugc.aweme.framework.services.ServiceProvider;

import okhttp3.OkHttpClient;

/**
 * Hands the ies network layer the app's shared OkHttp client, so its requests share cookies,
 * interceptors and connections with the rest of the app.
 */
public class Okhttp3Provider implements ServiceProvider<OkHttpClient> {

    @Override
    public OkHttpClient get() {
        return OkHttpManager.getInstance().getClient();
    }
}
