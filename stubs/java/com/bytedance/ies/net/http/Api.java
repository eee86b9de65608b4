// Stand-in for the vendor network class com.bytedance.ies.net.http.Api (not served by any
// registry): holds the client the ies network calls go through.
package com.bytedance.ies.net.http;

import com.bytedance.ies.net.processor3.SsOkHttp3Client;

public class Api {
    private static volatile SsOkHttp3Client client;

    public static void a(SsOkHttp3Client httpClient) {
        client = httpClient;
    }
}
