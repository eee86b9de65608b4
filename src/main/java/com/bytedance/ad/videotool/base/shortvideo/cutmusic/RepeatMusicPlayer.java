/*
 * Pauses a MediaPlayer when the observed lifecycle pauses and, on destroy, clears pending handler
 * tasks and releases the player.
 */
package com.bytedance.ad.videotool.base.shortvideo.cutmusic;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.media.MediaPlayer;
import android.os.Handler;

public class RepeatMusicPlayer implements LifecycleObserver {

    private MediaPlayer player;

    private Handler handler;

    public void release() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
            player.stop();
            player.release();
            // Nulling the player makes repeated release calls do nothing.
            player = null;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        if (handler != null) {
            // Cleared before release so no queued task touches the player after it is gone.
            handler.removeCallbacksAndMessages(null);
        }
        release();
    }
}
