/*
 * Opens an OkHttp DiskLruCache over the real file system as this project's CacheInterface, and
 * close releases it.
 */
package com.bytedance.ad.videotool.base.utils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.io.FileSystem;

public class DiskLruCacheOkHttp3Impl implements CacheInterface, Closeable {
        private final DiskLruCache cache;

        public DiskLruCacheOkHttp3Impl(File directory, int appVersion, long maxSize) throws IOException {
                // Two values per entry. The journal records appVersion and this count, and a cache
                // written with different ones is discarded when it is opened.
                cache = DiskLruCache.create(
                        FileSystem.SYSTEM,
                        directory,
                        appVersion,
                        2,
                        maxSize);
        }

        @Override
        public void close() throws IOException {
                if (cache != null) {
                        cache.close();
                }
        }
}
