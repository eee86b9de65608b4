package com.bytedance.frameworks.baselib.network.http.impl;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CookieStoreImpl implements CookieStore {
    private final Map<URI, List<HttpCookie>> cookieMap = new HashMap();

    public CookieStoreImpl() {
    }

    @Override
    public synchronized void addCookie(URI uri, HttpCookie cookie) {
        if(cookie == null) {
            throw new NullPointerException("cookie == null");
        } else {
            uri = this.toHostUri(uri);
            List existingCookies = (List)this.cookieMap.get(uri);
            // A cookie equal to the new one is removed before adding, so the list holds one copy
            // with the newest last.
            if(existingCookies == null) {
                existingCookies = new ArrayList();
                this.cookieMap.put(uri, existingCookies);
            } else {
                ((List)existingCookies).remove(cookie);
            }

            ((List)existingCookies).add(cookie);
        }
    }

    private URI toHostUri(URI uri) {
        if(uri == null) {
            return null;
        } else {
            try {
                return new URI("http", uri.getHost(), (String)null, (String)null);
            } catch (URISyntaxException e) {
                // If the host-only URI can't be built, the original URI is used as the key.
                return uri;
            }
        }
    }

    @Override
    public synchronized List<HttpCookie> getCookies(URI uri) {
        if(uri == null) {
            throw new NullPointerException("uri == null");
        } else {
            ArrayList result = new ArrayList();
            // This lookup uses the URI unchanged, so it finds a list only when the caller passes
            // the stored host form; the loop below finds other cookies by domain.
            List cookiesForUri = (List)this.cookieMap.get(uri);
            Iterator iterator;
            if(cookiesForUri != null) {
                iterator = cookiesForUri.iterator();

                while(iterator.hasNext()) {
                    HttpCookie entry = (HttpCookie)iterator.next();
                    // Reading also deletes expired cookies from the store.
                    if(entry.hasExpired()) {
                        iterator.remove();
                    } else {
                        result.add(entry);
                    }
                }
            }

            iterator = this.cookieMap.entrySet().iterator();

            while(true) {
                Map.Entry mapEntry;
                do {
                    if(!iterator.hasNext()) {
                        return Collections.unmodifiableList(result);
                    }

                    mapEntry = (Map.Entry)iterator.next();
                } while(uri.equals(mapEntry.getKey()));

                Iterator cookieIterator = ((List)mapEntry.getValue()).iterator();

                while(cookieIterator.hasNext()) {
                    HttpCookie cookie = (HttpCookie)cookieIterator.next();
                    // Expired matches are deleted, and the contains check stops a cookie already
                    // collected from being added twice.
                    if(HttpCookie.domainMatches(cookie.getDomain(), uri.getHost())) {
                        if(cookie.hasExpired()) {
                            cookieIterator.remove();
                        } else if(!result.contains(cookie)) {
                            result.add(cookie);
                        }
                    }
                }
            }
        }
    }
}
