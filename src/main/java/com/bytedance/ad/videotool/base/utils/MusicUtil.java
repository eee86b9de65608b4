package com.bytedance.ad.videotool.base.utils;

import android.media.MediaMetadataRetriever;
import android.support.annotation.Nullable;

public class MusicUtil {

    /**
     * Returns the duration in milliseconds, or -1 on any failure, including a null path or missing
     * metadata. The value is parsed as a float, so decimal strings are accepted and then
     * truncated.
     */
    public static long getDuration(@Nullable String path){
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            return (long) Float.parseFloat(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
