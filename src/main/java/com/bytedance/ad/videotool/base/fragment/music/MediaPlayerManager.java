package com.bytedance.ad.videotool.base.fragment.music;

import android.media.MediaPlayer;

/**
 * The one MediaPlayer the music pages share, so only one track plays at a time.
 */
public class MediaPlayerManager {
    private static MediaPlayer mediaPlayer;

    /** Null until a MusicDownloadPlayHelper is initialised, and again after it is released. */
    public static synchronized MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    static synchronized MediaPlayer obtain() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    static synchronized void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
