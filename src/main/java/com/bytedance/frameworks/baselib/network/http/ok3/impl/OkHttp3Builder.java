package com.bytedance.frameworks.baselib.network.http.ok3.impl;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Builds the OkHttp clients of the network layer; every builder passes through the hook set by
 * a(IOkHttpClientBuilderHook) before the client is built.
 */
public class OkHttp3Builder {
    private static volatile IOkHttpClientBuilderHook builderHook;

    public interface IOkHttpClientBuilderHook {
        void a(OkHttpClient.Builder builder);
    }

    public static void a(IOkHttpClientBuilderHook hook) {
        builderHook = hook;
    }

    public static OkHttpClient.Builder newBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS);
        IOkHttpClientBuilderHook hook = builderHook;
        if (hook != null) {
            hook.a(builder);
        }
        return builder;
    }
}
