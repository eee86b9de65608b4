/*
 * Declares what a concrete editor must provide over a preview timeline: playback and seeking,
 * video tracks, effects, stickers, captions, background music, voice-over audio and export. The
 * base class holds only listener state: one compile listener and a list of play-state listeners,
 * both protected so subclasses can reach them while playing or exporting. The static init gives
 * the SDK its license asset. VideoKeyFrameUtil reads NvsStreamingContext.getInstance once when its
 * class loads, so init has to run before that class is first used.
 */
package com.bytedance.ad.videotool.editjni;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.SurfaceView;

import com.bytedance.ad.videotool.editjni.model.EffectPointModel;
import com.bytedance.ad.videotool.editjni.model.SegmentMusicModel;
import com.bytedance.ad.videotool.editjni.model.StickerModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.editjni.resolution.YPVideoResolution;
import com.bytedance.ad.videotool.editjni.track.YPNvsVideoTrack;
import com.meicam.sdk.NvsStreamingContext;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 尝试使用Editor
 *
 */

public abstract class VideoEditor {

    /**
     * Only one export listener is kept; each call to setOnCompileVideoListener replaces the
     * previous one, and null is stored as given.
     */
    protected OnCompileVideoListener onCompileVideoListener;
    /**
     * Created with the object, so the null checks in the add and remove methods pass unless a
     * subclass replaces the field.
     */
    protected ArrayList<OnPlayStateChangeListener> onPlayStateChangeListeners = new ArrayList<>();
    /**
     * Passes the license file from the app's assets, plus the flag 1, to the SDK.
     */
    public static void init(Context context) {
        NvsStreamingContext.init(context, "assets:/meishesdk.lic", 1);
    }

