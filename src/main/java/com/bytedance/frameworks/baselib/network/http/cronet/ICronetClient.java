/*
 * Declares what a Cronet-backed HTTP client must provide: configuring an engine, reporting its
 * version, opening connections as standard HttpURLConnection objects and recognising its own
 * connections. The KEY_ string constants are shared values that callers and implementations can
 * use, such as keys in the map passed to getRequestMetrics.
 */
package com.bytedance.frameworks.baselib.network.http.cronet;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.Executor;

public interface ICronetClient {
    String KEY_PUSH_TIME = "push_time";
    String KEY_TOTAL_TIME = "total_time";
    String KEY_DNS_TIME = "dns_time";
    String KEY_SSL_TIME = "ssl_time";
    String KEY_CONNECT_TIME = "connect_time";
    String KEY_SEND_TIME = "send_time";
    String KEY_RECEIVE_TIME = "receive_time";
    String KEY_SEND_BYTE_COUNT = "send_byte_count";
    String KEY_RECEIVED_BYTE_COUNT = "received_byte_count";
    String KEY_SOCKET_REUSED = "socket_reused";
    String KEY_REMOTE_IP = "remote_ip";
    String KEY_TTFB = "ttfb";

    void setCronetEngine(Context context, boolean enableQuic, boolean enableHttp2, boolean enableQuicHints, boolean enableBrotli, String userAgent, Executor cacheExecutor);

    String getCronetVersion();

    boolean isCronetHttpURLConnection(final HttpURLConnection connection);

    HttpURLConnection openConnection(Context context, String url, boolean followRedirects, String userAgent, Executor cacheExecutor) throws IOException;

    /**
     * Returns nothing, so any metrics are written into the map the caller supplies.
     */
    void getRequestMetrics(final HttpURLConnection connection, Map<String, Object> metrics);
}
