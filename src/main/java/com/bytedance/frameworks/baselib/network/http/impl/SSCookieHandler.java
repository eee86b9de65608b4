/*
 * Supplies and records HTTP cookies for the networking stack as a java.net.CookieManager, drawing
 * on several cookie sources. On the request side, get tries an opt-out header, an app-level cookie
 * store, a cookie-sharing interceptor, the WebView cookie manager and a private cookie manager in
 * that order, and returns the first non-empty result, shaped by buildCookieHeaders. On the
 * response side, put saves cookies to the app store, the WebView manager and the private manager.
 * It also copies cookies whose Domain matches the request host onto each extra domain the
 * interceptor lists. The static xSsCookieEnabled flag is shared by both paths and makes them also
 * read and write the X-SS-Cookie and X-SS-Set-Cookie headers.
 */
package com.bytedance.frameworks.baselib.network.http.impl;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.Lists;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SSCookieHandler extends CookieManager {

    // Matches the value of a cookie's Domain attribute, e.g. "Domain=example.com;" -> "example.com"
    private Pattern domainPattern = Pattern.compile("(?<=Domain=)([^;]*)", Pattern.CASE_INSENSITIVE);

    public interface ICookieEventHandler {
    }

    /**
     * When true, get emits cookies under both Cookie and X-SS-Cookie, and put also reads
     * X-SS-Set-Cookie; being static, it affects every instance at once.
     */
    public static boolean xSsCookieEnabled = false;

    /**
     * When true, get skips reading the WebView cookie manager, put skips writing to it, and the
     * sharing interceptor receives null in its place.
     */
    private static boolean webkitCookieDisabled = false;

    private final android.webkit.CookieManager webCookieManager;
    /**
     * Private manager, built with the ACCEPT_ALL policy, consulted last by get and written on
     * every put.
     */
    private final CookieManagerWrap cookieManager;
    private final ICookieEventHandler eventHandler;

    public SSCookieHandler(Context context, android.webkit.CookieManager webCookieManager,
                           ICookieEventHandler eventHandler) {
        cookieManager = new CookieManagerWrap(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
        this.webCookieManager = webCookieManager;
        this.eventHandler = eventHandler;
    }

    /**
     * Tries the exact key first and, on null or an empty list, the lower-cased key, so
     * "X-SS-No-Cookie" also finds "x-ss-no-cookie"; returns null for a null map or empty key, and
     * may return null or empty when neither spelling exists.
     */
    private List<String> getHeaderValues(Map<String, List<String>> headers, final String headerKey) {
        if (headers != null && !TextUtils.isEmpty(headerKey)) {
            List<String> values = headers.get(headerKey);
            if (values == null || values.isEmpty()) {
                values = headers.get(headerKey.toLowerCase());
            }
            return values;
        } else {
            return null;
        }
    }

    /**
     * Adds each cookie header only if the request lacks it. With xSsCookieEnabled on and a request
     * already carrying Cookie but not X-SS-Cookie, the result holds only X-SS-Cookie; with the
     * flag off and Cookie present, it is the immutable empty map.
     */
    private Map<String, List<String>> buildCookieHeaders(List<String> cookies,
                                                         Map<String, List<String>> requestHeaders) {
        Map<String, List<String>> headers = Collections.emptyMap();
        if (xSsCookieEnabled) {
            headers = new LinkedHashMap<String, List<String>>();
            if (requestHeaders != null) {
                List<String> values = getHeaderValues(requestHeaders, "Cookie");
                if (values == null || values.isEmpty()) {
                    headers.put("Cookie", cookies);
                }
            } else {
                headers.put("Cookie", cookies);
            }
            if (requestHeaders != null) {
                List<String> values = getHeaderValues(requestHeaders, "X-SS-Cookie");
                if (values == null || values.isEmpty()) {
                    headers.put("X-SS-Cookie", cookies);
                }
            } else {
                headers.put("X-SS-Cookie", cookies);
            }
        } else {
            if (requestHeaders != null) {
                List<String> values = getHeaderValues(requestHeaders, "Cookie");
                if (values == null || values.isEmpty()) {
                    headers = Collections.singletonMap("Cookie", cookies);
                }
            } else {
                headers = Collections.singletonMap("Cookie", cookies);
            }
        }
        return headers;
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        String url = null;
        try {
            url = uri.toString();
            if (requestHeaders != null) {
                List<String> headers = getHeaderValues(requestHeaders, "X-SS-No-Cookie");
                if (headers != null) {
                    for (String header : headers) {
                        // Any X-SS-No-Cookie value that parses as true suppresses every cookie for
                        // this request, before any store is read.
                        if (header != null && Boolean.parseBoolean(header)) {
                            if (Logger.debug()) {
                                Logger.v("SSCookieHandler", "X-SS-No-Cookie " + url);
                            }
                            return Collections.emptyMap();
                        }
                    }
                }
            }
            NetworkParams.AppCookieStore appCookieStore = NetworkParams.getAppCookieStore();
            if (appCookieStore != null) {
                Map<String, List<String>> returnCookies = appCookieStore.getCookies(uri, requestHeaders);
                if (returnCookies != null) {
                    // The app store result is used only if it carries a Cookie or X-SS-Cookie
                    // entry; otherwise the later sources still run.
                    if (!returnCookies.isEmpty() && (returnCookies.containsKey("Cookie")
                            || returnCookies.containsKey("X-SS-Cookie"))) {
                        return returnCookies;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (uri == null) {
            return Collections.emptyMap();
        }
        // Without a WebView cookie manager none of the later sources are tried, including the
        // private manager.
        if (webCookieManager == null) {
            return Collections.emptyMap();
        }
        try {
            NetworkParams.CookieShareInterceptor cookieShareInterceptor = NetworkParams.getCookieShareInterceptor();
            if (cookieShareInterceptor != null) {
                // The interceptor receives both managers and the URI, and its list is used only
                // when non-empty.
                List<String> cookies = cookieShareInterceptor.getShareCookies(
                        webkitCookieDisabled ? null : webCookieManager, cookieManager, uri);
                if (!Lists.isEmpty(cookies)) {
                    return buildCookieHeaders(cookies, requestHeaders);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (!webkitCookieDisabled) {
            try {
                // WebView returns all cookies for the URL as one string, so it is wrapped in a
                // single-element list.
                String cookies = webCookieManager.getCookie(url);
                if (cookies != null && cookies.length() > 0) {
                    if (Logger.debug()) {
                        Logger.v("SSCookieHandler", "send cookie: " + url);
                    }
                    return buildCookieHeaders(Collections.singletonList(cookies), requestHeaders);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // An empty map is passed when the request has no headers, so the call always receives
            // a non-null map.
            Map<String, List<String>> headerMap = cookieManager.get(uri,
                    (requestHeaders == null ? new LinkedHashMap<String, List<String>>() : requestHeaders));
            if (headerMap != null && !headerMap.isEmpty()) {
                // Only the Cookie entry of the private manager's result is forwarded to
                // buildCookieHeaders.
                return buildCookieHeaders(headerMap.get("Cookie"), requestHeaders);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return Collections.emptyMap();
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        List<String> domainSet = null;
        NetworkParams.CookieShareInterceptor cookieShareInterceptor = NetworkParams.getCookieShareInterceptor();
        if (cookieShareInterceptor != null) {
            domainSet = cookieShareInterceptor.getShareDomains(uri.getHost());
        }

        try {
            NetworkParams.AppCookieStore appCookieStore = NetworkParams.getAppCookieStore();
            if (appCookieStore != null) {
                appCookieStore.saveCookies(uri, responseHeaders);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (!webkitCookieDisabled) {
            if (uri == null || responseHeaders == null || webCookieManager == null) {
                return;
            }
            final String url = uri.toString();
            final String[] headerKeys;
            if (xSsCookieEnabled) {
                // With the flag on, X-SS-Set-Cookie is applied to WebView before Set-Cookie, so a
                // cookie set by both ends up with the Set-Cookie value.
                headerKeys = new String[]{"X-SS-Set-Cookie", "Set-Cookie"};
            } else {
                headerKeys = new String[]{"Set-Cookie"};
            }
            for (final String headerKey : headerKeys) {
                List<String> cookies = responseHeaders.get(headerKey);
                if (cookies == null || cookies.isEmpty()) {
                    cookies = responseHeaders.get(headerKey.toLowerCase());
                    if (cookies == null || cookies.isEmpty()) {
                        continue;
                    }
                }
                for (String cookie : cookies) {
                    // Each cookie is first stored for the response URL; the loop below only adds
                    // copies for other domains.
                    webCookieManager.setCookie(url, cookie);
                    try {
                        if (Lists.isEmpty(domainSet)) {
                            continue;
                        }
                        for (String domain : domainSet) {
                            try {
                                if (StringUtils.isEmpty(domain)) {
                                    continue;
                                }
                                // Domains the host already ends with are skipped. Example: host
                                // api.a.com, share domain b.com, cookie "sid=1; Domain=a.com;
                                // Path=/" matches the host, becomes "sid=1; Domain=b.com; Path=/"
                                // and is set under b.com.
                                if (!uri.getHost().endsWith(domain)) {
                                    if (matchesDomain(uri, cookie)) {
                                        String rewriteCookie =
                                                domainPattern.matcher(cookie).replaceFirst(domain);
                                        if (!StringUtils.isEmpty(rewriteCookie)) {
                                            webCookieManager.setCookie(domain, rewriteCookie);
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                            }
                        }
                    } catch (Throwable e) {
                    }
                    if (Logger.debug()) {
                        Logger.v("SSCookieHandler", "receive cookie: " + url + " " + headerKey);
                    }
                }
            }
        }
        try {
            Map<String, List<String>> cookieMap = new LinkedHashMap<String, List<String>>();
            // When only X-SS-Set-Cookie is present it is copied under Set-Cookie, the header the
            // standard cookie manager reads; putAll then adds the original headers unchanged.
            if (xSsCookieEnabled && responseHeaders.containsKey("X-SS-Set-Cookie") &&
                    !responseHeaders.containsKey("Set-Cookie")) {
                cookieMap.put("Set-Cookie", responseHeaders.get("X-SS-Set-Cookie"));
            }
            cookieMap.putAll(responseHeaders);
            // host cookie
            cookieManager.put(uri, cookieMap);
            if (Lists.isEmpty(domainSet)) {
                return;
            }

            // domain cookie
            for (String domain : domainSet) {
                try {
                    if (StringUtils.isEmpty(domain)) {
                        continue;
                    }
                    if (uri.getHost().endsWith(domain)) {
                        continue;
                    }
                    // Reads "Set-Cookie" (or its lower-case form) from the raw response headers,
                    // falling back to X-SS-Set-Cookie when that flag is on.
                    List<String> cookies = getHeaderValues(responseHeaders, "Set-Cookie");
                    if ((cookies == null || cookies.isEmpty()) && xSsCookieEnabled) {
                        cookies = getHeaderValues(responseHeaders, "X-SS-Set-Cookie");
                    }
                    if (cookies == null) {
                        continue;
                    }
                    List<String> rewriteCookies = new LinkedList<String>();
                    for (String cookieStr : cookies) {
                        if (!matchesDomain(uri, cookieStr)) {
                            continue;
                        }
                        // replaceFirst swaps only the Domain attribute value, keeping "Domain="
                        // and every other attribute as they were.
                        cookieStr = domainPattern.matcher(cookieStr).replaceFirst(domain);
                        if (!StringUtils.isEmpty(cookieStr)) {
                            rewriteCookies.add(cookieStr);
                        }
                    }
                    cookieMap.put("Set-Cookie", rewriteCookies);
                    cookieManager.put(URI.create(uri.getScheme() + "://" + domain), cookieMap);
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the first Domain attribute value, lower-cased, with the end of the lower-cased
     * host: api.example.com with Domain=Example.com gives true, while a missing attribute, null
     * URI, empty cookie or any exception gives false.
     */
    private boolean matchesDomain(URI uri, String cookieStr) {
        if (uri == null || StringUtils.isEmpty(cookieStr)) {
            return false;
        }
        try {
            String host = uri.getHost().toLowerCase();
            String domain = "";
            final Matcher matcher = domainPattern.matcher(cookieStr);
            if (matcher.find()) {
                domain = matcher.group().toLowerCase();
            }
            return !TextUtils.isEmpty(domain) && host.endsWith(domain);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
