package com.bytedance.ad.videotool.base.utils;

import java.io.IOException;

/**
 * A cache that holds files or open resources and must be closed when no longer used.
 */
public interface CacheInterface {

    void close() throws IOException;
}
