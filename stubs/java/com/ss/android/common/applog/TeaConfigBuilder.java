// Stand-in for the analytics SDK builder com.ss.android.common.applog.TeaConfigBuilder (not served
// by any registry): collects the options handed to TeaAgent.a(TeaConfig).
package com.ss.android.common.applog;

import android.content.Context;

import com.ss.android.common.AppContext;

public class TeaConfigBuilder {
    private final TeaConfig config = new TeaConfig();

    public static TeaConfigBuilder a(Context context, boolean autoActivate, UrlConfig urlConfig, AppContext appContext) {
        TeaConfigBuilder builder = new TeaConfigBuilder();
        builder.config.context = context;
        builder.config.appContext = appContext;
        return builder;
    }

    public TeaConfigBuilder a(AppLog.ILogEncryptConfig encryptConfig) {
        config.encryptConfig = encryptConfig;
        return this;
    }

    public TeaConfigBuilder a(boolean flag) {
        return this;
    }

    public TeaConfigBuilder a(String value) {
        return this;
    }

    public TeaConfig a() {
        return config;
    }

    public static class TeaConfig {
        Context context;
        AppContext appContext;
        AppLog.ILogEncryptConfig encryptConfig;
    }
}
