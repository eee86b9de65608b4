/*
 * Wraps a java.net.HttpCookie and forwards its accessors, equality and text to it. parse turns a
 * Set-Cookie header into wrapped cookies. The static domainMatches, pathMatches, secureMatches and
 * portMatches checks each take one cookie and the request URI and return true when that rule
 * allows sending it.
 */
package com.bytedance.frameworks.baselib.network.http.impl;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * A cookie of the network layer, over java.net.HttpCookie, with the matching rules the cookie
 * manager applies before sending it: path prefix, secure scheme and port list.
 */
public class HttpCookie {
    final java.net.HttpCookie cookie;

    HttpCookie(java.net.HttpCookie cookie) {
        this.cookie = cookie;
    }

    public static List<HttpCookie> parse(String header) {
        List<HttpCookie> cookies = new ArrayList<HttpCookie>();
        // java.net.HttpCookie.parse throws IllegalArgumentException for a header it cannot parse,
        // and that exception is passed straight to the caller.
        for (java.net.HttpCookie c : java.net.HttpCookie.parse(header)) {
            cookies.add(new HttpCookie(c));
        }
        return cookies;
    }

    public static boolean domainMatches(String domain, String host) {
        // Null guard added before delegating: a missing domain or host never matches.
        if (domain == null || host == null) {
            return false;
        }
        return java.net.HttpCookie.domainMatches(domain, host);
    }

    /**
     * A cookie without a path matches every request; otherwise the request path must start with it.
     */
    public static boolean pathMatches(HttpCookie cookie, URI uri) {
        String path = cookie.getPath();
        if (path == null) {
            return true;
        }
        String uriPath = uri.getPath();
        if (uriPath == null || uriPath.isEmpty()) {
            uriPath = "/";
        }
        // This is a plain prefix test, e.g. path "/api" matches "/api/v1" and also "/apiary".
        return uriPath.startsWith(path);
    }

    public static boolean secureMatches(HttpCookie cookie, URI uri) {
        // A cookie without the secure flag goes with any scheme; a secure one goes only over
        // https, with the scheme compared case-insensitively.
        return !cookie.cookie.getSecure() || "https".equalsIgnoreCase(uri.getScheme());
    }

    public static boolean portMatches(HttpCookie cookie, URI uri) {
        String portList = cookie.getPortlist();
        if (portList == null) {
            return true;
        }
        // The URI port is normalised through getEffectivePort for its scheme before comparing,
        // since a URI without an explicit port reports -1.
        String port = Integer.toString(SerializableHttpCookie.getEffectivePort(uri.getScheme(), uri.getPort()));
        for (String p : portList.split(",")) {
            // Entries are trimmed, so the port list "80, 8080" matches a request on port 8080.
            if (p.trim().equals(port)) {
                return true;
            }
        }
        return false;
    }

    public String getDomain() {
        return cookie.getDomain();
    }

    public void setDomain(String domain) {
        cookie.setDomain(domain);
    }

    public String getPath() {
        return cookie.getPath();
    }

    public void setPath(String path) {
        cookie.setPath(path);
    }

    public String getPortlist() {
        return cookie.getPortlist();
    }

    public void setPortlist(String portList) {
        cookie.setPortlist(portList);
    }

    public int getVersion() {
        return cookie.getVersion();
    }

    public boolean hasExpired() {
        return cookie.hasExpired();
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode both delegate to the wrapped cookie, so they stay consistent when
        // wrapped cookies are used in sets or as map keys.
        return o instanceof HttpCookie && cookie.equals(((HttpCookie) o).cookie);
    }

    @Override
    public int hashCode() {
        return cookie.hashCode();
    }

    @Override
    public String toString() {
        return cookie.toString();
    }
}
