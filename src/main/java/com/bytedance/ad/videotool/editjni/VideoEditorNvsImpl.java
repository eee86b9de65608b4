/*
 * Drives one NvsStreamingContext timeline for a video editor: it builds the timeline from a
 * VideoModel, adds tracks, effects, music, dub audio, stickers and captions, and runs playback,
 * seeking and export. Callers pass times in milliseconds and positions as fractions of the video
 * size with Y and rotation negated, and the code converts both to the SDK's microseconds and pixel
 * offsets before each call. Stickers and captions are each kept as a pair of parallel lists, so a
 * model at index i always belongs to the SDK object at the same index. A LifecycleOwner connects
 * it to the screen: callbacks are registered on resume and removed on stop, and everything is
 * released on destroy. Playback and compile events from the shared context are passed to the
 * listeners only when they come from this instance's timeline.
 */
package com.bytedance.ad.videotool.editjni;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.bytedance.ad.videotool.editjni.model.EffectPointModel;
import com.bytedance.ad.videotool.editjni.model.LicModel;
import com.bytedance.ad.videotool.editjni.model.SegmentMusicModel;
import com.bytedance.ad.videotool.editjni.model.StickerModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.editjni.resolution.YPVideoResolution;
import com.bytedance.ad.videotool.editjni.track.YPNvsAudioTrack;
import com.bytedance.ad.videotool.editjni.track.YPNvsVideoTrack;
import com.bytedance.ad.videotool.utils.ApplicationUtils;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Works on a single NvsTimeline held in timeline, so initTimeline or initWithVideoModel must run
 * first; until then most methods return early, return a default, or do nothing.
 */
