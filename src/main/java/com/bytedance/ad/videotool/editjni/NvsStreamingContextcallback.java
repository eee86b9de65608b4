/*
 * Lets several listeners share the streaming context's single playback, playback-position and
 * engine callback slots. Each add method first calls register, which installs this one shared
 * instance in all three slots of the current context, then stores the listener in its list. Each
 * event is forwarded to every listener in that event's list, in the order they were added. Remove
 * only takes a listener off its list; the slots stay with this object.
 */
package com.bytedance.ad.videotool.editjni;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The streaming context holds one callback of each kind; this object takes those slots and
 * passes every callback on to all the editors that added themselves, so several editors (one
 * per resumed screen) can listen at once.
 */
public class NvsStreamingContextcallback implements NvsStreamingContext.PlaybackCallback,
        NvsStreamingContext.PlaybackCallback2, NvsStreamingContext.StreamingEngineCallback {
    /**
     * Created eagerly with the class, so getInstance always returns the same object.
     */
    private static final NvsStreamingContextcallback INSTANCE = new NvsStreamingContextcallback();

    /**
     * Copy-on-write lists let dispatch loop over a snapshot, so a listener may add or remove
     * listeners while an event is being delivered.
     */
    private final CopyOnWriteArrayList<NvsStreamingContext.PlaybackCallback> playbackCallbacks = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<NvsStreamingContext.PlaybackCallback2> playbackCallbacks2 = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<NvsStreamingContext.StreamingEngineCallback> engineCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Remembers which context holds the slots: a repeat add on the same context skips the setters,
     * while a new context instance gets them set again.
     */
    private NvsStreamingContext registeredContext;

    public static NvsStreamingContextcallback getInstance() {
        return INSTANCE;
    }

    /** Takes the callback slots of the streaming context once it exists. */
    private synchronized void register() {
        NvsStreamingContext context = NvsStreamingContext.getInstance();
        // When the context does not exist yet, nothing is set, and the next add tries again.
        if (context != null && context != registeredContext) {
            context.setPlaybackCallback(this);
            context.setPlaybackCallback2(this);
            context.setStreamingEngineCallback(this);
            registeredContext = context;
        }
    }

    public void addPlaybackCallback(NvsStreamingContext.PlaybackCallback callback) {
        register();
        // Adding the same listener twice keeps one entry, so it still gets each event once.
        playbackCallbacks.addIfAbsent(callback);
    }

    public void removePlaybackCallback(NvsStreamingContext.PlaybackCallback callback) {
        // Nothing is removed from the context, and a listener that was never added is ignored.
        playbackCallbacks.remove(callback);
    }

    public void addPlaybackCallback2(NvsStreamingContext.PlaybackCallback2 callback) {
        register();
        playbackCallbacks2.addIfAbsent(callback);
    }

    public void removePlaybackCallback2(NvsStreamingContext.PlaybackCallback2 callback) {
        playbackCallbacks2.remove(callback);
    }

    public void addStreamingEngineCallback(NvsStreamingContext.StreamingEngineCallback callback) {
        register();
        engineCallbacks.addIfAbsent(callback);
    }

    public void removeStreamingEngineCallback(NvsStreamingContext.StreamingEngineCallback callback) {
        engineCallbacks.remove(callback);
    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline timeline) {
        for (NvsStreamingContext.PlaybackCallback callback : playbackCallbacks) {
            callback.onPlaybackPreloadingCompletion(timeline);
        }
    }

    @Override
    public void onPlaybackStopped(NvsTimeline timeline) {
        for (NvsStreamingContext.PlaybackCallback callback : playbackCallbacks) {
            callback.onPlaybackStopped(timeline);
        }
    }

    @Override
    public void onPlaybackEOF(NvsTimeline timeline) {
        for (NvsStreamingContext.PlaybackCallback callback : playbackCallbacks) {
            callback.onPlaybackEOF(timeline);
        }
    }

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline timeline, long position) {
        // Position updates go only to listeners added as PlaybackCallback2.
        for (NvsStreamingContext.PlaybackCallback2 callback : playbackCallbacks2) {
            callback.onPlaybackTimelinePosition(timeline, position);
        }
    }

    @Override
    public void onStreamingEngineStateChanged(int state) {
        for (NvsStreamingContext.StreamingEngineCallback callback : engineCallbacks) {
            callback.onStreamingEngineStateChanged(state);
        }
    }

    @Override
    public void onFirstVideoFramePresented(NvsTimeline timeline) {
        for (NvsStreamingContext.StreamingEngineCallback callback : engineCallbacks) {
            callback.onFirstVideoFramePresented(timeline);
        }
    }
}
