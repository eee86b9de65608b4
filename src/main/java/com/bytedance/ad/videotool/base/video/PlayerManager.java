package com.bytedance.ad.videotool.base.video;

import android.text.TextUtils;
import android.view.Surface;

import com.bytedance.ad.videotool.base.event.PlayerEvent;
import com.bytedance.ad.videotool.base.feed.VideoUrlModel;
import com.bytedance.ad.videotool.base.video.abs.AsyncPlayer;
import com.bytedance.ad.videotool.base.video.abs.IAsyncPlayer;
import com.bytedance.ad.videotool.base.video.factory.PlayerFactory;
import com.ss.android.ugc.aweme.base.fp.compat.SupplierC;
import com.ss.ttvideoengine.TTVideoEngine;

/**
 * The one AsyncPlayer of the single-video screens. It plays a VideoUrlModel into the surface set
 * last, tells the UI listener everything the player reports, plus onPrepare and onPlayStart when
 * it prepares a source, and knows whether the current source has rendered (isPrepared).
 */
public class PlayerManager {

    private static volatile PlayerManager instance;

    /**
     * Bytes of a neighbouring video that preload() puts in the engine's data-loader cache.
     */
    private static final long PRELOAD_SIZE = 800 * 1024L;

    private final AsyncPlayer player;
    private IAsyncPlayer.OnUIPlayListener uiListener;
    private String currentId;
    private volatile boolean prepared;

    public static PlayerManager getInstance() {
        if (instance == null) {
            synchronized (PlayerManager.class) {
                if (instance == null) {
                    instance = new PlayerManager();
                }
            }
        }
        return instance;
    }

    private PlayerManager() {
        player = new AsyncPlayer(PlayerFactory.Type.Ijk);
        player.setPlayListener(playerListener);
    }

    public void setPlayListener(IAsyncPlayer.OnUIPlayListener listener) {
        this.uiListener = listener;
    }

    public void setOnUIPlayListener(IAsyncPlayer.OnUIPlayListener listener) {
        setPlayListener(listener);
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    /**
     * True once the current source has rendered its first frame, until it is stopped or replaced.
     */
    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Prepares the model and plays it as soon as it is ready.
     *
     * @param writeHistory the callers' flag for a play-history entry; this manager keeps no
     *                     history, so it does not change playback
     */
    public void play(VideoUrlModel model, boolean writeHistory) {
        if (model == null) {
            return;
        }
        final String url = model.getPlayUrl();
        prepared = false;
        currentId = model.sourceId;
        if (uiListener != null) {
            uiListener.onPrepare(currentId);
        }
        player.prepare2(new IAsyncPlayer.PrepareData(new SupplierC<Object>() {
            @Override
            public Object get() {
                return url;
            }
        }, currentId, true, PrepareConfig.Normal, true, null));
        if (uiListener != null) {
            uiListener.onPlayStart(currentId);
        }
    }

    public void play(VideoUrlModel model, IAsyncPlayer.OnUIPlayListener listener) {
        setPlayListener(listener);
        play(model, false);
    }

    /**
     * Resumes the model when it is the current source, else plays it from the start.
     */
    public void start(VideoUrlModel model, IAsyncPlayer.OnUIPlayListener listener) {
        setPlayListener(listener);
        if (model != null && !TextUtils.isEmpty(model.sourceId) && TextUtils.equals(model.sourceId, currentId)) {
            player.resume2(currentId);
        } else {
            play(model, false);
        }
    }

    /**
     * Loads the start of another video into the engine's cache so it starts fast when played.
     */
    public void preload(VideoUrlModel model) {
        if (model == null || TextUtils.isEmpty(model.getPlayUrl())) {
            return;
        }
        String key = String.valueOf(model.getPlayUrl().hashCode());
        TTVideoEngine.addTask(key, key, model.getPlayUrl(), PRELOAD_SIZE);
    }

    public void pause2() {
        player.pause2();
    }

    public void stop2() {
        prepared = false;
        player.stop2();
    }

    private final IAsyncPlayer.OnUIPlayListener playerListener = new IAsyncPlayer.OnUIPlayListener() {
        @Override
        public void onPlayStart(String id) {
            if (uiListener != null) {
                uiListener.onPlayStart(id);
            }
        }

        @Override
        public void onPlayerEvent(PlayerEvent playerEvent) {
            prepared = true;
            if (uiListener != null) {
                uiListener.onPlayerEvent(playerEvent);
            }
        }

        @Override
        public void onBuffering(boolean buffering) {
            if (uiListener != null) {
                uiListener.onBuffering(buffering);
            }
        }

        @Override
        public void onResume2(String id) {
            if (uiListener != null) {
                uiListener.onResume2(id);
            }
        }

        @Override
        public void onPause2(String id) {
            if (uiListener != null) {
                uiListener.onPause2(id);
            }
        }

        @Override
        public void onCompletion(String id) {
            if (uiListener != null) {
                uiListener.onCompletion(id);
            }
        }

        @Override
        public void onRenderStart(String id) {
            prepared = true;
            if (uiListener != null) {
                uiListener.onRenderStart(id);
            }
        }

        @Override
        public void onPrepare(String id) {
            if (uiListener != null) {
                uiListener.onPrepare(id);
            }
        }

        @Override
        public void onError(MediaError mediaError) {
            prepared = false;
            if (uiListener != null) {
                uiListener.onError(mediaError);
            }
        }

        @Override
        public void onRetryError(MediaError mediaError) {
            if (uiListener != null) {
                uiListener.onRetryError(mediaError);
            }
        }

        @Override
        public void onProgress(long pos) {
            if (uiListener != null) {
                uiListener.onProgress(pos);
            }
        }
    };
}
