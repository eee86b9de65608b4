/*
 * Wraps another CacheInterface with an in-memory map from string keys to a Long-and-bytes pair;
 * closing empties that map and then closes the wrapped cache.
 */
package com.bytedance.ad.videotool.base.utils;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;

import java.io.IOException;

public class MemoryBufferedCache implements CacheInterface {

    private final CacheInterface delegate;
    private final ArrayMap<String, Pair<Long, byte[]>> pageCache = new ArrayMap<>();

    public MemoryBufferedCache(CacheInterface delegate) {
        this.delegate = delegate;
    }

    @Override
    public void close() throws IOException {
        pageCache.clear();
        delegate.close();
    }
}
