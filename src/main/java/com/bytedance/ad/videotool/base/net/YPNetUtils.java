/*
 * Provides Retrofit API service objects. getService caches one proxy per interface, created from a
 * lazily built Retrofit instance. That instance parses with the custom Gson converter and adapts
 * calls to RxJava 2 types. Its client is derived from OkHttpManager's shared client, with its own
 * timeouts and an added YPInterceptor. Both lazy fields use double-checked locking on one lock
 * object.
 */
package com.bytedance.ad.videotool.base.net;

import android.support.v4.util.ArrayMap;

import com.google.gson.GsonBuilder;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.net.converter.YPGsonConverterFactory;
import com.bytedance.ad.videotool.base.net.ypinterceptor.YPInterceptor;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class YPNetUtils {
    private static Retrofit retrofit;
    private static volatile OkHttpClient okHttpClient;
    private static final ArrayMap<Class, Object> serviceCache = new ArrayMap<>();
    /**
     * The base URL is fixed at class load, so in test mode a base URL changed in preferences
     * applies only after the process restarts.
     */
    public static final String baseUrl = BaseConfig.testMode ? UserSp.getInstance().getBaseUrl() : "https://service.example/";
    private static Object lock = new Object();

    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (lock) {
                if (okHttpClient == null) {
                    okHttpClient = OkHttpManager.getInstance().getClient();
                    // newBuilder shares the base client's pools and interceptors but yields a
                    // separate client. Its 20-second connect and 2-minute read timeouts therefore
                    // replace the 60-second ones only here.
                    okHttpClient = okHttpClient.newBuilder()
                            .connectTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(2, TimeUnit.MINUTES)
                            .addInterceptor(new YPInterceptor()).build();
                }
            }
        }
        return okHttpClient;
    }

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (lock) {
                // getOkHttpClient re-enters the same lock inside this block, which works because
                // Java monitors are reentrant.
                if (retrofit == null) {
                    Gson gson = new GsonBuilder().create();
                    retrofit = new Retrofit.Builder()
                            .addConverterFactory(YPGsonConverterFactory.create(gson))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .baseUrl(baseUrl)
                            .client(getOkHttpClient())
                            .build();
                }
            }
        }
        return retrofit;
    }

    public static <T> T getService(Class<T> clazz) {
        T service;
        if (serviceCache.containsKey(clazz)) {
            service = (T) serviceCache.get(clazz);
        } else {
            Retrofit retrofit = getRetrofit();
            service = retrofit.create(clazz);
            serviceCache.put(clazz, service);
        }
        return service;
    }
}
