// Stand-in for the vendor network class com.bytedance.ies.net.processor3.SSCookieJar (not served
// by any registry): an OkHttp cookie jar over a java.net.CookieHandler.
package com.bytedance.ies.net.processor3;

import java.io.IOException;
import java.net.CookieHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class SSCookieJar implements CookieJar {
    private final CookieHandler cookieHandler;

    public SSCookieJar(CookieHandler cookieHandler) {
        this.cookieHandler = cookieHandler;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<String> headers = new ArrayList<String>();
        for (Cookie cookie : cookies) {
            headers.add(cookie.toString());
        }
        try {
            cookieHandler.put(url.uri(), Collections.singletonMap("Set-Cookie", headers));
        } catch (IOException e) {
            // The cookies of this response are lost; the request itself stands.
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        Map<String, List<String>> headers;
        try {
            headers = cookieHandler.get(url.uri(), Collections.<String, List<String>>emptyMap());
        } catch (IOException e) {
            return Collections.emptyList();
        }
        List<Cookie> cookies = new ArrayList<Cookie>();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (!"Cookie".equalsIgnoreCase(entry.getKey()) || entry.getValue() == null) {
                continue;
            }
            for (String header : entry.getValue()) {
                // One header holds "a=1; b=2"; each pair becomes a cookie for this host.
                for (String pair : header.split(";")) {
                    String p = pair.trim();
                    int eq = p.indexOf('=');
                    if (eq <= 0 || p.startsWith("$")) {
                        continue;
                    }
                    String value = p.substring(eq + 1).trim();
                    if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                        value = value.substring(1, value.length() - 1);
                    }
                    try {
                        cookies.add(new Cookie.Builder().name(p.substring(0, eq).trim()).value(value)
                                .domain(url.host()).build());
                    } catch (IllegalArgumentException e) {
                        // Not a valid cookie pair; skipped.
                    }
                }
            }
        }
        return cookies;
    }
}
