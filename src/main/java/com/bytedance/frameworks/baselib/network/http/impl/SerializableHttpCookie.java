package com.bytedance.frameworks.baselib.network.http.impl;

import java.net.URI;

/**
 * Turns a cookie and the URI it was stored under into one line of text and back, for
 * PersistentCookieStore. Fields are tab-separated; the expiry is kept as an absolute time.
 */
public class SerializableHttpCookie {

    /**
     * The port a request goes to: the explicit one, else 443 for https and 80 otherwise.
     */
    public static int getEffectivePort(String scheme, int port) {
        if (port != -1) {
            return port;
        }
        return "https".equalsIgnoreCase(scheme) ? 443 : 80;
    }

    static String encode(URI uri, HttpCookie httpCookie) {
        java.net.HttpCookie c = httpCookie.cookie;
        long maxAge = c.getMaxAge();
        long expiry = maxAge < 0 ? -1 : System.currentTimeMillis() + maxAge * 1000L;
        return uri + "\t" + c.getName() + "\t" + nonNull(c.getValue()) + "\t" + nonNull(c.getDomain())
                + "\t" + nonNull(c.getPath()) + "\t" + nonNull(c.getPortlist()) + "\t" + c.getSecure()
                + "\t" + c.getVersion() + "\t" + expiry;
    }

    /**
     * Returns {uri, cookie}, or null for a malformed line or a cookie that has expired since.
     */
    static Object[] decode(String line) {
        String[] f = line.split("\t", -1);
        if (f.length != 9) {
            return null;
        }
        try {
            java.net.HttpCookie c = new java.net.HttpCookie(f[1], f[2]);
            if (!f[3].isEmpty()) c.setDomain(f[3]);
            if (!f[4].isEmpty()) c.setPath(f[4]);
            if (!f[5].isEmpty()) c.setPortlist(f[5]);
            c.setSecure(Boolean.parseBoolean(f[6]));
            c.setVersion(Integer.parseInt(f[7]));
            long expiry = Long.parseLong(f[8]);
            if (expiry >= 0) {
                long left = (expiry - System.currentTimeMillis()) / 1000L;
                if (left <= 0) {
                    return null;
                }
                c.setMaxAge(left);
            }
            return new Object[]{URI.create(f[0]), new HttpCookie(c)};
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