    /**
     * 添加状态改变监听
     */
    public void addOnPlayStateChangeListener(@NonNull OnPlayStateChangeListener onPlayStateChangeListener) {
        // contains uses equals, so registering the same listener twice leaves one entry, and that
        // listener gets each callback once.
        if (onPlayStateChangeListeners != null && !onPlayStateChangeListeners.contains(onPlayStateChangeListener)) {
            onPlayStateChangeListeners.add(onPlayStateChangeListener);
        }
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public void removeOnPlayStateChangeListener(@NonNull OnPlayStateChangeListener onPlayStateChangeListener) {
        if (onPlayStateChangeListeners != null) {
            onPlayStateChangeListeners.remove(onPlayStateChangeListener);
        }
    }


    public void setOnCompileVideoListener(OnCompileVideoListener onCompileVideoListener) {
        this.onCompileVideoListener = onCompileVideoListener;
    }

    /**
     * Callbacks for one export run. Progress is an int, and onCompileSuccess, onCompileFailed and
     * onCompileCanceled are separate endings.
     */
    public interface OnCompileVideoListener {
        void onCompileCanceled();

        void onCompileProgress(int progress);

        void onCompileSuccess();

        void onCompileFailed();
    }

    /**
     * Playback callbacks. onPlayProgress passes the current play time in milliseconds and a flag
     * saying whether it has reached the end.
     */
    public interface OnPlayStateChangeListener {
        void onPlayStart();

        void onPlayStop();

        void onPlayProgress(long playTime, boolean isEnd);
    }


    /**
     *
     * @param videoModel 设置视频
     */
    public abstract void applyVideoModel(@NonNull VideoModel videoModel);

    /**
     * Sets up the timeline from a resolution, where initWithVideoModel builds it from a VideoModel
     * instead; only the resolution and the LifecycleOwner are marked non-null.
     */
    public abstract void initTimeline(SurfaceView surfaceView, @NonNull YPVideoResolution ypVideoResolution, @NonNull LifecycleOwner lifecycleOwner);

    /**
     * 播放视频
     */
    public abstract void play();

    /**
     * 暂停视频
     */
    public abstract void pause();

    /**
     *
     * @return 判断视频播放状态
     */
    public abstract boolean isPlaying();

    public abstract void release();

    /**
     * Duration and position come back as int, while seekTo and seekWithFlag take long, so values
     * read back must be widened before seeking.
     */
    public abstract int getDuration();

    /**
     * @param effectPointModel
     * @return 添加视频特效
     */
    public abstract int addEffect(@NonNull EffectPointModel effectPointModel);



    public abstract YPNvsVideoTrack appendVideoTrack();

    /**
     * @return 当前播放时间
     */
    public abstract int getCurrentPosition();

    /**
     * Takes the same SurfaceView and LifecycleOwner as initTimeline, together with a VideoModel,
     * and returns the track it builds.
     */
    public abstract YPNvsVideoTrack initWithVideoModel(SurfaceView surfaceView, @NonNull VideoModel videoModel, @NonNull LifecycleOwner lifecycleOwner);

    /**
     * @param time 播放到指定时间
     */
    public abstract void seekTo(long time);

    /**
     * @param timestamp 播放到指定时间
     * @param type      时间戳类型
     */
    public abstract void seekWithFlag(long timestamp, int type);

    /**
     * Each sticker call takes the StickerModel itself; translate, scale and rotate take deltas
     * named dx/dy, deltaScale and deltaAngle.
     */
    public abstract void addSticker(@NonNull StickerModel stickerModel);

    public abstract void addStickers(@NonNull List<StickerModel> list);

    public abstract void removeSticker(@NonNull StickerModel stickerModel);

    public abstract void clearStickers();

    public abstract void updateStickerTime(@NonNull StickerModel stickerModel);

    public abstract void translateSticker(@NonNull StickerModel stickerModel, float dx, float dy);

    public abstract void scaleSticker(@NonNull StickerModel stickerModel, float deltaScale);

    public abstract void rotateSticker(@NonNull StickerModel stickerModel, float deltaAngle);

    public abstract void updateStickerZValue(@NonNull StickerModel stickerModel);

    /**
     * Music and voice-over segments share SegmentMusicModel but go through separate add, update,
     * remove and volume methods.
     */
    public abstract void addMusic(SegmentMusicModel musicModel);

    public abstract void removeMusic(SegmentMusicModel musicModel);

    public abstract void updateMusic(SegmentMusicModel musicModel);

    /**
     * @param time 时间点; listeners are not told of this seek
     */
    public abstract void seekQuietly(long time);

    /**
     * Sets the volume of one segment, whereas setMusicTrackVolume sets a single value for the
     * whole music track.
     */
    public  abstract  void setMusicVolume(SegmentMusicModel musicModel,float volume);

    public abstract void setMusicTrackVolume(float volume);

    /** Voice-over (dubbing) segments, on their own track. */
    public abstract void addAudio(SegmentMusicModel audioModel);

    public abstract void updateAudio(SegmentMusicModel audioModel);

    public abstract void removeAudio(SegmentMusicModel audioModel);

    public abstract void setAudioVolume(SegmentMusicModel audioModel, float volume);

    public abstract void setAudioTrackVolume(float volume);

    public abstract void clearEffects();

    public abstract void addCaption(@NonNull StickerModel model);

    public abstract void addCaptions(@NonNull List<StickerModel> texts);

    public abstract void updateCaptionTime(@NonNull StickerModel model);

    /**
     * Unlike scaleSticker, captions take separate horizontal and vertical scale deltas.
     */
    public abstract void scaleCaption(@NonNull StickerModel model, float deltaScaleX, float deltaScaleY);

    public abstract void translateCaption(@NonNull StickerModel model, float dx, float dy);

    public abstract void rotateCaption(@NonNull StickerModel model, float deltaAngle);

    public abstract void removeCaption(@NonNull StickerModel model);

    public abstract void clearCaptions();

    /**
     * Text, text colour, stroke colour and stroke width each have their own update call, each
     * taking the model.
     */
    public abstract void updateCaptionText(@NonNull StickerModel model);

    public abstract void updateCaptionTextColor(@NonNull StickerModel model);

    public abstract void updateCaptionStrokeColor(@NonNull StickerModel model);

    public abstract void updateCaptionStrokeWidth(@NonNull StickerModel model);

    /** Exports the timeline to path; progress and the result go to the compile listener. */
    public abstract void compileVideo(String path);

    /**
     * Width and height come back as int.
     */
    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

}
