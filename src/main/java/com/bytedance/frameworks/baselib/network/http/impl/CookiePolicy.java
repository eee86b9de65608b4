/*
 * Decides whether a cookie received from a URI may be stored; three ready-made policies accept
 * everything, nothing, or only cookies for the request host.
 */
package com.bytedance.frameworks.baselib.network.http.impl;

import java.net.URI;

public interface CookiePolicy {
    CookiePolicy ACCEPT_ALL = new CookiePolicy() {
        @Override
        public boolean accept(URI uri, HttpCookie cookie) {
            return true;
        }
    };
    CookiePolicy REJECT_ALL = new CookiePolicy() {
        @Override
        public boolean accept(URI uri, HttpCookie cookie) {
            return false;
        }
    };
    CookiePolicy ACCEPT_ORIGINAL_SERVER = new CookiePolicy() {
        @Override
        public boolean accept(URI uri, HttpCookie cookie) {
            // Accepts only when the cookie's domain matches the URI host as
            // HttpCookie.domainMatches defines it.
            return HttpCookie.domainMatches(cookie.getDomain(), uri.getHost());
        }
    };

    boolean accept(URI uri, HttpCookie cookie);
}
