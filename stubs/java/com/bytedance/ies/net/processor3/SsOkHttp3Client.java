// Stand-in for the vendor network class com.bytedance.ies.net.processor3.SsOkHttp3Client (not
// served by any registry): the HTTP client of the ies Api, built around the app's client provider.
package com.bytedance.ies.net.processor3;

public class SsOkHttp3Client {
    final Object clientProvider;

    SsOkHttp3Client(Object clientProvider) {
        this.clientProvider = clientProvider;
    }

    public static class Builder {
        private Object clientProvider;

        public Builder a(Object provider) {
            clientProvider = provider;
            return this;
        }

        public SsOkHttp3Client a() {
            return new SsOkHttp3Client(clientProvider);
        }
    }
}
