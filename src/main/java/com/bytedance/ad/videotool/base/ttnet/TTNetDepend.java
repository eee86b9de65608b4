/*
 * Supplies the values and services TTNet asks for through ITTNetDepend, from one lazily built
 * instance. It returns the application context and fixed host names and domain suffixes. It reads
 * and writes settings in the private yipai SharedPreferences file, separate from the
 * yipai_user_info file that UserSp uses. GET requests go to NetworkUtils and the Throwable-taking
 * call to NetUtil, while location and the three JSON callbacks return null or do nothing.
 */
package com.bytedance.ad.videotool.base.ttnet;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ttnet.ITTNetDepend;
import com.ss.android.common.applog.NetUtil;
import com.ss.android.common.util.NetworkUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class TTNetDepend implements ITTNetDepend {
    /**
     * volatile for the same double-checked locking as UserSp, so an unlocked read never sees a
     * half-built instance.
     */
    private static volatile TTNetDepend instance;

    public static TTNetDepend getInstance() {
        if (instance == null) {
            synchronized (TTNetDepend.class) {
                if (instance == null) {
                    instance = new TTNetDepend();
                }
            }
        }
        return instance;
    }

    private TTNetDepend() {

    }

    @Override
    public Context b() {
        return BaseConfig.getApplication();
    }

    @Override
    public boolean c() {
        return false;
    }

    @Override
    public int a(Throwable e, String[] cmd) {
        return NetUtil.a(e, cmd);
    }

    @Override
    public String a(int flag, String url) throws Exception {
        // The flag argument is ignored; every GET goes through executeGet with -1.
        return NetworkUtils.executeGet(-1, url);
    }

    @Override
    public String[] d() {
        // A new array is built on each call, so a caller changing it does not affect later calls.
        return new String[]{"dm.news-portal.example", "dm.company-site.example", "dm-hl.news-portal.example"};
    }

    @Override
    public Address a(Context context) {
        return null;
    }

    @Override
    public int a(Context context, String key, int value) {
        // value is the default returned when the key is absent from the yipai file.
        return context.getSharedPreferences("yipai", Context.MODE_PRIVATE).getInt(key, value);
    }

    @Override
    public String a(Context context, String key, String value) {
        return context.getSharedPreferences("yipai", Context.MODE_PRIVATE).getString(key, value);
    }

    @Override
    public void a(Context context, Map<String, ?> map) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("yipai", Context.MODE_PRIVATE).edit();
            // A null map writes nothing and never commits.
            if (map != null) {
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    Object value = entry.getValue();
                    // Only Integer, Long, Float, Boolean and String values are stored; anything
                    // else, such as a Double or a null value, is skipped without error.
                    if (value instanceof Integer) {
                        editor.putInt(entry.getKey(), ((Integer) value).intValue());
                    } else if (value instanceof Long) {
                        editor.putLong(entry.getKey(), ((Long) value).longValue());
                    } else if (value instanceof Float) {
                        editor.putFloat(entry.getKey(), ((Float) value).floatValue());
                    } else if (value instanceof Boolean) {
                        editor.putBoolean(entry.getKey(), ((Boolean) value).booleanValue());
                    } else if (value instanceof String) {
                        editor.putString(entry.getKey(), (String) value);
                    }
                }
                // commit writes synchronously, unlike the apply calls in UserSp, and any Throwable
                // from the edit is swallowed below, so a failed write goes unreported.
                editor.commit();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public String e() {
        return ".sdk-service.example";
    }

    @Override
    public String f() {
        return "ib";
    }

    @Override
    public Map<String, String> g() {
        // LinkedHashMap keeps the six host entries in insertion order, and a new map is built on
        // each call.
        Map<String, String> hostMap = new LinkedHashMap<>();
        hostMap.put("ib.sdk-service.example", "i");
        hostMap.put("security.sdk-service.example", "si");
        hostMap.put("isub.sdk-service.example", "isub");
        hostMap.put("ichannel.sdk-service.example", "ichannel");
        hostMap.put("log.sdk-service.example", "log");
        hostMap.put("mon.sdk-service.example", "mon");
        return hostMap;
    }

    @Override
    public String h() {
        // Returns the same domain suffix as e.
        return ".sdk-service.example";
    }

    @Override
    public void a(Context context, JSONObject json) {

    }

    @Override
    public void a(String key, JSONObject json) {

    }

    @Override
    public void a(Context context, String tag, String label, JSONObject json) {

    }
}
