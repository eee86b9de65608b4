// Stand-in for the Meishe editing SDK's NvsStreamingContext, the engine: it keeps the timelines it
// creates, moves their playback position in real time and reports it, and compiles a timeline into
// a real MP4 file (a copy of the source when the timeline is one whole video clip, otherwise a file
// of the timeline's size and duration, see MediaFileProbe). Callbacks come on the main thread, in
// the engine's order: playback positions then EOF; compile progress, finished, then completed.
// Licence: init takes the licence file the app names but this stand-in verifies no licence; it runs
// as the unlicensed engine does, and asset packages that need a licence are refused (see
// NvsAssetPackageManager).
package com.meicam.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ss.android.medialib.MediaFileProbe;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NvsStreamingContext {
    public static final int STREAMING_ENGINE_STATE_STOPPED = 0;
    public static final int STREAMING_ENGINE_STATE_PLAYBACK = 3;
    public static final int STREAMING_ENGINE_STATE_SEEKING = 4;
    public static final int STREAMING_ENGINE_STATE_COMPILE = 5;

    static final List<String> BUILTIN_TRANSITIONS = Collections.unmodifiableList(Arrays.asList(
            "Fade", "Turning", "Swap", "Stretch In", "Page Curl", "Lens Flare", "Star", "Dip To Black",
            "Dip To White", "Push To Right", "Push To Top", "Upper Left Into"));

    private static final long TICK_MS = 40;
    private static final int COMPILE_STEPS = 10;

    private static NvsStreamingContext instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NvsAssetPackageManager assetPackageManager = new NvsAssetPackageManager();
    private CompileCallback compileCallback;
    private CompileCallback2 compileCallback2;
    private PlaybackCallback playbackCallback;
    private PlaybackCallback2 playbackCallback2;
    private StreamingEngineCallback streamingEngineCallback;

    private int state = STREAMING_ENGINE_STATE_STOPPED;
    private NvsTimeline activeTimeline;
    private long playStartPos;
    private long playEndPos;
    private long playStartUptime;
    private Runnable pending;

    private NvsStreamingContext(Context context) {
        this.context = context;
    }

    /**
     * licenseFilePath and flags are ignored: no licence is checked, and the first call's
     * application context stays in use for every later call.
     */
    public static synchronized NvsStreamingContext init(Context context, String licenseFilePath, int flags) {
        if (instance == null) {
            instance = new NvsStreamingContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Null until init has run. */
    public static synchronized NvsStreamingContext getInstance() {
        return instance;
    }

    public interface CompileCallback {
        void onCompileProgress(NvsTimeline timeline, int progress);

        void onCompileFinished(NvsTimeline timeline);

        void onCompileFailed(NvsTimeline timeline);
    }

    public interface CompileCallback2 {
        void onCompileCompleted(NvsTimeline timeline, boolean isCanceled);
    }

    public interface PlaybackCallback {
        void onPlaybackPreloadingCompletion(NvsTimeline timeline);

        void onPlaybackStopped(NvsTimeline timeline);

        void onPlaybackEOF(NvsTimeline timeline);
    }

    public interface PlaybackCallback2 {
        void onPlaybackTimelinePosition(NvsTimeline timeline, long position);
    }

    public interface StreamingEngineCallback {
        void onStreamingEngineStateChanged(int state);

        void onFirstVideoFramePresented(NvsTimeline timeline);
    }

    public void setCompileCallback(CompileCallback callback) {
        this.compileCallback = callback;
    }

    public void setCompileCallback2(CompileCallback2 callback) {
        this.compileCallback2 = callback;
    }

    public void setPlaybackCallback(PlaybackCallback callback) {
        this.playbackCallback = callback;
    }

    public void setPlaybackCallback2(PlaybackCallback2 callback) {
        this.playbackCallback2 = callback;
    }

    public void setStreamingEngineCallback(StreamingEngineCallback callback) {
        this.streamingEngineCallback = callback;
    }

    public NvsTimeline createTimeline(NvsVideoResolution videoEditRes, NvsRational videoFps, NvsAudioResolution audioEditRes) {
        if (videoEditRes == null || videoEditRes.imageWidth <= 0 || videoEditRes.imageHeight <= 0
                || videoFps == null || videoFps.num <= 0 || videoFps.den <= 0) {
            return null;
        }
        return new NvsTimeline(videoEditRes, videoFps, audioEditRes);
    }

    /**
     * No list of timelines is kept, so nothing is freed here, unlike the SDK, which releases the
     * timeline; this only stops the engine when the timeline is the active one.
     */
    public boolean removeTimeline(NvsTimeline timeline) {
        if (timeline == null) {
            return false;
        }
        if (timeline == activeTimeline) {
            stop();
        }
        return true;
    }

    public boolean connectTimelineWithLiveWindow(NvsTimeline timeline, NvsLiveWindow liveWindow) {
        if (timeline == null || liveWindow == null) {
            return false;
        }
        liveWindow.timeline = timeline;
        return true;
    }

    /**
     * Empty in this stub; the SDK frees its cached rendering resources here.
     */
    public void clearCachedResources(boolean asynchronous) {
    }

    public NvsAssetPackageManager getAssetPackageManager() {
        return assetPackageManager;
    }

    /**
     * A fixed list of names; the SDK reports the transitions its engine has built in.
     */
    public List<String> getAllBuiltinVideoTransitionNames() {
        return BUILTIN_TRANSITIONS;
    }

    /** The family name is the font file's name; "assets:/" paths are looked up in the app's assets. Empty when missing. */
    public String registerFontByFilePath(String fontFilePath) {
        if (fontFilePath == null) {
            return "";
        }
        String assetPrefix = "assets:/";
        if (fontFilePath.startsWith(assetPrefix)) {
            try (InputStream in = context.getAssets().open(fontFilePath.substring(assetPrefix.length()))) {
                in.read();
            } catch (Exception e) {
                return "";
            }
        } else if (!new File(fontFilePath).isFile()) {
            return "";
        }
        // The SDK returns the family name stored inside the font file; this stub only strips the
        // directory and extension from the path, so "assets:/fonts/Foo-Bold.ttf" gives "Foo-Bold".
        String name = fontFilePath.substring(fontFilePath.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public NvsAVFileInfo getAVFileInfo(String avFilePath) {
        MediaFileProbe probe = MediaFileProbe.probe(avFilePath);
        return probe == null ? null : new NvsAVFileInfo(probe);
    }

    public NvsVideoFrameRetriever createVideoFrameRetriever(String videoFilePath) {
        MediaFileProbe probe = MediaFileProbe.probe(videoFilePath);
        if (probe == null || probe.type != MediaFileProbe.TYPE_VIDEO) {
            return null;
        }
        return new NvsVideoFrameRetriever(probe);
    }

    public long getTimelineCurrentPosition(NvsTimeline timeline) {
        if (timeline == null) {
            return -1;
        }
        if (timeline == activeTimeline && state == STREAMING_ENGINE_STATE_PLAYBACK) {
            return currentPlaybackPosition();
        }
        return timeline.position;
    }

    private long currentPlaybackPosition() {
        long pos = playStartPos + (SystemClock.uptimeMillis() - playStartUptime) * 1000L;
        return Math.min(pos, playEndPos);
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            if (streamingEngineCallback != null) {
                streamingEngineCallback.onStreamingEngineStateChanged(newState);
            }
        }
    }

    /**
     * videoSizeMode and flags are ignored and no frame is rendered; the SEEKING and STOPPED state
     * changes are both reported synchronously inside this call.
     */
    public boolean seekTimeline(NvsTimeline timeline, long timestamp, int videoSizeMode, int flags) {
        if (timeline == null || timestamp < 0 || timestamp > timeline.getDuration()) {
            return false;
        }
        cancelPending();
        if (activeTimeline != null && activeTimeline != timeline) {
            activeTimeline.position = getTimelineCurrentPosition(activeTimeline);
        }
        setState(STREAMING_ENGINE_STATE_SEEKING);
        timeline.position = timestamp;
        activeTimeline = timeline;
        setState(STREAMING_ENGINE_STATE_STOPPED);
        return true;
    }

    public boolean playbackTimeline(final NvsTimeline timeline, long startTime, long endTime, int videoSizeMode, boolean preload, int flags) {
        long duration = timeline == null ? 0 : timeline.getDuration();
        if (timeline == null || startTime < 0 || startTime >= duration) {
            return false;
        }
        if (state != STREAMING_ENGINE_STATE_STOPPED) {
            stop();
        }
        activeTimeline = timeline;
        playStartPos = startTime;
        playEndPos = endTime < 0 || endTime > duration ? duration : endTime;
        playStartUptime = SystemClock.uptimeMillis();
        timeline.position = startTime;
        setState(STREAMING_ENGINE_STATE_PLAYBACK);
        // The preload and first-frame callbacks fire at once, before any tick, since this stub
        // decodes and presents nothing.
        if (preload && playbackCallback != null) {
            playbackCallback.onPlaybackPreloadingCompletion(timeline);
        }
        if (streamingEngineCallback != null) {
            streamingEngineCallback.onFirstVideoFramePresented(timeline);
        }
        pending = new Runnable() {
            @Override
            public void run() {
                long pos = currentPlaybackPosition();
                timeline.position = pos;
                if (playbackCallback2 != null) {
                    playbackCallback2.onPlaybackTimelinePosition(timeline, pos);
                }
                if (pos >= playEndPos) {
                    pending = null;
                    setState(STREAMING_ENGINE_STATE_STOPPED);
                    if (playbackCallback != null) {
                        playbackCallback.onPlaybackEOF(timeline);
                    }
                } else if (pending == this) {
                    handler.postDelayed(this, TICK_MS);
                }
            }
        };
        handler.postDelayed(pending, TICK_MS);
        return true;
    }

    public boolean compileTimeline(final NvsTimeline timeline, final long startTime, final long endTime, final String outputFilePath,
                                   int videoResolutionGrade, int videoBitrateGrade, int flags) {
        // videoResolutionGrade, videoBitrateGrade and flags are ignored: the output takes the
        // timeline's own resolution rather than the grade's size the SDK encodes at, and progress
        // comes from ten fixed steps of TICK_MS rather than from encoding.
        if (timeline == null || outputFilePath == null || endTime <= startTime || endTime > timeline.getDuration()) {
            return false;
        }
        if (state != STREAMING_ENGINE_STATE_STOPPED) {
            stop();
        }
        activeTimeline = timeline;
        setState(STREAMING_ENGINE_STATE_COMPILE);
        pending = new Runnable() {
            private int step;

            @Override
            public void run() {
                if (pending != this) {
                    return;
                }
                if (step < COMPILE_STEPS) {
                    if (compileCallback != null) {
                        compileCallback.onCompileProgress(timeline, step * 100 / COMPILE_STEPS);
                    }
                    step++;
                    handler.postDelayed(this, TICK_MS);
                    return;
                }
                pending = null;
                boolean written = writeOutput(timeline, startTime, endTime, outputFilePath);
                setState(STREAMING_ENGINE_STATE_STOPPED);
                if (!written) {
                    if (compileCallback != null) {
                        compileCallback.onCompileFailed(timeline);
                    }
                    return;
                }
                if (compileCallback != null) {
                    compileCallback.onCompileProgress(timeline, 100);
                    compileCallback.onCompileFinished(timeline);
                }
                if (compileCallback2 != null) {
                    compileCallback2.onCompileCompleted(timeline, false);
                }
            }
        };
        handler.post(pending);
        return true;
    }

    private static boolean writeOutput(NvsTimeline timeline, long startTime, long endTime, String outputFilePath) {
        NvsVideoTrack track = timeline.getVideoTrackByIndex(0);
        if (timeline.videoTrackCount() == 1 && track != null && track.getClipCount() == 1 && startTime == 0) {
            NvsVideoClip clip = track.getClipByIndex(0);
            if (clip.getVideoType() == NvsVideoClip.VIDEO_CLIP_TYPE_AV && clip.trimIn == 0
                    && clip.trimOut == clip.fileDuration && clip.speed == 1d && endTime == clip.getOutPoint()) {
                return MediaFileProbe.copy(clip.getFilePath(), outputFilePath);
            }
        }
        NvsVideoResolution res = timeline.getVideoRes();
        return MediaFileProbe.writeMp4(outputFilePath, res.imageWidth, res.imageHeight, (endTime - startTime) / 1000L);
    }

    private void cancelPending() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    public void stop() {
        stop(0);
    }

    /** Stops playback (reporting onPlaybackStopped) or cancels a compile (reporting it completed as canceled). */
    public void stop(int flags) {
        // flags is ignored in this stub.
        int was = state;
        NvsTimeline timeline = activeTimeline;
        if (was == STREAMING_ENGINE_STATE_PLAYBACK && timeline != null) {
            timeline.position = currentPlaybackPosition();
        }
        cancelPending();
        setState(STREAMING_ENGINE_STATE_STOPPED);
        if (timeline == null) {
            return;
        }
        if (was == STREAMING_ENGINE_STATE_PLAYBACK && playbackCallback != null) {
            playbackCallback.onPlaybackStopped(timeline);
        } else if (was == STREAMING_ENGINE_STATE_COMPILE && compileCallback2 != null) {
            compileCallback2.onCompileCompleted(timeline, true);
        }
    }
}
