/*
 * Monitor hook whose two callbacks have empty bodies, so every per-request monitoring event passed
 * to it is dropped.
 */
package com.bytedance.ad.videotool.base.ttnet;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.ttnet.http.HttpRequestInfo;

public class NetworkParamsMonitorProcessHook implements NetworkParams.MonitorProcessHook<HttpRequestInfo> {
    @Override
    public void a(long reqId, long nativeStart, String method, String url, HttpRequestInfo info) {

    }

    @Override
    public void a(long reqId, long nativeStart, String method, String url, HttpRequestInfo info, Throwable e) {

    }
}
