/*
 * Contract for saving cookies against a URI and fetching the cookies for a URI.
 */
package com.bytedance.frameworks.baselib.network.http.impl;

import java.net.URI;
import java.util.List;

public interface CookieStore {
    void addCookie(URI uri, HttpCookie cookie);

    List<HttpCookie> getCookies(URI uri);
}
