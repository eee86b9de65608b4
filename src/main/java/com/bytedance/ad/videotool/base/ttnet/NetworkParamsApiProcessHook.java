/*
 * Hook for NetworkParams: the two-argument URL call is passed to AppLog and the no-argument
 * callback calls TeaAgent, the variadic URL call returns the URL unchanged, and both callbacks
 * taking a HttpRequestInfo do nothing.
 */
package com.bytedance.ad.videotool.base.ttnet;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.ttnet.http.HttpRequestInfo;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.TeaAgent;

public class NetworkParamsApiProcessHook implements NetworkParams.ApiProcessHook<HttpRequestInfo> {
    @Override
    public String a(String url, boolean post) {
        return AppLog.a(url, post);
    }

    @Override
    public String a(String url, boolean post, Object... params) {
        return url;
    }

    @Override
    public void a(String url, long speed, HttpRequestInfo info) {

    }

    @Override
    public void a(String url, Throwable e, long speed, HttpRequestInfo info) {

    }

    @Override
    public void a() {
        TeaAgent.a();
    }
}
