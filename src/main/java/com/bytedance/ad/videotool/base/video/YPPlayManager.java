/*
 * Wraps one shared TTVideoEngine that plays either a feed item or a plain URL, and relays engine
 * callbacks and the playback position to a single PlayStateListener on the main thread. The
 * constructor configures the engine, its disk cache and data loader, and then starts a
 * worker-thread ticker that posts the position every 60 ms until release. playFeedItem prefers a
 * VideoModel parsed from the item's JSON and cached by video id, and falls back to a
 * Base64-decoded URL. playUrl always takes the URL path, and directUrlMode records which path
 * getCurrentUrl and play read from. release tears down the engine, the ticker thread and the data
 * loader, and clears the singleton so the next getInstance builds a fresh engine.
 */
package com.bytedance.ad.videotool.base.video;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.LruCache;
import android.view.Surface;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.base.video.impl.TTVideoDataSource;
import com.bytedance.ad.videotool.utils.DebugLog;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.ugc.aweme.video.FileHelper;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;
import com.ss.ttvideoengine.log.VideoEventManager;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.model.VideoRef;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton around a TTVideoEngine that plays feed items or direct URLs and
 * forwards playback state to a listener on the main thread.
 */

public class YPPlayManager {

    /**
     * Callbacks relayed from the engine, each invoked on the main thread through mainHandler;
     * onProgress fires about every 60 ms from construction until release, whether or not a video
     * is playing.
     */
    public interface PlayStateListener {
        void onRenderStart2();

        void onLoadStateChanged2(int state);

        void onError2(int errorType, String description);

        void onCompletion2();

        void onPlaybackStateChanged2(int stateChange);

        void onProgress(int current);
    }

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed manager;
     * release sets it back to null.
     */
    private static volatile YPPlayManager instance = null;

    private TTVideoEngine engine;

    /**
     * Set true by play and by the engine reporting playback state 1, and false by pause and by any
     * other reported state.
     */
    private boolean playing;

    private YPPlayManager.PlayStateListener stateListener;

    /**
     * Parsed VideoModels keyed by feed item video id, holding at most 15; adding a 16th evicts the
     * least recently used one. Only playFeedItem adds entries, while preload just reads them.
     */
    private LruCache<String, VideoModel> videoModelCache = new LruCache<>(15);

    /**
     * True after a URL was handed to the engine directly and false after a VideoModel was set;
     * getCurrentUrl uses it to choose between currentUrl and the feed item's encoded URL.
     */
    private boolean directUrlMode = false;

    private String currentUrl;

