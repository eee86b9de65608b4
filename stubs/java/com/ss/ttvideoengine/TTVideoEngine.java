// Stand-in for the TTVideoEngine player. It decodes and shows nothing: it fetches the video file it
// is given (a direct URL or the first play address of a VideoModel) into its data-loader cache, reads
// the file's length and size from its headers (see MediaFileProbe), then moves the playback position
// in real time and reports, in the player's order: onPrepare, onPrepared, onVideoSizeChanged, load
// state playable, playback state playing, onRenderStart; at the end onCompletion (and, unless
// looping, playback state stopped). A file that can't be fetched or read gives onError. Callbacks
// come on the main thread.
package com.ss.ttvideoengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.ss.android.medialib.MediaFileProbe;
import com.ss.ttvideoengine.log.VideoEventManager;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.utils.Error;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TTVideoEngine {
    public static final int PLAYBACK_STATE_STOPPED = 0;
    public static final int PLAYBACK_STATE_PLAYING = 1;
    public static final int PLAYBACK_STATE_PAUSED = 2;
    public static final int PLAYBACK_STATE_ERROR = 3;
    public static final int LOAD_STATE_UNKNOWN = 0;
    public static final int LOAD_STATE_PLAYABLE = 1;
    public static final int LOAD_STATE_ERROR = 3;

    private static final long TICK_MS = 100;
    private static final ExecutorService loader = Executors.newSingleThreadExecutor();
    private static final Map<Integer, Integer> intValues = new HashMap<>();
    private static volatile String cacheDir;
    private static volatile boolean dataLoaderStarted;
    private static volatile Context appContext;
    private static Map settingConfig;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Integer> intOptions = new HashMap<>();
    private VideoEngineListener listener;
    private DataSource dataSource;
    private Surface surface;
    private Resolution resolution = Resolution.Standard;
    private boolean looping;
    private float volume = 1f;
    private boolean released;

    private String url;
    private String key;
    private int generation;
    private boolean preparing;
    private boolean prepared;
    private long durationMs;
    private int playbackState = PLAYBACK_STATE_STOPPED;
    private long basePos;
    private long baseUptime;
    private Runnable ticker;

    public TTVideoEngine(Context context, int type) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setStringValue(int key, String value) {
        if (key == 0) {
            cacheDir = value;
        }
    }

    public static void setIntValue(int key, int value) {
        synchronized (intValues) {
            intValues.put(key, value);
        }
    }

    public static void startDataLoader(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        dataLoaderStarted = true;
    }

    public static void closeDataLoader() {
        dataLoaderStarted = false;
    }

    public static void setSettingConfig(Context context, HashMap config) {
        settingConfig = config;
    }

    /** Preloads a video into the cache while the data loader runs. */
    public static void addTask(final String key, String videoId, final String url, long preloadSize) {
        if (!dataLoaderStarted || url == null) {
            return;
        }
        loader.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(key, url);
                } catch (IOException ignored) {
                    // a failed preload is fetched again on play
                }
            }
        });
    }

    public static void addTask(VideoModel videoModel, Resolution resolution, long preloadSize) {
        if (videoModel != null && !videoModel.getUrls().isEmpty()) {
            String url = videoModel.getUrls().get(0);
            addTask(videoModel.getVideoId() != null ? videoModel.getVideoId() : url, videoModel.getVideoId(), url, preloadSize);
        }
    }

    /** The local file for a play address: a local path as it is, a web address fetched into the cache. */
    static File fetch(String key, String url) throws IOException {
        if (url.startsWith("file://")) {
            return new File(url.substring("file://".length()));
        }
        if (url.startsWith("/")) {
            return new File(url);
        }
        File dir = cacheDir != null ? new File(cacheDir) : new File(appContext.getCacheDir(), "ttvideo");
        dir.mkdirs();
        String name = Integer.toHexString((key != null ? key : url).hashCode()) + "_" + Integer.toHexString(url.hashCode());
        File file = new File(dir, name);
        synchronized (TTVideoEngine.class) {
            if (file.isFile()) {
                return file;
            }
            File part = new File(dir, name + ".part");
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try {
                if (conn.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + conn.getResponseCode());
                }
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[32 * 1024];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
            } finally {
                conn.disconnect();
            }
            if (!part.renameTo(file)) {
                throw new IOException("cache not writable");
            }
            return file;
        }
    }

    public void setListener(VideoEngineListener listener) {
        this.listener = listener;
    }

    /**
     * The data source is stored but never called, so this stub plays only a direct URL or the play
     * addresses already in a VideoModel; the real player calls it to build the request that
     * fetches play addresses for a video id.
     */
    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * The surface is only held and dropped on release; this stub never draws a frame to it, unlike
     * the real player, which renders the video onto the surface it is given.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    /**
     * The resolution is stored but never read: play always takes the first play address of the
     * VideoModel, whereas the real player picks the stream of the configured quality.
     */
    public void configResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    public void setIntOption(int key, int value) {
        intOptions.put(key, value);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVolume(float left, float right) {
        this.volume = left;
    }

    public float getVolume() {
        return volume;
    }

    public void setDirectUrlUseDataLoader(String url, String key) {
        setSource(url, key);
    }

    public void setVideoModel(VideoModel videoModel) {
        String first = videoModel == null || videoModel.getUrls().isEmpty() ? null : videoModel.getUrls().get(0);
        setSource(first, videoModel == null ? null : videoModel.getVideoId());
    }

    private void setSource(String url, String key) {
        if (url == null || !url.equals(this.url)) {
            reset();
        }
        this.url = url;
        this.key = key != null ? key : url;
    }

    private void reset() {
        cancelTicker();
        generation++;
        preparing = false;
        prepared = false;
        durationMs = 0;
        basePos = 0;
    }

    public int getCurrentPlaybackTime() {
        return (int) currentPosition();
    }

    public int getDuration() {
        return (int) durationMs;
    }

    private long currentPosition() {
        if (playbackState == PLAYBACK_STATE_PLAYING && prepared) {
            return Math.min(durationMs, basePos + SystemClock.uptimeMillis() - baseUptime);
        }
        return basePos;
    }

    public void play() {
        if (released) {
            return;
        }
        if (prepared) {
            if (playbackState != PLAYBACK_STATE_PLAYING) {
                startTicker();
            }
            return;
        }
        if (preparing) {
            return;
        }
        if (url == null) {
            fail(Error.TYPE_SOURCE, -1, "no play address");
            return;
        }
        preparing = true;
        if (listener != null) {
            listener.onPrepare(this);
        }
        final int gen = generation;
        final String playUrl = url;
        final String playKey = key;
        loader.execute(new Runnable() {
            @Override
            public void run() {
                MediaFileProbe probe = null;
                String failure = null;
                try {
                    probe = MediaFileProbe.probe(fetch(playKey, playUrl).getAbsolutePath());
                    if (probe == null || probe.type != MediaFileProbe.TYPE_VIDEO) {
                        failure = "unsupported video file";
                    }
                } catch (IOException | RuntimeException e) {
                    failure = "fetch failed: " + e.getMessage();
                }
                final MediaFileProbe result = probe;
                final String error = failure;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen != generation || released) {
                            return;
                        }
                        preparing = false;
                        if (error != null) {
                            fail(error.startsWith("fetch") ? Error.TYPE_NETWORK : Error.TYPE_SOURCE, -2, error);
                            return;
                        }
                        onPrepared(result);
                    }
                });
            }
        });
    }

    private void onPrepared(MediaFileProbe probe) {
        prepared = true;
        durationMs = probe.durationMs;
        basePos = Math.min(basePos, durationMs);
        if (listener != null) {
            listener.onBufferingUpdate(this, 100);
            listener.onPrepared(this);
            listener.onVideoSizeChanged(this, probe.width, probe.height);
            listener.onLoadStateChanged(this, LOAD_STATE_PLAYABLE);
        }
        startTicker();
        if (listener != null) {
            listener.onRenderStart(this);
        }
    }

    private void fail(int type, int code, String description) {
        Error error = new Error("TTVideoEngine", type, code, description);
        try {
            VideoEventManager.instance.addEvent(new JSONObject().put("url", url).put("error", error.toString()));
        } catch (Exception ignored) {
            // a record that can't be built is left out
        }
        setPlaybackState(PLAYBACK_STATE_ERROR);
        if (listener != null) {
            listener.onLoadStateChanged(this, LOAD_STATE_ERROR);
            listener.onError(error);
        }
    }

    private void setPlaybackState(int state) {
        if (playbackState != state) {
            playbackState = state;
            if (listener != null) {
                listener.onPlaybackStateChanged(this, state);
            }
        }
    }

    private void startTicker() {
        cancelTicker();
        baseUptime = SystemClock.uptimeMillis();
        setPlaybackState(PLAYBACK_STATE_PLAYING);
        ticker = new Runnable() {
            @Override
            public void run() {
                if (ticker != this) {
                    return;
                }
                if (currentPosition() >= durationMs) {
                    if (looping) {
                        basePos = 0;
                        baseUptime = SystemClock.uptimeMillis();
                        if (listener != null) {
                            listener.onCompletion(TTVideoEngine.this);
                        }
                    } else {
                        basePos = durationMs;
                        ticker = null;
                        setPlaybackState(PLAYBACK_STATE_STOPPED);
                        basePos = 0;
                        if (listener != null) {
                            listener.onCompletion(TTVideoEngine.this);
                        }
                        return;
                    }
                }
                handler.postDelayed(this, TICK_MS);
            }
        };
        handler.postDelayed(ticker, TICK_MS);
    }

    private void cancelTicker() {
        if (ticker != null) {
            handler.removeCallbacks(ticker);
            ticker = null;
        }
    }

    public void pause() {
        if (playbackState == PLAYBACK_STATE_PLAYING) {
            basePos = currentPosition();
            cancelTicker();
            setPlaybackState(PLAYBACK_STATE_PAUSED);
        }
    }

    /** Stops playback; the next play prepares the source again. */
    public void stop() {
        reset();
        if (playbackState != PLAYBACK_STATE_STOPPED) {
            setPlaybackState(PLAYBACK_STATE_STOPPED);
        }
    }

    public void seekTo(int msec, SeekCompletionListener seekListener) {
        boolean ok = prepared && msec >= 0;
        if (ok) {
            basePos = Math.min(msec, durationMs);
            baseUptime = SystemClock.uptimeMillis();
        }
        if (seekListener != null) {
            seekListener.onCompletion(ok);
        }
    }

    public void release() {
        stop();
        reset();
        released = true;
        listener = null;
        surface = null;
    }
}
