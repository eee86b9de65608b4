// Stand-in for the TTNet interface com.bytedance.ttnet.ITTNetDepend (not served by any registry):
// what the network library asks of the app.
package com.bytedance.ttnet;

import android.content.Context;
import android.location.Address;

import org.json.JSONObject;

import java.util.Map;

public interface ITTNetDepend {
    Address a(Context context);

    Context b();

    boolean c();

    /** Config server hosts. */
    String[] d();

    String e();

    String f();

    Map<String, String> g();

    String h();

    String a(Context context, String key, String value);

    int a(Context context, String key, int value);

    void a(Context context, Map<String, ?> values);

    String a(int flag, String url) throws Exception;

    int a(Throwable e, String[] cmd);

    void a(Context context, JSONObject json);

    void a(Context context, String tag, String label, JSONObject json);

    void a(String key, JSONObject json);
}