    /**
     * The unsynchronized check keeps later calls lock-free, and the second check inside the lock
     * stops two threads that both saw null from each building an engine.
     */
    public static YPPlayManager getInstance() {
        if (instance == null) {
            synchronized (YPPlayManager.class) {
                if (instance == null) {
                    instance = new YPPlayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Field initializers such as engineListener and progressTicker run before this body, so they
     * are already non-null when they are registered and posted below.
     */
    private YPPlayManager() {
        this.engine = new TTVideoEngine(BaseConfig.getApplication(), 0);

        engine.configResolution(Resolution.SuperHigh);
        engine.setIntOption(4, 2);
        engine.setIntOption(8, 1);

        // The music stream volume is an integer index passed straight in as a float, so index 7
        // becomes setVolume(7f, 7f).
        AudioManager am = (AudioManager) BaseConfig.getApplication().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            float volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            engine.setVolume(volume, volume);
        }
        engine.setLooping(true);
        engine.setListener(engineListener);

        //init-cache;
        try {
            // Cache location and limits are set before startDataLoader is called; any exception
            // here is only logged, and construction carries on.
            engine.setIntOption(160, 1);
            TTVideoEngine.setStringValue(0, FileHelper.a(FileHelper.b(), "cache").getPath());
            TTVideoEngine.setIntValue(1, 3 * 1000 * 1024);
            TTVideoEngine.setIntValue(3, 151000);
            TTVideoEngine.setIntValue(2, 151000);
            TTVideoEngine.startDataLoader(BaseConfig.getApplication());
        } catch (Exception e) {
            Log.e("YPPlayManager", "YPPlayManager: " + e.getMessage());
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("aid", 2087);
        map.put("app_name", "yipai");
        map.put("device_id", TeaAgent.c());
        TTVideoEngine.setSettingConfig(BaseConfig.getApplication(), map);
        TTVideoEngineLog.turnOn(1, 1);
        // If the worker thread cannot be started, both handlers fall back to the main looper and
        // the ticker then runs on the main thread.
        HandlerThread thread = null;
        try {
            thread = new HandlerThread("YPPlayManager");
            thread.start();
        } catch (Exception e) {
            thread = null;
            DebugLog.logError("YPPlayManager", "YPPlayManager: init handthread fail");
        }

        mainHandler = new Handler(Looper.getMainLooper());
        workHandler = new Handler(thread == null ? Looper.getMainLooper() : thread.getLooper());
        // Starts the progress loop at once; it keeps rescheduling itself until release removes it.
        workHandler.post(progressTicker);
    }

    /**
     * Assigned in the constructor; every listener callback and every progress report is posted
     * through it.
     */
    private Handler mainHandler;

    /**
     * Runs progressTicker; it is backed by the HandlerThread or, if starting that failed, by the
     * main looper.
     */
    private Handler workHandler;

    /**
     * Last item passed to playFeedItem; getCurrentUrl decodes its URL when the manager is not in
     * direct URL mode.
     */
    private FeedItem feedItem;

    // Reports the playback position to the listener every 60 ms.
    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            // The position is read inside the main-thread post, so the engine query and the
            // listener call both happen on the main thread.
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (stateListener != null && engine != null) {
                            stateListener.onProgress(engine.getCurrentPlaybackTime());
                        }
                    }
                });
            }
            if (workHandler != null) {
                // Removing any pending tick before scheduling keeps at most one tick queued; 60 ms
                // spacing gives roughly 16 updates per second.
                workHandler.removeCallbacks(progressTicker);
                workHandler.postDelayed(progressTicker, 60L);
            }
        }
    };

    /**
     * In feed mode the item's mVideoUrl is Base64-decoded and turned into a String with the
     * platform default charset; the result is null when no URL was set and no feed item is held.
     */
    public String getCurrentUrl() {
        if (directUrlMode) {
            return currentUrl;
        } else if (feedItem != null) {
            return new String(Base64.decode(feedItem.mVideoUrl, Base64.DEFAULT));
        }
        return null;
    }

    /**
     * Sets the same engine option key 4 that the constructor initializes to 2.
     */
    public void setPlayerOption(int surfaceContext) {
        if (engine != null) {
            engine.setIntOption(4,
                    surfaceContext);
        }
    }

    /**
     * Null or empty URIs are ignored and leave the previous mode and URL untouched; otherwise the
     * engine loads the URI through its data loader under the given id, and the mode switches to
     * direct.
     */
    private void playDirectUrl(String videoId, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        currentUrl = uri;
        if (engine != null) {
            engine.setDirectUrlUseDataLoader(uri, videoId);
        }
        directUrlMode = true;
    }

    public void setSurface(Surface surface) {
        if (engine != null) {
            engine.setSurface(surface);
        }
    }

    /**
     * Returns the engine position, or -1 when no engine exists.
     */
    public long getPlaybackTime() {
        if (engine != null) {
            return engine.getCurrentPlaybackTime();
        }
        return -1;
    }

    /**
     * Resumes the source that is already loaded, and does nothing until a URL or a feed item has
     * made getCurrentUrl non-empty. It reapplies the engine's own volume before playing.
     */
    public void play() {
        String uri = getCurrentUrl();
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        playing = true;
        if (engine != null) {
            engine.setVolume(engine.getVolume(), engine.getVolume());
            engine.play();
        }
    }

    /**
     * Plays a URL from scratch: the engine is stopped, given the surface, then loaded with the URL
     * serving as both video id and address.
     */
    public void playUrl(Surface surface, String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // A manager left over after release is no longer the singleton, so the call is forwarded
        // to the current instance, which getInstance creates if needed.
        if (instance != this) {
            getInstance().playUrl(surface, videoUrl);
            return;
        }
        if (engine != null) {
            engine.stop();
        }
        setSurface(surface);
        playDirectUrl(videoUrl, videoUrl);
        if (engine != null) {
            engine.setVolume(engine.getVolume(), engine.getVolume());
            engine.play();
        }
    }

    /**
     * Stops the engine, then plays the item from a VideoModel taken from the cache or parsed from
     * videoRefJsonStr; when neither yields a model, the item's Base64 URL is decoded and played
     * directly.
     */
    public void playFeedItem(Surface surface, FeedItem item) {
        if (item == null) {
            return;
        }
        this.feedItem = item;
        if (instance != this) {
            getInstance().playFeedItem(surface, item);
            return;
        }
        if (engine != null) {
            engine.stop();
        }
        setSurface(surface);
        // A cache hit by videoId skips JSON parsing; a miss with JSON parses and stores the model,
        // and a JSON or field-extraction failure is logged and leaves videoModel null, so the
        // direct-URL branch runs.
        VideoModel videoModel = videoModelCache.get(item.videoId);
        if (videoModel == null && item.videoRefJsonStr != null) {
            try {
                VideoRef videoRef = new VideoRef();
                videoRef.extractFields(new JSONObject(item.videoRefJsonStr));
                videoModel = new VideoModel();
                videoModel.setVideoRef(videoRef);
                videoModelCache.put(item.videoId, videoModel);
            } catch (Throwable e) {
                Log.e("YPPlayManager", "createVideoModel:" + e.getMessage());
            }
        }
        if (videoModel != null) {
            // The data source is built from the item's videoId and palyToken and set before the
            // model; directUrlMode is cleared, so getCurrentUrl then decodes feedItem.mVideoUrl.
            TTVideoDataSource dataSource = new TTVideoDataSource(item.videoId, item.palyToken);
            engine.setDataSource(dataSource);
            engine.setVideoModel(videoModel);
            directUrlMode = false;
        } else {
            String videoUrl = item.mVideoUrl;
            videoUrl = new String(Base64.decode(videoUrl, Base64.DEFAULT));
            playDirectUrl(item.videoId, videoUrl);
        }
        if (engine != null) {
            engine.setVolume(engine.getVolume(), engine.getVolume());
            engine.play();
        }
    }

    /**
     * Clears playing at once instead of waiting for the engine's state callback.
     */
    public void pause() {
        playing = false;
        if (engine != null) {
            engine.pause();
        }
    }

    public void stop() {
        if (engine != null) {
            engine.stop();
        }
    }

    /**
     * Quitting the looper only when it is not the main looper ends the worker thread without
     * stopping the app's main loop. Clearing instance means the next getInstance builds a new
     * engine and starts the data loader again.
     */
    public void release() {
        if (engine != null) {
            engine.release();
        }
        feedItem = null;
        if (workHandler != null) {
            workHandler.removeCallbacks(progressTicker);
            if (workHandler.getLooper() != Looper.getMainLooper()) {
                workHandler.getLooper().quit();
            }
        }
        instance = null;
        stateListener = null;
        TTVideoEngine.closeDataLoader();
    }

    /**
     * The target is cast to int, so values above Integer.MAX_VALUE wrap; the outcome is only
     * logged by seekListener.
     */
    public void seekTo(long target) {
        if (engine != null) {
            engine.seekTo((int) target, seekListener);
        }
    }

    private SeekCompletionListener seekListener = new SeekCompletionListener() {
        @Override
        public void onCompletion(boolean sucess) {
            DebugLog.logDebug("YPPlayManager", "seek: " + sucess);
        }
    };

    public void setVolume(float dest) {
        if (engine != null) {
            engine.setVolume(dest, dest);
        }
    }

    /**
     * Only one listener is held: a new one replaces the old, and null stops all callbacks.
     */
    public void setPlayStateListener(PlayStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Reflects whichever came last of play, pause or an engine state report.
     */
    public boolean isPlaying() {
        return playing;
    }

    /**
     * Queues a download task without touching current playback: a cached or freshly parsed
     * VideoModel is queued at SuperHigh resolution, and otherwise the decoded URL is queued with
     * videoId as both key and id. A model parsed here is not put into videoModelCache.
     */
    public void preload(FeedItem feedItem) {
        if (feedItem == null) {
            return;
        }
        VideoModel videoModel = videoModelCache.get(feedItem.videoId);
        if (videoModel == null && feedItem.videoRefJsonStr != null) {
            try {
                VideoRef videoRef = new VideoRef();
                videoRef.extractFields(new JSONObject(feedItem.videoRefJsonStr));
                videoModel = new VideoModel();
                videoModel.setVideoRef(videoRef);
            } catch (Throwable e) {
                Log.e("YPPlayManager", "createVideoModel:" + e.getMessage());
            }
        }
        if (videoModel != null) {
            TTVideoEngine.addTask(
                    videoModel,
                    Resolution.SuperHigh,
                    30001024L);
        } else {
            TTVideoEngine.addTask(
                    feedItem.videoId,
                    feedItem.videoId,
                    new String(Base64.decode(feedItem.mVideoUrl, Base64.DEFAULT))
                    , 30001024L);
        }
    }

    /**
     * Each callback that reaches the listener is re-posted to the main thread, and the listener is
     * read only when the post runs, so a listener cleared in between receives nothing.
     */
    private VideoEngineListener engineListener = new VideoEngineListener() {
        @Override
        public void onPlaybackStateChanged(TTVideoEngine engine, final int state) {
            // Updated on the engine's callback thread before the post, so isPlaying can change
            // before the listener hears of it.
            playing = state == 1;
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (stateListener != null) {
                            stateListener.onPlaybackStateChanged2(state);
                        }
                    }
                });
            }
        }

        @Override
        public void onLoadStateChanged(TTVideoEngine engine, final int state) {
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (stateListener != null) {
                            stateListener.onLoadStateChanged2(state);
                        }
                    }
                });
            }
        }

        @Override
        public void onRenderStart(TTVideoEngine engine) {
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (stateListener != null) {
                            stateListener.onRenderStart2();
                        }
                    }
                });
            }
        }

        @Override
        public void onVideoSizeChanged(TTVideoEngine engine, int width, int height) {

        }

        @Override
        public void onCompletion(TTVideoEngine engine) {
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (stateListener != null) {
                            stateListener.onCompletion2();
                        }
                    }
                });
            }
        }

        @Override
        public void onError(final com.ss.ttvideoengine.utils.Error error) {
            // A null error reaches no listener, but queued engine events are still popped and
            // reported.
            if (mainHandler != null && error != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (stateListener != null) {
                            stateListener.onError2(error.getType(), error.description);
                        }
                    }
                });
            }
            // Drains all queued engine events into a single report, so each event is sent once.
            JSONArray array = VideoEventManager.instance.popAllEvents();
            if (array != null) {
                UILog.builder("video_play_exception_info")
                        .putParam("exception_info", array.toString())
                        .report()
                        .submit();
            }
        }

        @Override
        public void onPrepare(TTVideoEngine engine) {

        }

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

}
