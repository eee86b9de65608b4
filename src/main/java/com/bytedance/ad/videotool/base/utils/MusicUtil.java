/*
 * Helpers for audio tracks: reading a file's duration with MediaMetadataRetriever, and checking
 * that a MusicModel carries a non-empty list of play URLs.
 */
package com.bytedance.ad.videotool.base.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.support.annotation.Nullable;

import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.shortvideo.model.MusicModel;
import com.bytedance.ad.videotool.utils.SystemUtils;

public class MusicUtil {

    public static long getDuration(@Nullable String path){
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            // The duration metadata comes back as a string, which is parsed as a float and
            // truncated to long. A bad path or missing value throws, and that is caught, so -1
            // means the duration could not be read.
            return (long) Float.parseFloat(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release runs on every path, and its own failure is caught so it cannot change the
            // value being returned.
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * A track can be played and downloaded only when it has a play URL. Otherwise false, with a
     * toast when asked.
     */
    public static boolean isMusicValid(@Nullable MusicModel model, Context context, boolean showToast) {
        // The && chain stops at the first null, so no getter is ever called on a null result.
        boolean valid = model != null && model.getMusic() != null && model.getMusic().getPlayUrl() != null
                && model.getMusic().getPlayUrl().getUrlList() != null && !model.getMusic().getPlayUrl().getUrlList().isEmpty();
        if (!valid && showToast) {
            SystemUtils.showToast(R.string.music_downloading_failed);
        }
        return valid;
    }
}
