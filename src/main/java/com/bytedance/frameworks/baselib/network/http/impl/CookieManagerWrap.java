/*
 * Handles cookies for java.net's CookieManager hooks using this package's own CookieStore,
 * CookiePolicy and HttpCookie types. put parses Set-Cookie and Set-Cookie2 headers, fills in
 * missing domain, path and port from the request URI, drops cookies that don't fit, and stores
 * those the policy accepts. get reads the store's cookies for a URI, keeps those whose path,
 * secure flag and port fit, and joins them into one Cookie request header.
 */
package com.bytedance.frameworks.baselib.network.http.impl;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CookieManagerWrap extends CookieManager {
    private CookieStore store;
    private CookiePolicy policy;

    public CookieManagerWrap() {
        this(null, null);
    }

    /**
     * A null store falls back to a new CookieStoreImpl and a null policy to
     * ACCEPT_ORIGINAL_SERVER, so neither field is ever null.
     */
    public CookieManagerWrap(CookieStore store, CookiePolicy policy) {
        this.store = store == null ? new CookieStoreImpl() : store;
        this.policy = policy == null ? CookiePolicy.ACCEPT_ORIGINAL_SERVER : policy;
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        if(uri != null && requestHeaders != null) {
            List<HttpCookie> cookies = new ArrayList();
            Iterator storedIterator = this.store.getCookies(uri).iterator();

            // The inner loop skips cookies whose path doesn't fit the URI; a cookie that passes
            // must also pass the secure and port checks to be sent.
            while(true) {
                HttpCookie cookie;
                do {
                    if(!storedIterator.hasNext()) {
                        return buildCookieHeader(cookies);
                    }

                    cookie = (HttpCookie)storedIterator.next();
                } while(!HttpCookie.pathMatches(cookie, uri));

                if(HttpCookie.secureMatches(cookie, uri) && HttpCookie.portMatches(cookie, uri)) {
                    cookies.add(cookie);
                }
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    private static Map<String, List<String>> buildCookieHeader(List<HttpCookie> cookies) {
        // With no matching cookies the result is an empty map, so no Cookie header is added.
        if(cookies.isEmpty()) {
            return Collections.emptyMap();
        } else {
            StringBuilder result = new StringBuilder();
            // minVersion starts at 1, so the $Version prefix appears only when every cookie is
            // version 1; cookies of versions 1 and 0 give a minimum of 0 and no prefix.
            int minVersion = 1;
            Iterator iterator = cookies.iterator();

            while(iterator.hasNext()) {
                HttpCookie cookie = (HttpCookie)iterator.next();
                minVersion = Math.min(minVersion, cookie.getVersion());
            }

            if(minVersion == 1) {
                result.append("$Version=\"1\"; ");
            }

            result.append(cookies.get(0).toString());

            for(int i = 1; i < cookies.size(); ++i) {
                result.append("; ").append(cookies.get(i).toString());
            }

            return Collections.singletonMap("Cookie", Collections.singletonList(result.toString()));
        }
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        if(uri != null && responseHeaders != null) {
            Iterator iterator = parseSetCookies(responseHeaders).iterator();

            while(iterator.hasNext()) {
                HttpCookie cookie = (HttpCookie)iterator.next();
                // Missing domain and path are taken from the request URI, while a cookie that
                // brings its own path must match the request path or it is skipped.
                if(cookie.getDomain() == null) {
                    cookie.setDomain(uri.getHost());
                }

                if(cookie.getPath() == null) {
                    cookie.setPath(getDefaultPath(uri.getPath()));
                } else if(!HttpCookie.pathMatches(cookie, uri)) {
                    continue;
                }

                // An empty port list becomes the request's effective port, a non-empty one must
                // include the request port, and a null one is not checked.
                if("".equals(cookie.getPortlist())) {
                    cookie.setPortlist(Integer.toString(SerializableHttpCookie.getEffectivePort(uri.getScheme(), uri.getPort())));
                } else if(cookie.getPortlist() != null && !HttpCookie.portMatches(cookie, uri)) {
                    continue;
                }

                if(this.policy.accept(uri, cookie)) {
                    this.store.addCookie(uri, cookie);
                }
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    // Directory part of the path, up to and including the last '/'.
    public static String getDefaultPath(String path) {
        // A null path gives "/", "/a/b.html" gives "/a/", and a path with no slash gives an empty
        // string.
        return path == null?"/":path.substring(0, path.lastIndexOf(47) + 1);
    }

    private static List<HttpCookie> parseSetCookies(Map<String, List<String>> responseHeaders) {
        ArrayList cookies = new ArrayList();
        Iterator entryIterator = responseHeaders.entrySet().iterator();

        while(true) {
            Map.Entry entry;
            String headerName;
            do {
                if(!entryIterator.hasNext()) {
                    return cookies;
                }

                entry = (Map.Entry)entryIterator.next();
                // Header names match case-insensitively; entries with a null name are skipped.
                headerName = (String)entry.getKey();
            } while(headerName == null || !headerName.equalsIgnoreCase("Set-cookie") && !headerName.equalsIgnoreCase("Set-cookie2"));

            Iterator headerIterator = ((List)entry.getValue()).iterator();

            while(headerIterator.hasNext()) {
                String header = (String)headerIterator.next();

                try {
                    // One header value may hold several cookies; a value whose parse throws
                    // IllegalArgumentException is dropped and the remaining values are still read.
                    Iterator cookieIterator = HttpCookie.parse(header).iterator();

                    while(cookieIterator.hasNext()) {
                        HttpCookie cookie = (HttpCookie)cookieIterator.next();
                        cookies.add(cookie);
                    }
                } catch (IllegalArgumentException e) {
                    ;
                }
            }
        }
    }
}
