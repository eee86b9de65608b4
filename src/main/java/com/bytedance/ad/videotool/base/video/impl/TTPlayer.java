/*
 * Adapts one TTVideoEngine to the ISyncPlayer calls that AsyncPlayer makes. setDataSource hands
 * the engine a URL plus a data-loader key, then posts onPrepared to the caller's looper. start()
 * then plays the video. Engine callbacks are translated into LifecycleListener calls (buffering,
 * render, completion, error) and into the playing flag. release2() drops the engine, and the next
 * setDataSource builds a new one.
 */
package com.bytedance.ad.videotool.base.video.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;
import com.ss.ttvideoengine.utils.Error;

import com.bytedance.ad.videotool.base.video.abs.ISyncPlayer;

import java.io.IOException;

/**
 * ISyncPlayer over a TTVideoEngine, for AsyncPlayer: the data is a direct play URL. The engine
 * prepares as it starts, so setDataSource reports onPrepared on the caller's looper once it has
 * returned, and start() lets the engine play.
 */
public class TTPlayer implements ISyncPlayer {

    /**
     * After release2() this is null and every call except setDataSource does nothing.
     * setDataSource recreates the engine.
     */
    private TTVideoEngine engine;
    /**
     * This field is never null, so callbacks can use it without checking.
     */
    private LifecycleListener lifecycleListener = new EmptyLifecycleListener();
    private boolean playing;
    /**
     * Once set, looping stays on across setDataSource calls until reset() or setLooping(false)
     * clears it.
     */
    private boolean looping;

    private final VideoEngineListener engineListener = new VideoEngineListener() {
        @Override
        public void onPlaybackStateChanged(TTVideoEngine engine, int state) {
            // 1 is playing; stopped, paused and error are not
            playing = state == 1;
        }

        @Override
        public void onLoadStateChanged(TTVideoEngine engine, int state) {
            // 1 playable, 2 stalled
            if (state == 2) {
                lifecycleListener.onBuffering(true);
            } else if (state == 1) {
                lifecycleListener.onBuffering(false);
            }
        }

        @Override
        public void onRenderStart(TTVideoEngine engine) {
            lifecycleListener.onRender();
        }

        @Override
        public void onVideoSizeChanged(TTVideoEngine engine, int width, int height) {
        }

        @Override
        public void onCompletion(TTVideoEngine engine) {
            lifecycleListener.onCompletion();
        }

        @Override
        public void onError(Error error) {
            playing = false;
            // With no Error object the code is -1. The sub code is always 0, and the Error goes
            // along as the extra.
            lifecycleListener.onError(error != null ? error.getType() : -1, 0, error);
        }

        @Override
        public void onPrepare(TTVideoEngine engine) {
        }

        // setDataSource already reports onPrepared, so this engine callback is left empty.
        @Override
        public void onPrepared(TTVideoEngine engine) {
        }

        @Override
        public void onBufferingUpdate(TTVideoEngine engine, int percent) {
        }

        @Override
        public void onStreamChanged(TTVideoEngine engine, int type) {
        }

        @Override
        public void onVideoStatusException(int status) {
        }
    };

    public TTPlayer() {
        engine = createEngine();
    }

    private TTVideoEngine createEngine() {
        TTVideoEngine videoEngine = new TTVideoEngine(BaseConfig.getApplication(), 0);
        videoEngine.setListener(engineListener);
        return videoEngine;
    }

    @Override
    public void setDataSource(Context context, Object data, boolean looping) throws IOException {
        // A non-String or empty URL fails with an IOException before the engine is touched.
        if (!(data instanceof String) || ((String) data).isEmpty()) {
            throw new IOException("no play url: " + data);
        }
        if (engine == null) {
            engine = createEngine();
        }
        String url = (String) data;
        // The key is the URL's hashCode as a string, the same key PlayerManager.preload uses.
        // Bytes preloaded there are therefore found here.
        engine.setDirectUrlUseDataLoader(url, String.valueOf(url.hashCode()));
        this.looping = this.looping || looping;
        engine.setLooping(this.looping);
        // Posting puts onPrepared after this method has returned. A thread without a looper falls
        // back to the main looper.
        Looper looper = Looper.myLooper();
        new Handler(looper != null ? looper : Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                lifecycleListener.onPrepared();
            }
        });
    }

    @Override
    public void reset() {
        if (engine != null) {
            // reset() stops the engine but keeps it, so it can be reused.
            engine.stop();
        }
        playing = false;
        looping = false;
    }

    @Override
    public void start() {
        if (engine != null) {
            engine.play();
            // playing is set at once rather than waiting for onPlaybackStateChanged.
            playing = true;
        }
    }

    @Override
    public void setLooping(boolean loop) {
        looping = loop;
        if (engine != null) {
            engine.setLooping(loop);
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekTo(long seek) {
        if (engine != null) {
            // The cast to int truncates positions beyond the int range.
            engine.seekTo((int) seek, new SeekCompletionListener() {
                @Override
                public void onCompletion(boolean success) {
                    lifecycleListener.onSeekComplete(success);
                }
            });
        }
    }

    @Override
    public void setLifecycleListener(LifecycleListener listener) {
        // A null listener is replaced by an empty one, which keeps the non-null rule on
        // lifecycleListener.
        lifecycleListener = listener != null ? listener : new EmptyLifecycleListener();
    }

    @Override
    public void setVolume(float left, float right) {
        if (engine != null) {
            engine.setVolume(left, right);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (engine != null) {
            engine.setSurface(surface);
        }
    }

    @Override
    public void pause2() {
        if (engine != null) {
            engine.pause();
        }
        playing = false;
    }

    @Override
    public void stop2() {
        if (engine != null) {
            engine.stop();
        }
        playing = false;
    }

    @Override
    public void release2() {
        if (engine != null) {
            engine.release();
            engine = null;
        }
        playing = false;
    }

    @Override
    public long getCurrentPosition() {
        // Both getters report 0 after release2().
        return engine != null ? engine.getCurrentPlaybackTime() : 0;
    }

    @Override
    public long getDuration() {
        return engine != null ? engine.getDuration() : 0;
    }
}
