// Stand-in for the vendor network class com.bytedance.ies.net.processor3.SsOkHttp3Client (not
// served by any registry): the HTTP client of the ies Api, built around the app's client provider.
package com.bytedance.ies.net.processor3;

import com.ss.android.ugc.aweme.framework.services.ServiceProvider;

import okhttp3.OkHttpClient;

public class SsOkHttp3Client {
    final ServiceProvider<OkHttpClient> clientProvider;

    SsOkHttp3Client(ServiceProvider<OkHttpClient> clientProvider) {
        this.clientProvider = clientProvider;
    }

    public static class Builder {
        private ServiceProvider<OkHttpClient> clientProvider;

        public Builder a(ServiceProvider<OkHttpClient> provider) {
            clientProvider = provider;
            return this;
        }

        public SsOkHttp3Client a() {
            return new SsOkHttp3Client(clientProvider);
        }
    }
}
