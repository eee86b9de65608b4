/*
 * Plays part of an audio file with a MediaPlayer, starting at one position and stopping at an end
 * position, both in milliseconds. A Runnable on a Handler bound to the constructing thread's
 * Looper polls the position, sends it to the listener and reposts itself until the end is reached,
 * then stops and releases the player. The released flag makes release run once and stops the
 * poller after it.
 */
package com.bytedance.ad.videotool.base.shortvideo.countdown;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.ss.android.ugc.aweme.framework.analysis.CrashlyticsWrapper;

/**
 * Plays a range of an audio file and reports the playback position while playing.
 */
public class CountdownMusicPreview {

    public interface OnProgressChangeListener {
        void onProgress(int position);
    }

    final Uri uri;
    final Context context;
    MediaPlayer player;
    Handler handler = new Handler();
    OnProgressChangeListener progressListener;
    boolean released;
    Runnable progressPoller;

    public CountdownMusicPreview(@NonNull Context context, @NonNull Uri uri) {
        this.context = context;
        this.uri = uri;
        // MediaPlayer.create returns null when the uri cannot be prepared; the uri is then logged
        // as an exception and every later method returns early.
        player = MediaPlayer.create(context, uri);
        if (player == null) {
            try {
                throw new IllegalArgumentException(uri.toString());
            } catch (IllegalArgumentException e) {
                CrashlyticsWrapper.logException(e);
            }
        }
    }

    public void setProgressListener(OnProgressChangeListener listener) {
        this.progressListener = listener;
    }

    public void playRange(final int start, final int end) {
        if (player == null) {
            return;
        }
        player.seekTo(start);
        player.start();

        // Reposts with no delay on each pass; if playback is paused it stops reposting, which is
        // why resume posts it again.
        progressPoller = new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                if (player.isPlaying()) {
                    int position = player.getCurrentPosition();
                    if (position < end) {
                        notifyProgress(position);
                        handler.post(this);
                    } else {
                        player.stop();
                        release();
                    }
                }
            }
        };
        handler.post(progressPoller);
    }

    public void pause() {
        if (player == null) {
            return;
        }
        try {
            player.pause();
        } catch (Exception ignored) {

        }
    }

    public void resume() {
        if (player == null) {
            return;
        }
        try {
            player.start();
            if (progressPoller != null) {
                // Removed first so resuming never leaves two copies of the poller queued.
                handler.removeCallbacks(progressPoller);
                handler.post(progressPoller);
            }
        } catch (Exception ignored) {

        }
    }

    private void notifyProgress(int position) {
        if (progressListener != null) {
            progressListener.onProgress(position);
        }
    }

    public void release() {
        if (!released) {
            // Set before the null check, so the poller sees the preview as released even when no
            // player was created.
            released = true;
            if (player == null) {
                return;
            }
            player.release();
        }
    }
}