public class VideoEditorNvsImpl extends VideoEditor implements LifecycleObserver, NvsStreamingContext.CompileCallback,
        NvsStreamingContext.CompileCallback2, NvsStreamingContext.PlaybackCallback, NvsStreamingContext.PlaybackCallback2,
        NvsStreamingContext.StreamingEngineCallback {

    /**
     * Set only after a timeline was created and a window connection was attempted; release clears
     * it, and getCurrentPosition, clearEffects and compileVideo check it.
     */
    private boolean timelineReady = false;
    private NvsTimeline timeline;
    private NvsStreamingContext streamingContext;
    /**
     * Kept locally: play sets it, and pause, seekQuietly and seekWithFlag clear it.
     */
    private boolean playing = false;
    /**
     * In milliseconds. addMusic and addAudio reject a segment shorter than this or one that starts
     * less than this before the end of the video.
     */
    private final long durationThresholdMs = 100;  // 100ms

    /**
     * Holds background music segments; setupMusicTrack appends a new audio track for it each time
     * a model is applied.
     */
    private YPNvsAudioTrack musicTrack;
    /**
     * Holds voice-over segments on a second audio track that setupDubTrack appends.
     */
    private YPNvsAudioTrack dubTrack;
    /**
     * Filled together with videoFxList by addEffect, which returns the index of the new entry
     * here.
     */
    private ArrayList<EffectPointModel> effectPoints = new ArrayList<>();
    private ArrayList<NvsTimelineVideoFx> videoFxList = new ArrayList<>();

    private VideoModel videoModel;
    /**
     * Parallel to animatedStickers: entry i of each list describes the same sticker, and lookups
     * go through indexOf on this list, so every removal must drop the same index from both lists.
     */
    private List<StickerModel> stickerModels = new ArrayList<>();
    private List<NvsTimelineAnimatedSticker> animatedStickers = new ArrayList<>();
    /**
     * Parallel to captions, in the same way stickerModels is parallel to animatedStickers.
     */
    private List<StickerModel> captionModels = new ArrayList<>();
    private List<NvsTimelineCaption> captions = new ArrayList<>();
    /**
     * When true, addSticker measures the static image's original rect; otherwise it measures the
     * sticker's transformed bounding vertices.
     */
    private boolean useOriginalBounds = false;  //是否使用静态图原始大小边框计算比例
    /**
     * When true, captions are measured by their text rect and no anchor is stored; otherwise the
     * bounding vertices give both the size and the anchor.
     */
    private boolean captionUseTextBounds = false; // 字幕使用边框尺寸计算比例
    /**
     * Keyed by stickerId, so a later caption with the same id overwrites the anchor of an earlier
     * one.
     */
    private HashMap<String, PointF> captionAnchors = new HashMap<>();

    public boolean isTimelineReady() {
        return timelineReady;
    }

    @Override
    public void initTimeline(@Nullable SurfaceView surfaceView, @NonNull YPVideoResolution resolution, @NonNull LifecycleOwner owner) {
        // Registering as an observer is what makes the owner's resume, stop and destroy events
        // reach onResume, onStop and onDestory below.
        if (owner != null) {
            owner.getLifecycle().addObserver(this);
        }
        setupTimeline(surfaceView, resolution);
    }

    @Override
    public YPNvsVideoTrack initWithVideoModel(SurfaceView surfaceView, @NonNull VideoModel videoModel, @NonNull LifecycleOwner owner) {
        // The timeline size comes from the model's own width and height.
        YPVideoResolution videoResolution = new YPVideoResolution(videoModel.getVideoWidth(), videoModel.getVideoHeight());
        initTimeline(surfaceView, videoResolution, owner);
        // Returns null when timeline creation failed, and then the model's clips are not applied.
        YPNvsVideoTrack videoTrack = appendVideoTrack();
        if (videoTrack != null) {
            videoTrack.applyModel(videoModel);
        }
        // Runs after the video clips are on the track because addMusic and addAudio compare
        // segment start times with getDuration(), which reads the timeline length.
        applyVideoModel(videoModel);
        return videoTrack;
    }


    /**
     * Calling this again tears down the previous timeline first, so there is only one timeline per
     * instance at a time.
     */
    private void setupTimeline(@Nullable SurfaceView surfaceView, @NonNull YPVideoResolution resolution) {
        if (timelineReady) {
            if (playing) {
                // Playback is stopped before release removes the tracks and the timeline it is
                // playing.
                pause();
            }
            release();
        }
        // The SDK context is a process-wide singleton, so other editors share it; that is why the
        // callbacks below compare timelines.
        streamingContext = NvsStreamingContext.getInstance();
        streamingContext.clearCachedResources(false);
        timeline = createTimeline(resolution);
        // On failure timeline stays null and timelineReady stays false, so later calls do nothing.
        if (timeline == null) {
            Log.i("VideoEditorNvsImpl", "fail to create Timeline");
            return;
        }
        // surfaceView must be an NvsLiveWindow or the cast throws; a null view passes the cast and
        // connectWindow skips it, leaving a timeline with no preview window.
        connectWindow(streamingContext, timeline, (NvsLiveWindow) surfaceView);
        timelineReady = true;

    }

    @Override
    public YPNvsVideoTrack appendVideoTrack() {
        // Returns null without a timeline; callers such as initWithVideoModel check for that.
        if (timeline == null) {
            return null;
        }
        NvsVideoTrack videoTrack = timeline.appendVideoTrack();
        return new YPNvsVideoTrack(videoTrack);
    }

    /**
     * The order matters: addEffects reads videoModel.version before setupMusicTrack rewrites it.
     * Stickers (type 1) and captions (type 0) both come from stickerList.
     */
    @Override
    public void applyVideoModel(@NonNull VideoModel videoModel) {
        // Stored first because sortEffectPoints, setupMusicTrack and setupDubTrack read
        // this.videoModel rather than taking it as a parameter.
        this.videoModel = videoModel;
        addEffects(videoModel.filterEffectList);
        // Each call appends a new audio track, so applying a model twice leaves earlier tracks on
        // the timeline.
        setupMusicTrack(videoModel.musicList);
        setupDubTrack(videoModel.audioList);
        // The same list feeds both calls; addStickers keeps type 1 entries and addCaptions keeps
        // type 0 entries.
        refreshStickers(videoModel.stickerList);
        refreshCaptions(videoModel.stickerList);
    }

    private void refreshCaptions(List<StickerModel> stickerModels) {
        // Only the local bookkeeping is reset here; clearCaptions is what removes caption objects
        // from the timeline.
        captionModels.clear();
        captions.clear();
        if (stickerModels == null || stickerModels.isEmpty()) {
            return;
        }
        addCaptions(stickerModels);
    }

    private void refreshStickers(List<StickerModel> stickerModels) {
        // Like refreshCaptions, this resets the lists but does not remove stickers already on the
        // timeline.
        this.stickerModels.clear();
        animatedStickers.clear();
        if (timeline == null || stickerModels == null || stickerModels.isEmpty()) {
            return;
        }
        addStickers(stickerModels);
    }

    /**
     * For models with a version below 248, overlapping effects are made end to end. Example:
     * [0,3000], [1000,2000], [2500,5000] sorts by start; the second ends before 3000 and is
     * dropped; the third starts before 3000 and is moved to [3000,5000].
     */
    private void sortEffectPoints(ArrayList<EffectPointModel> myPoints) {
        if (videoModel == null || videoModel.version >= 248) {
            // 不用处理 新版本的特效没有展叠问题
            return;
        }
        //处理旧版本特效没有展叠问题
        class comp implements Comparator {
            @Override
            public int compare(Object o1, Object o2) {
                return compareStartPoints((EffectPointModel) o1, (EffectPointModel) o2);

            }

            public int compareStartPoints(EffectPointModel comp1, EffectPointModel comp2) {
                // Orders by ascending start point in milliseconds.
                return comp1.getStartPoint() - comp2.getStartPoint();
            }

        }
        comp c = new comp();
        // Sorts in place; the loop below walks videoModel.filterEffectList, which is this same
        // list when called through applyVideoModel and addEffects.
        Collections.sort(myPoints, c);
        EffectPointModel lastPointModel=null;
        for (Iterator<EffectPointModel> iterator = videoModel.filterEffectList.iterator();iterator.hasNext();){
            EffectPointModel pointModel=iterator.next();
            if (lastPointModel!=null){
                // An effect that ends before the last kept one is fully covered, so it is removed
                // through the iterator; removing from the list directly during the loop would
                // throw ConcurrentModificationException.
                if (pointModel.getEndPoint()<lastPointModel.getEndPoint()){
                    iterator.remove();
                    continue;
                }
                // A partial overlap is trimmed by moving this effect's start to where the previous
                // kept effect ends.
                if (pointModel.getStartPoint()<lastPointModel.getEndPoint()){
                        pointModel.setStartPoint(lastPointModel.getEndPoint());
                }
            }
            // Only kept entries become the reference, so a removed effect never trims the next
            // one.
            lastPointModel=pointModel;
        }
    }


    private void addEffects(ArrayList<EffectPointModel> effectPointModels) {
        // Only videoFxList is reset here; effectPoints keeps its entries.
        videoFxList.clear();
        if (effectPointModels == null || effectPointModels.isEmpty()) {
            return;
        }
        // Sorting must come first because it can drop or trim entries before they become timeline
        // effects.
        sortEffectPoints(effectPointModels);
        for (EffectPointModel pointModel : effectPointModels) {
            addEffect(pointModel);
        }
    }

    @Override
    public int getVideoWidth() {
        // Prefers the timeline's real resolution, then the model's width, then 720; sticker and
        // caption geometry is scaled by this value, so it must match the preview.
        if (timeline != null) {
            NvsVideoResolution videoRes = timeline.getVideoRes();
            if (videoRes != null) {
                return videoRes.imageWidth;
            }
        }
        if (videoModel != null) {
            return videoModel.getVideoWidth();
        }
        // Used only when there is no timeline resolution and no model.
        return 720;
    }

    @Override
    public int getVideoHeight() {
        if (timeline != null) {
            NvsVideoResolution videoRes = timeline.getVideoRes();
            if (videoRes != null) {
                return videoRes.imageHeight;
            }
        }
        if (videoModel != null) {
            return videoModel.getVideoHeight();
        }
        // Default paired with the 720 width fallback above.
        return 1280;
    }

    private void connectWindow(@NonNull NvsStreamingContext streamingContext, @NonNull NvsTimeline timeline, @NonNull NvsLiveWindow liveWindow) {
        // A null live window is allowed, so the timeline can exist without a preview.
        if (streamingContext == null || timeline == null || liveWindow == null) {
            return;
        }
        streamingContext.connectTimelineWithLiveWindow(timeline, liveWindow);
    }

    @Override
    public void play() {
        if (streamingContext != null && timeline != null) {
            // The SDK reports positions in microseconds.
            long currPos = streamingContext.getTimelineCurrentPosition(timeline);
            long startPos = currPos;
            // 200000 microseconds is 200 ms. Example: duration 10,000,000 and current 9,900,000
            // gives 10,100,000, which is past the end, so playback restarts at 0.
            if (startPos + 200000 > timeline.getDuration()) {
                startPos = 0;
            }
            // Plays from startPos to the end of the timeline at the given constant speed and
            // flags.
            streamingContext.playbackTimeline(timeline, startPos, timeline.getDuration(), 1, true, 8);
        }
        // Listeners get onPlayStart and playing becomes true even when there was no context or
        // timeline to play.
        if (onPlayStateChangeListeners != null && !onPlayStateChangeListeners.isEmpty()) {
            for (VideoEditor.OnPlayStateChangeListener listener : onPlayStateChangeListeners) {
                if (listener != null) {
                    listener.onPlayStart();
                }
            }
        }
        playing = true;
    }

    @Override
    public void pause() {
        // playing stays unchanged when there is no context.
        if (streamingContext != null) {
            streamingContext.stop();
            playing = false;
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getDuration() {
        if (timeline != null) {
            // Converts microseconds to whole milliseconds, truncating: 10,500,700 becomes 10500.
            return (int) (timeline.getDuration() / 1000);
        }
        return 0;
    }

    @Override
    public void seekTo(long pos) {
        // Same as seekWithFlag with mode 0, including the listener notification.
        seekWithFlag(pos, 0);
    }
    @Override
    public void seekQuietly(long pos) {
        // Seeks like seekWithFlag with mode 0 but sends no onPlayProgress, so listeners do not see
        // the jump.
        playing = false;
        if (streamingContext != null && timeline != null) {
            // Clamps to [0, duration in ms]; example: 12000 on a 10000 ms video becomes 10000,
            // which is sent as 10,000,000 microseconds.
            if (pos < 0) {
                pos = 0;
            }
            if (pos > getDuration()) {
                pos = getDuration();
            }
            boolean res = streamingContext.seekTimeline(timeline, pos * 1000, 1, 0);
            if (!res) {
                Log.e("VideoEditorNvsImpl", "seekTo: fail to seek to " + pos);
            }
        }
    }
    @Override
    public void seekWithFlag(long pos,int mode) {
        playing = false;
        if (streamingContext != null && timeline != null) {
            if (pos < 0) {
                pos = 0;
            }
            if (pos > getDuration()) {
                pos = getDuration();
            }
            boolean res = streamingContext.seekTimeline(timeline, pos * 1000, 1, mode);
            if (!res) {
                Log.e("VideoEditorNvsImpl", "seekTo: fail to seek to " + pos);
            }
        }
        // Listeners receive the clamped position when a timeline exists, and the flag is true only
        // when it equals the duration exactly.
        if (onPlayStateChangeListeners != null && !onPlayStateChangeListeners.isEmpty()) {
            for (VideoEditor.OnPlayStateChangeListener listener : onPlayStateChangeListeners) {
                if (listener != null) {
                    listener.onPlayProgress(pos,getDuration()==pos);
                }
            }
        }
    }

    @Override
    public int getCurrentPosition() {
        // Returns milliseconds, truncated from the SDK's microseconds, or 0 before the timeline is
        // ready.
        if (isTimelineReady() && streamingContext != null && timeline != null) {
            long pos = streamingContext.getTimelineCurrentPosition(timeline);
            return (int) (pos / 1000);
        }
        return 0;
    }

    @Override
    public void addMusic(SegmentMusicModel musicData) {
        // All values are milliseconds. Example with a 10000 ms video: startTimeInVideo 9950 fails
        // because 9950 + 100 > 10000; a 0 to 80 segment fails because 80 < 100.
        if (musicData == null
                || musicData.startTimeInVideo + durationThresholdMs > getDuration() || musicData.endTime - musicData.startTime < durationThresholdMs) {
            Log.i("VideoEditorNvsImpl", "addMusic: fail");
            return;
        }
        // A segment that passes the checks is still dropped silently when no music track exists
        // yet.
        if (musicTrack != null) {
            musicTrack.addAudio(musicData);
        }
    }

    @Override
    public void updateMusic(SegmentMusicModel musicData) {
        if (musicTrack != null) {
            // Replaces a segment by removing and re-adding it, without the threshold checks that
            // addMusic applies.
            musicTrack.removeAudio(musicData);
            musicTrack.addAudio(musicData);
        }
    }

    @Override
    public void setMusicTrackVolume(float volume) {
        if (musicTrack != null) {
            musicTrack.setVolume(volume);
        }
    }

    @Override
    public void setMusicVolume(SegmentMusicModel musicData, float volume) {
        if (musicTrack != null) {
            musicTrack.setModelVolume(musicData, volume);
        }
    }

    @Override
    public void removeMusic(SegmentMusicModel musicData) {
        if (musicTrack != null) {
            musicTrack.removeAudio(musicData);
        }
    }

    @Override
    public void addAudio(SegmentMusicModel audioModel) {
        // Uses the same millisecond rules as addMusic, applied to the dub track.
        if (audioModel == null
                || audioModel.startTimeInVideo + durationThresholdMs > getDuration() || audioModel.endTime - audioModel.startTime < durationThresholdMs) {
            Log.i("VideoEditorNvsImpl", "addAudio: fail");
            return;
        }
        if (dubTrack != null) {
            dubTrack.addAudio(audioModel);
        }
    }

    @Override
    public void updateAudio(SegmentMusicModel audioModel) {
        // Remove then add, like updateMusic, so the threshold checks are skipped here too.
        if (dubTrack != null) {
            dubTrack.removeAudio(audioModel);
            dubTrack.addAudio(audioModel);
        }
    }

    @Override
    public void setAudioTrackVolume(float volume) {
        if (dubTrack != null) {
            dubTrack.setVolume(volume);
        }
    }

    @Override
    public void setAudioVolume(SegmentMusicModel musicData, float volume) {
        if (dubTrack != null) {
            dubTrack.setModelVolume(musicData, volume);
        }
    }

    @Override
    public void removeAudio(SegmentMusicModel audioModel) {
        if (dubTrack != null) {
            dubTrack.removeAudio(audioModel);
        }
    }

    @Override
    public int addEffect(@NonNull EffectPointModel effectPoint) {
        // Returns -1 when there is no timeline, no effect, or the SDK refuses the effect.
        if (effectPoint == null || timeline == null) {
            return -1;
        }
        NvsTimelineVideoFx videoFx = null;
        // Mode 0 adds a built-in effect by the name in getResDir; any other mode adds a packaged
        // effect identified by that same value.
        if (effectPoint.mode == 0) {
            // Milliseconds become in-point and duration in microseconds: start 1000 and end 2500
            // give 1,000,000 and 1,500,000.
            videoFx = timeline.addBuiltinTimelineVideoFx(effectPoint.getStartPoint() * 1000L, (effectPoint.getEndPoint() - effectPoint.getStartPoint()) * 1000L, effectPoint.getResDir());
        } else {
            videoFx = timeline.addPackagedTimelineVideoFx(effectPoint.getStartPoint() * 1000L, (effectPoint.getEndPoint() - effectPoint.getStartPoint()) * 1000L, effectPoint.getResDir());
        }
        if (videoFx != null) {
            effectPoints.add(effectPoint);
            videoFxList.add(videoFx);
            // The returned index is the new entry's position in effectPoints and in the matching
            // videoFxList entry when both lists grew together.
            return effectPoints.size() - 1;
        }
        return -1;
    }

    @Override
    public void clearEffects() {
        if (!isTimelineReady() || timeline == null) {
            return;
        }
        // removeTimelineVideoFx returns the next effect, so the loop empties the timeline,
        // including effects not added through addEffect.
        NvsTimelineVideoFx fx = timeline.getFirstTimelineVideoFx();
        while (fx != null) {
            fx = timeline.removeTimelineVideoFx(fx);
        }
        effectPoints.clear();
        videoFxList.clear();
    }


    @Override
    public void addSticker(@NonNull StickerModel stickerModel) {
        if (stickerModel == null || timeline == null) {
            return;
        }
        // Start time and playTime() are milliseconds, converted to microseconds; stickerId and
        // imagePath select the custom sticker image.
        NvsTimelineAnimatedSticker animatedSticker = timeline.addCustomAnimatedSticker(stickerModel.startTime * 1000L,
                (stickerModel.playTime()) * 1000L, stickerModel.stickerId, stickerModel.imagePath);
        if (animatedSticker != null) {
            animatedSticker.setZValue(stickerModel.zValue);
            float width = 0;
            float height = 0;
            // Measures the sticker's current size in timeline pixels, so it can be matched to the
            // model's stored size.
            if (this.useOriginalBounds) {
                RectF originalBoundingRect = animatedSticker.getOriginalBoundingRect();
                if (originalBoundingRect != null) {
                    width = Math.abs(originalBoundingRect.width());
                    height = Math.abs(originalBoundingRect.height());
                }
            } else {
                List<PointF> boundingRectangleVertices = animatedSticker.getBoundingRectangleVertices();
                if (boundingRectangleVertices != null && boundingRectangleVertices.size() >= 4) {
                    // Width is the x distance between vertices 0 and 3, height the y distance
                    // between vertices 0 and 1.
                    width = Math.abs(boundingRectangleVertices.get(0).x - boundingRectangleVertices.get(3).x);
                    height = Math.abs(boundingRectangleVertices.get(0).y - boundingRectangleVertices.get(1).y);
                }
            }
            // If the size could not be measured, no scaling is done and the model's size is left
            // unchanged.
            if (width > 0 && height > 0) {
                if (stickerModel.width > 0) {//服务器下发的模板proxy 有宽度
                    // stickerModel.width is a fraction of the video width. Example: 0.25 on a 720
                    // wide video is a 180 pixel target; a measured 360 gives scale 0.5.
                    float scale = stickerModel.width * getVideoWidth() / width;
                    animatedSticker.setScale(scale);

                    // Measures again after scaling so the stored size matches what is now drawn.
                    if (this.useOriginalBounds) {
                        RectF originalBoundingRect = animatedSticker.getOriginalBoundingRect();
                        if (originalBoundingRect != null) {
                            width = Math.abs(originalBoundingRect.width());
                            height = Math.abs(originalBoundingRect.height());
                        }
                    } else {
                        List<PointF> boundingRectangleVertices = animatedSticker.getBoundingRectangleVertices();
                        if (boundingRectangleVertices != null && boundingRectangleVertices.size() >= 4) {
                            width = Math.abs(boundingRectangleVertices.get(0).x - boundingRectangleVertices.get(3).x);
                            height = Math.abs(boundingRectangleVertices.get(0).y - boundingRectangleVertices.get(1).y);
                        }
                    }
                    if (width > 0 && height > 0) {
                        // Stores the size as fractions of the video, the same form the model
                        // arrived in.
                        stickerModel.width = width / getVideoWidth();
                        stickerModel.height = height / getVideoHeight();
                    }
                } else {//服务器下发模板 没有宽度
                    // Without a preset width, the natural size is recorded. Example: 180 by 90
                    // pixels on 720 by 1280 gives 0.25 and about 0.0703.
                    stickerModel.width = width / getVideoWidth();
                    stickerModel.height = height / getVideoHeight();
                    // One specific sticker id is drawn at half scale, and its stored size is
                    // halved to match.
                    if ("E14FEE65-71A0-4717-9D66-3397B6C11223".equals(stickerModel.stickerId)) {
                        float scale = 0.5f;
                        animatedSticker.setScale(scale);
                        stickerModel.width = stickerModel.width / 2f;
                        stickerModel.height = stickerModel.height / 2f;
                    }
                }

            }
            // Offsets are fractions of the video size with Y negated. Example: 0.1 and 0.2 on 720
            // by 1280 gives a translation of (72, -256).
            PointF position = new PointF(stickerModel.centerOffsetX * getVideoWidth(), -stickerModel.centerOffsetY * getVideoHeight());
            animatedSticker.setTranslation(position);
            // Rotation is negated the same way as Y, so the model and the SDK use opposite
            // rotation directions.
            float rotation = -stickerModel.rotationAngle; //记录PC端安卓取反
            animatedSticker.setRotationZ(rotation);
            // Both lists are appended only when the SDK created the sticker, which keeps them
            // aligned.
            stickerModels.add(stickerModel);
            animatedStickers.add(animatedSticker);

        }
    }

    @Override
    public void addStickers(@NonNull List<StickerModel> stickerModels) {
        if (stickerModels == null || stickerModels.isEmpty()) {
            return;
        }
        for (StickerModel stickerModel : stickerModels) {
            // Only type 1 entries are stickers; type 0 entries in the same list are handled by
            // addCaptions.
            if (stickerModel != null && stickerModel.type == 1) {
                addSticker(stickerModel);
            }
        }
    }

    /**
     * indexOf uses equals and returns the first match, so two equal models map to the first
     * sticker.
     */
    private NvsTimelineAnimatedSticker findAnimatedSticker(@NonNull StickerModel model) {
        if (model != null) {
            int index = stickerModels.indexOf(model);
            if (0 <= index && index < animatedStickers.size()) {
                return animatedStickers.get(index);
            }
        }
        return null;
    }

    @Override
    public void updateStickerZValue(@NonNull StickerModel model) {
        NvsTimelineAnimatedSticker animatedSticker = findAnimatedSticker(model);
        if (animatedSticker != null) {
            animatedSticker.setZValue(model.zValue);
        }
    }

    @Override
    public void scaleSticker(@NonNull StickerModel model, float deltaScale) {
        NvsTimelineAnimatedSticker animatedSticker = findAnimatedSticker(model);
        if (animatedSticker != null) {
            // Scales around the model's own center in timeline coordinates; the model's width and
            // height are not updated here.
            PointF anchorPoint = new PointF(model.centerOffsetX * getVideoWidth(), -model.centerOffsetY * getVideoHeight());
            animatedSticker.scaleAnimatedSticker(deltaScale, anchorPoint);
        }
    }

    @Override
    public void translateSticker(@NonNull StickerModel model, float dx, float dy) {
        NvsTimelineAnimatedSticker animatedSticker = findAnimatedSticker(model);
        if (animatedSticker != null) {
            // dy is negated before the SDK call, matching the Y convention used in addSticker.
            PointF translatePoint = new PointF(dx, -dy); //记录PC端安卓取反
            animatedSticker.translateAnimatedSticker(translatePoint);
            PointF position = animatedSticker.getTranslation();
            if (position != null) {
                // The model is rebuilt from the SDK's resulting translation. Example: (144, -128)
                // on 720 by 1280 gives offsets 0.2 and 0.1.
                model.centerOffsetX = position.x / getVideoWidth();
                model.centerOffsetY = -position.y / getVideoHeight(); //记录PC端安卓取反
            }
        }
    }

    @Override
    public void rotateSticker(@NonNull StickerModel model, float deltaAngle) {
        NvsTimelineAnimatedSticker animatedSticker = findAnimatedSticker(model);
        if (animatedSticker != null) {
            // The angle is negated on the way in and read back negated, so the model keeps its own
            // sign convention.
            animatedSticker.rotateAnimatedSticker(-deltaAngle); //记录PC端安卓取反
            model.rotationAngle = -animatedSticker.getRotationZ(); //记录PC端安卓取反
        }
    }

    @Override
    public void updateStickerTime(@NonNull StickerModel stickerModel) {
        NvsTimelineAnimatedSticker animatedSticker = findAnimatedSticker(stickerModel);
        if (animatedSticker != null) {
            // Start and end times are milliseconds, converted to microseconds for the in and out
            // points.
            animatedSticker.changeInPoint(stickerModel.startTime * 1000L);
            animatedSticker.changeOutPoint(stickerModel.endTime * 1000L);
        }
    }

    @Override
    public void removeSticker(@NonNull StickerModel model) {
        if (model == null || timeline == null) {
            return;
        }
        // Looks up the model first so the SDK sticker and both list entries can be removed
        // together.
        int index = stickerModels.indexOf(model);
        if (0 <= index && index < animatedStickers.size()) {
            NvsTimelineAnimatedSticker animatedSticker = animatedStickers.get(index);
            if (animatedSticker != null) {
                timeline.removeAnimatedSticker(animatedSticker);
            }
            // Removes by index from both lists so they stay aligned.
            stickerModels.remove(index);
            animatedStickers.remove(index);
        }
    }

    @Override
    public void clearStickers() {
        if (timeline == null) {
            return;
        }
        // removeAnimatedSticker returns the next sticker, so the loop removes every sticker on the
        // timeline.
        NvsTimelineAnimatedSticker animatedSticker = timeline.getFirstAnimatedSticker();
        while (animatedSticker != null) {
            animatedSticker = timeline.removeAnimatedSticker(animatedSticker);
        }
        stickerModels.clear();
        animatedStickers.clear();
    }

    @Override
    public void addCaption(@NonNull StickerModel model) {
        if (model == null || timeline == null) {
            return;
        }
        // Times are milliseconds converted to microseconds; stickerId is passed as the caption's
        // style package id.
        NvsTimelineCaption caption = timeline.addCaption(model.text, model.startTime * 1000L, model.playTime() * 1000L, model.stickerId);
        if (caption != null) {
            caption.setFontFamily(model.fontFamily);
            PointF offset = new PointF(0, 0);
            // The translation is zeroed before measuring, so the bounds and anchor are taken at
            // the untranslated position.
            caption.setCaptionTranslation(offset);
            caption.setZValue(model.zValue);

            if (!TextUtils.isEmpty(model.textColor)) {
                try {
                    // Channels are scaled from 0 to 255 down to 0 to 1; for example #80FF0000
                    // gives alpha 128/255, about 0.502, with full red. A color that cannot be
                    // parsed is logged and the caption keeps its default color.
                    int colorValue = Color.parseColor(model.textColor);
                    caption.setTextColor(new NvsColor(Color.red(colorValue) / 255f, Color.green(colorValue) / 255f, Color.blue(colorValue) / 255f, Color.alpha(colorValue) / 255f));
                } catch (Exception e) {
                    L.logInfo("VideoEditorNvsImpl", "addCaption: color error:" + model.textColor);
                }
            }
            // The outline is always turned on; its width is set only when the model gives a
            // positive value.
            caption.setDrawOutline(true);
            if (model.strokeWidth > 0) {
                caption.setOutlineWidth(model.strokeWidth);
            }
            if (!TextUtils.isEmpty(model.strokeColor)) {
                try {
                    int strokeColor = Color.parseColor(model.strokeColor);
                    caption.setOutlineColor(new NvsColor(Color.red(strokeColor) / 255f, Color.green(strokeColor) / 255f, Color.blue(strokeColor) / 255f, Color.alpha(strokeColor) / 255f));
                } catch (Exception e) {
                    L.logInfo("VideoEditorNvsImpl", "addCaption: strokecolor error:" + model.strokeColor);
                }
            }
            // Stays (0, 0) in text-bounds mode, because that path stores no anchor.
            PointF anchorPoint = new PointF();
            float width = 0;
            float height = 0;
            if (captionUseTextBounds) {
                RectF rectF = caption.getTextBoundingRect();
                if (rectF != null) {
                    width = Math.abs(rectF.width());
                    height = Math.abs(rectF.height());

                }
            } else {
                List<PointF> boundingRectangleVertices = caption.getBoundingRectangleVertices();
                if (boundingRectangleVertices != null && boundingRectangleVertices.size() >= 4) {
                    width = Math.abs(boundingRectangleVertices.get(0).x - boundingRectangleVertices.get(3).x);
                    height = Math.abs(boundingRectangleVertices.get(0).y - boundingRectangleVertices.get(1).y);
                    // The anchor is the center of the bounding rectangle, and it is kept per
                    // stickerId for later scaling and moving.
                    anchorPoint.x = (boundingRectangleVertices.get(0).x + boundingRectangleVertices.get(3).x) / 2f;
                    anchorPoint.y = (boundingRectangleVertices.get(0).y + boundingRectangleVertices.get(1).y) / 2f;
                    captionAnchors.put(model.stickerId, anchorPoint);
                }
            }
            caption.setAnchorPoint(anchorPoint);
            // The translation is the wanted center minus the anchor. Example: centerOffsetX 0.1 on
            // 720 width with anchor x 30 gives 72 - 30 = 42.
            PointF position = new PointF(model.centerOffsetX * getVideoWidth() - anchorPoint.x, -model.centerOffsetY * getVideoHeight() - anchorPoint.y);
            caption.setCaptionTranslation(position);

            if (width > 0 && height > 0) {
                if (model.width > 0) {//服务器下发文字模板缩放比例保存
                    // Example: model width 0.5 on 720 is 360 pixels; a measured 240 gives scaleX
                    // 1.5, and with no model height scaleY is also 1.5 so the proportions are
                    // kept.
                    caption.setScaleX(model.width * getVideoWidth() / width);
                    if (model.height > 0) {
                        caption.setScaleY(model.height * getVideoHeight() / height);
                    } else {
                        caption.setScaleY(model.width * getVideoWidth() / width);
                    }
                    // The stored size includes the applied scale, so it matches the drawn caption.
                    model.width = width / getVideoWidth() * caption.getScaleX(); //记录相对宽
                    model.height = height / getVideoHeight() * caption.getScaleY(); //记录相对高度
                } else { //用户输入初始尺寸
                    // Without a preset width, the measured size is recorded as fractions of the
                    // video.
                    model.width = width / getVideoWidth(); //记录相对宽
                    model.height = height / getVideoHeight(); //记录相对高度
                }
            }

            // Negated like sticker rotation.
            float rotation = -model.rotationAngle; //记录PC端安卓取反
            caption.setRotationZ(rotation);
            captionModels.add(model);
            captions.add(caption);
        }
    }

    /**
     * Works like findAnimatedSticker, using captionModels and captions.
     */
    private NvsTimelineCaption findCaption(@NonNull StickerModel model) {
        if (model != null) {
            int index = captionModels.indexOf(model);
            if (0 <= index && index < captions.size()) {
                return captions.get(index);
            }
        }
        return null;
    }

    @Override
    public void updateCaptionTime(@NonNull StickerModel model) {
        NvsTimelineCaption caption = findCaption(model);
        if (caption != null) {
            // Milliseconds to microseconds, as in updateStickerTime.
            caption.changeInPoint(model.startTime * 1000L);
            caption.changeOutPoint(model.endTime * 1000L);
        }
    }

    @Override
    public void addCaptions(@NonNull List<StickerModel> texts) {
        if (texts == null || texts.isEmpty()) {
            return;
        }
        for (StickerModel stickerModel : texts) {
            // Only type 0 entries become captions.
            if (stickerModel != null && stickerModel.type == 0) {
                addCaption(stickerModel);
            }
        }
    }

    @Override
    public void scaleCaption(@NonNull StickerModel model, float deltaScaleX, float deltaScaleY) {
        NvsTimelineCaption caption = findCaption(model);
        if (caption != null) {
            // Scales around the anchor saved in addCaption, or the origin when none was saved; the
            // deltas multiply the current scale, and the model's size is not updated here.
            PointF anchorPoint = captionAnchors.get(model.stickerId);
            if (anchorPoint == null) {
                anchorPoint = new PointF();
            }
            caption.setAnchorPoint(anchorPoint);
            caption.setScaleX(caption.getScaleX() * deltaScaleX);
            caption.setScaleY(caption.getScaleY() * deltaScaleY);
        }
    }

    @Override
    public void translateCaption(@NonNull StickerModel model, float dx, float dy) {
        NvsTimelineCaption caption = findCaption(model);
        if (caption != null) {
            PointF translatePoint = new PointF(dx, -dy); //记录PC端安卓取反
            // Moves by the negated dy, then reads the result back to update the model.
            caption.translateCaption(translatePoint);
            PointF position = caption.getCaptionTranslation();
            if (position != null) {
                PointF anchorPoint = captionAnchors.get(model.stickerId);
                if (anchorPoint == null) {
                    anchorPoint = new PointF();
                }
                // Adds the anchor back because the translation was stored as center minus anchor.
                // Example: translation x 42 with anchor 30 gives 72 / 720 = 0.1.
                model.centerOffsetX = (position.x + anchorPoint.x) / getVideoWidth();
                model.centerOffsetY = -(position.y + anchorPoint.y) / getVideoHeight();

            }
        }
    }

    @Override
    public void rotateCaption(@NonNull StickerModel model, float deltaAngle) {
        NvsTimelineCaption caption = findCaption(model);
        if (caption != null) {
            // Same negation convention as rotateSticker.
            caption.rotateCaption(-deltaAngle); //记录PC端安卓取反
            model.rotationAngle = -caption.getRotationZ(); //记录PC端安卓取反
        }
    }

    @Override
    public void removeCaption(@NonNull StickerModel model) {
        if (model == null) {
            return;
        }
        // Removes by object from each list; both are the first equal entries, so they match the
        // index found here.
        int index = captionModels.indexOf(model);
        if (0 <= index && index < captions.size()) {
            NvsTimelineCaption caption = captions.get(index);
            if (caption != null) {
                timeline.removeCaption(caption);
            }
            captionModels.remove(model);
            captions.remove(caption);
        }
    }

    @Override
    public void clearCaptions() {
        if (timeline == null) {
            return;
        }
        // removeCaption returns the next caption, so the loop removes every caption on the
        // timeline.
        NvsTimelineCaption caption = timeline.getFirstCaption();
        while (caption != null) {
            caption = timeline.removeCaption(caption);
        }
        captionModels.clear();
        captions.clear();
    }

    @Override
    public void updateCaptionText(@NonNull StickerModel model) {
        NvsTimelineCaption caption = findCaption(model);
        if (caption != null) {
            // After the text changes, the caption is measured again so the model's size follows
            // the new text.
            caption.setText(model.text);
            float width = 0;
            float height = 0;
            if (captionUseTextBounds) {
                RectF rectF = caption.getTextBoundingRect();
                if (rectF != null) {
                    width = Math.abs(rectF.width());
                    height = Math.abs(rectF.height());
                }
            } else {
                List<PointF> boundingRectangleVertices = caption.getBoundingRectangleVertices();
                if (boundingRectangleVertices != null && boundingRectangleVertices.size() >= 4) {
                    width = Math.abs(boundingRectangleVertices.get(0).x - boundingRectangleVertices.get(3).x);
                    height = Math.abs(boundingRectangleVertices.get(0).y - boundingRectangleVertices.get(1).y);
                }
            }
            if (width > 0 && height > 0) {
                // Stores the measured bounds divided by the video size.
                model.width = Math.abs(width / getVideoWidth()); //记录相对宽
                model.height = Math.abs(height / getVideoHeight()); //记录相对高度
            }
        }
    }

    @Override
    public void updateCaptionTextColor(@NonNull StickerModel model) {
        NvsTimelineCaption caption = findCaption(model);
        if (caption != null) {
            try {
                // Any parse failure is caught and logged, and the caption keeps its previous
                // color.
                int colorValue = Color.parseColor(model.textColor);
                caption.setTextColor(new NvsColor(Color.red(colorValue) / 255f, Color.green(colorValue) / 255f, Color.blue(colorValue) / 255f, Color.alpha(colorValue) / 255f));
            } catch (Exception e) {
                L.logInfo("VideoEditorNvsImpl", "addCaption: color error:" + model.textColor);
            }
        }
    }

    @Override
    public void updateCaptionStrokeColor(@NonNull StickerModel model) {
        NvsTimelineCaption caption = findCaption(model);
        if (caption != null) {
            try {
                // The outline is turned on before parsing, so it stays on even when the color
                // cannot be parsed.
                caption.setDrawOutline(true);
                int colorValue = Color.parseColor(model.strokeColor);
                caption.setOutlineColor(new NvsColor(Color.red(colorValue) / 255f, Color.green(colorValue) / 255f, Color.blue(colorValue) / 255f, Color.alpha(colorValue) / 255f));
            } catch (Exception e) {
                L.logInfo("VideoEditorNvsImpl", "addCaption: strokeColor error:" + model.strokeColor);
            }
        }
    }

    @Override
    public void updateCaptionStrokeWidth(@NonNull StickerModel model) {
        NvsTimelineCaption caption = findCaption(model);
        if (caption != null) {
            // Turns the outline on and sets the model's width with no positive check, unlike
            // addCaption.
            caption.setDrawOutline(true);
            caption.setOutlineWidth(model.strokeWidth);
        }
    }

    @Override
    public void compileVideo(String path) {
        try {
            // An existing file at the output path is deleted first; errors here are only logged,
            // and the deletion happens even when the compile below does not start.
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            Log.i("VideoEditorNvsImpl", e.getMessage());
        }
        if (!isTimelineReady() || streamingContext == null || timeline == null) {
            return;
        }
        // Both callbacks are set on the shared context for each compile; the onCompile methods
        // then filter results by timeline.
        streamingContext.setCompileCallback(this);
        streamingContext.setCompileCallback2(this);
        long dure = timeline.getDuration();
        // Compiles the whole timeline, from 0 to its duration in microseconds, to path using
        // constant settings.
        streamingContext.compileTimeline(timeline, 0, dure, path, 256, 2, 0);

    }

    private void setupMusicTrack(List<SegmentMusicModel> musicDatas) {
        if (timeline == null) {
            return;
        }
        // Each call appends a new audio track and points musicTrack at it.
        musicTrack = new YPNvsAudioTrack(timeline.appendAudioTrack());
        if (musicDatas != null && !musicDatas.isEmpty()) {
            // 旧版本：循环填充第一段音乐直到视频结束
           if (videoModel.version <= 310) {
               SegmentMusicModel baseModel = musicDatas.get(0);
               if (baseModel != null) {
                   long baseDuration = baseModel.endTime - baseModel.startTime;
                   long videoDuration = getDuration();
                   long currDuration = baseDuration;
                   // The baseDuration > 0 check stops the loop from running forever on an empty
                   // segment.
                   while (baseDuration > 0 && currDuration < videoDuration) {
                       SegmentMusicModel currModel = (SegmentMusicModel) baseModel.clone();
                       if (currDuration + baseDuration > videoDuration) {
                           // The last copy is cut so it ends exactly at the video's end, measured
                           // from the clip's own start time.
                           currModel.endTime = videoDuration - currDuration + currModel.startTime;
                           currModel.startTimeInVideo = currDuration;
                       } else {
                           currModel.startTimeInVideo = currDuration;
                       }
                       // Copies are appended to the list passed in, which is videoModel.musicList
                       // when called from applyVideoModel, so the model itself gains these
                       // segments.
                       musicDatas.add(currModel);
                       currDuration += baseDuration;
                   }
               }
           }
            for (SegmentMusicModel musicData : musicDatas) {
                // Every segment, including the copies, goes through the thresholds in addMusic.
                addMusic(musicData);
            }
        }
        // The version is overwritten here with the app's version code. applyVideoModel calls
        // addEffects before this, so the version check in sortEffectPoints sees the one the model
        // was loaded with.
        videoModel.version = SystemUtils.getVersionCode(ApplicationUtils.getAppContext());
        if (videoModel != null) {
            // musicRatio is applied as the volume of the whole music track.
            setMusicTrackVolume(videoModel.musicRatio);
        }
    }

    private void setupDubTrack(List<SegmentMusicModel> audioDatas) {
        if (timeline == null) {
            return;
        }
        // Like setupMusicTrack, this appends a new track on each call.
        dubTrack = new YPNvsAudioTrack(timeline.appendAudioTrack());
        if (audioDatas != null && !audioDatas.isEmpty()) {
            for (SegmentMusicModel audioData : audioDatas) {
                addAudio(audioData);
            }
        }
        if (videoModel != null) {
            // dubRatio is applied as the volume of the whole dub track.
            setAudioTrackVolume(videoModel.dubRatio);
        }
    }

    private NvsTimeline createTimeline(@NonNull YPVideoResolution videoResolution) {
        if (streamingContext == null) {
            Log.e("VideoEditorNvsImpl", "failed to get streamingContext");
            return null;
        }
        // Square pixels at 25 fps, with 44100 Hz stereo audio, and the size taken from the given
        // resolution.
        NvsVideoResolution nvsVideoResolution = new NvsVideoResolution();
        nvsVideoResolution.imageWidth = videoResolution.getWidth();
        nvsVideoResolution.imageHeight = videoResolution.getHeight();
        nvsVideoResolution.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(25, 1);
        NvsAudioResolution audioResolution = new NvsAudioResolution();
        audioResolution.sampleRate = 44100;
        audioResolution.channelCount = 2;
        return streamingContext.createTimeline(nvsVideoResolution, videoFps, audioResolution);
    }

    /**
     * Registers this object for playback and engine events through NvsStreamingContextcallback
     * each time the owner resumes.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void onResume() {
        NvsStreamingContextcallback.getInstance().addPlaybackCallback((NvsStreamingContext.PlaybackCallback) this);
        NvsStreamingContextcallback.getInstance().addPlaybackCallback2((NvsStreamingContext.PlaybackCallback2) this);
        NvsStreamingContextcallback.getInstance().addStreamingEngineCallback((NvsStreamingContext.StreamingEngineCallback) this);
    }

    /**
     * Undoes the three registrations made in onResume.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    public void onStop() {
        NvsStreamingContextcallback.getInstance().removePlaybackCallback((NvsStreamingContext.PlaybackCallback) this);
        NvsStreamingContextcallback.getInstance().removePlaybackCallback2((NvsStreamingContext.PlaybackCallback2) this);
        NvsStreamingContextcallback.getInstance().removeStreamingEngineCallback((NvsStreamingContext.StreamingEngineCallback) this);
    }

    /**
     * Drops all play listeners and detaches the compile callbacks from the shared context before
     * releasing the timeline.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onDestory() {
        if (onPlayStateChangeListeners != null) {
            onPlayStateChangeListeners.clear();
            onPlayStateChangeListeners = null;
        }
        if (streamingContext != null) {
            streamingContext.setCompileCallback(null);
            streamingContext.setCompileCallback2(null);
        }
        release();
    }


    /**
     * Removes audio and then video tracks from the highest index down, so the indexes still to be
     * removed stay valid; then it removes the timeline from the context and stops the engine.
     */
    @Override
    public void release() {
        if (timeline != null) {
            int trackCount = timeline.audioTrackCount();
            if (trackCount > 0) {
                for (int i = trackCount - 1; i >= 0; i--) {
                    timeline.removeAudioTrack(i);
                }
            }
            trackCount = timeline.videoTrackCount();
            if (trackCount > 0) {
                for (int i = trackCount - 1; i >= 0; i--) {
                    timeline.removeVideoTrack(i);
                }
            }
            if (streamingContext != null) {
                streamingContext.removeTimeline(timeline);
                streamingContext.stop(1);
            }
            // musicTrack and timeline are set to null here, and timelineReady is cleared even when
            // there was no timeline.
            musicTrack = null;
            timeline = null;
        }
        timelineReady = false;
    }


    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {

    }

    @Override
    public void onPlaybackStopped(NvsTimeline nvsTimeline) {
        // The context is shared, so events from other timelines are ignored.
        if (timeline != nvsTimeline) {
            return;
        }
        if (onPlayStateChangeListeners != null && !onPlayStateChangeListeners.isEmpty()) {
            for (VideoEditor.OnPlayStateChangeListener listener : onPlayStateChangeListeners) {
                if (listener != null) {
                    listener.onPlayStop();
                }
            }
        }
    }

    @Override
    public void onPlaybackEOF(NvsTimeline nvsTimeline) {

    }

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline nvsTimeline, long pos) {
        if (timeline != nvsTimeline) {
            return;
        }
        if (onPlayStateChangeListeners != null && !onPlayStateChangeListeners.isEmpty()) {
            for (VideoEditor.OnPlayStateChangeListener listener : onPlayStateChangeListeners) {
                if (listener != null) {
                    // pos is microseconds and is converted to milliseconds; the end flag is true
                    // only when it equals getDuration() exactly.
                    listener.onPlayProgress(pos / 1000, getDuration() == pos / 1000);
                }
            }
        }
    }


    @Override
    public void onStreamingEngineStateChanged(int i) {

    }

    @Override
    public void onFirstVideoFramePresented(NvsTimeline nvsTimeline) {

    }

    @Override
    public void onCompileProgress(NvsTimeline nvsTimeline, int i) {
        // Forwards the SDK's progress value only for this timeline.
        if (onCompileVideoListener != null && nvsTimeline == timeline) {
            onCompileVideoListener.onCompileProgress(i);
        }
    }

    @Override
    public void onCompileFinished(NvsTimeline nvsTimeline) {
        // Only logs; success and cancel are reported from onCompileCompleted.
        Log.d("VideoEditorNvsImpl", "onCompileFinished: ");
    }

    @Override
    public void onCompileFailed(NvsTimeline nvsTimeline) {
        if (onCompileVideoListener != null && nvsTimeline == timeline) {
            onCompileVideoListener.onCompileFailed();
        }
    }

    @Override
    public void onCompileCompleted(NvsTimeline nvsTimeline, boolean isCanceled) {
        // One completion event reports either cancel or success, depending on the flag.
        if (onCompileVideoListener != null && nvsTimeline == timeline) {
            if (isCanceled) {
                onCompileVideoListener.onCompileCanceled();
            } else {
                onCompileVideoListener.onCompileSuccess();
            }
        }
    }


    /**
     * Reads from the shared context, so it works before any timeline exists.
     */
    public static List<String> getBuiltinTransitionNames() {
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        return streamingContext.getAllBuiltinVideoTransitionNames();
    }

    /**
     * Installs the package. When it is already installed, it upgrades only if the model's version
     * is higher, and the result is then replaced by the upgrade's result; it returns true for 0 or
     * 2 and false when there is no model or package manager.
     */
    public static boolean installLicense(LicModel licModel) {
        if (licModel != null) {
            StringBuilder error = new StringBuilder();
            NvsAssetPackageManager packageManager = NvsStreamingContext.getInstance().getAssetPackageManager();
            if (packageManager != null) {
                int result = packageManager.installAssetPackage(licModel.getScrFilePath(), licModel.getLicFilePath(),
                        convertAssetType(licModel.getType()), true, error);
                // 2: 已安装，版本较新时升级
                if (result == 2) {
                    int versionCode = packageManager.getAssetPackageVersion(licModel.getScrFilePath(), convertAssetType(licModel.getType()));
                    if (licModel.getVersion() > versionCode) {
                        result = packageManager.upgradeAssetPackage(licModel.getScrFilePath(), licModel.getLicFilePath(),
                                convertAssetType(licModel.getType()), true, error);
                    }
                }
                return (result == 0 ||
                        result == 2);

            }
        }
        return false;
    }

    /**
     * Maps the model's type code to the asset type argument of the package manager; several inputs
     * map to 0, and any unlisted type maps to 3, like type 4.
     */
    private static int convertAssetType(int type) {
        switch (type) {
            case 1:
            case 2:
            case 6:
                return 0;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 1;
            default:
                return 3;
        }
    }

    /**
     * Registers a font file with the shared context and returns the SDK's result string unchanged.
     */
    public static String registerFont(String fontPath){
        return NvsStreamingContext.getInstance().registerFontByFilePath(fontPath);
    }

}
