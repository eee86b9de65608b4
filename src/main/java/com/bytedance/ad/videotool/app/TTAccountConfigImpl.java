/*
 * Supplies the account library's configuration: the application context taken from
 * AdVideoApplication, a network adapter that sends GET and POST calls through NetworkUtils, a
 * fixed string and two false flags.
 */
package com.bytedance.ad.videotool.app;

import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.sdk.account.INetWork;
import com.ss.android.TTAccountConfig;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TTAccountConfigImpl implements TTAccountConfig {

    @Override
    public Context b() {
        // Returns null if called before AdVideoApplication.onCreate has assigned the instance.
        return AdVideoApplication.getInstance();
    }


    @Override
    public INetWork c() {
        return new INetWork() {
            @Override
            public String a(int i, String urlBase) throws Exception {
                return NetworkUtils.executeGet(i, urlBase);
            }

            @Override
            public String a(int i, String url, Map<String, String> params) throws Exception {
                // Each map entry becomes one name-value pair, in the map's iteration order.
                List<BasicNameValuePair> pairs = new ArrayList<>();

                for (Map.Entry<String, String> entry : params.entrySet()) {
                    pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                }
                return NetworkUtils.executePost(i, url, pairs);
            }

            @Override
            public int a(Context context, Throwable exception) {
                // HttpResponseException maps to 11; every other throwable maps to 0.
                if (exception instanceof HttpResponseException) {
                    return 11;
                }
                return 0;
            }
        };
    }

    @Override
    public String a() {
        return "cc.videotool.example";
    }

    @Override
    public boolean d() {
        return false;
    }

    @Override
    public boolean e() {
        return false;
    }
}
