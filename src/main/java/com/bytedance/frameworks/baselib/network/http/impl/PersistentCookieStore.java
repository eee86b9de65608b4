package com.bytedance.frameworks.baselib.network.http.impl;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.URI;
import java.util.Map;

/**
 * The in-memory store, written through to SharedPreferences so cookies outlive the process.
 * Session cookies (no max-age) are kept too; expired ones are dropped on load.
 */
public class PersistentCookieStore extends CookieStoreImpl {
    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences("ss_cookie_store", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Object[] decoded = entry.getValue() instanceof String
                    ? SerializableHttpCookie.decode((String) entry.getValue()) : null;
            if (decoded != null) {
                super.addCookie((URI) decoded[0], (HttpCookie) decoded[1]);
            }
        }
    }

    @Override
    public synchronized void addCookie(URI uri, HttpCookie cookie) {
        super.addCookie(uri, cookie);
        String key = uri.getHost() + "|" + cookie.getDomain() + "|" + cookie.getPath() + "|" + cookie.cookie.getName();
        prefs.edit().putString(key, SerializableHttpCookie.encode(uri, cookie)).apply();
    }
}
