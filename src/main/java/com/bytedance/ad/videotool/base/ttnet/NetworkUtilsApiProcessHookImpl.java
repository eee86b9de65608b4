/*
 * Hook for NetworkUtils that passes URLs through AppLog and rewrites request parameter lists in
 * place. The pairs go through a map handed to NetUtil, then are written back with a did and a
 * channel pair appended. Both request-info callbacks are empty.
 */
package com.bytedance.ad.videotool.base.ttnet;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.NetUtil;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkUtilsApiProcessHookImpl implements NetworkUtils.ApiProcessHook {
    @Override
    public String a(String url, boolean post) {
        return AppLog.a(url, post);
    }

    @Override
    public void a(List<BasicNameValuePair> params, boolean post) {
        // A null list is left alone, so no did or channel pair is added.
        if (params != null) {
            // Duplicate names collapse to the last value and the original order is lost: [a=1,
            // a=2, b=3] becomes a=2 and b=3 in HashMap order.
            Map<String, String> paramsMap = new HashMap<>();
            for (BasicNameValuePair pair : params) {
                paramsMap.put(pair.a(), pair.b());
            }
            NetUtil.a(paramsMap, post);
            // The caller's list is cleared and refilled, so the caller sees the change; a did or
            // channel pair already present is kept, and a second one is appended.
            params.clear();
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
            params.add(new BasicNameValuePair("did", TeaAgent.c()));
            params.add(new BasicNameValuePair("channel", BaseConfig.getChannel()));
        }
    }

    @Override
    public void a(String url, long speed, NetworkUtils.HttpRequestInfo info) {

    }

    @Override
    public void a(String url, Throwable e, long speed, NetworkUtils.HttpRequestInfo info) {

    }

    @Override
    public void a() {
        AppLog.n();
    }
}
