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
     * Only one compile listener is held. Setting a new one replaces the old one, and passing null
     * clears it.
     */
    protected OnCompileVideoListener onCompileVideoListener;
    /**
     * Subclasses notify the listeners in this list in the order they were added.
     */
    protected ArrayList<OnPlayStateChangeListener> onPlayStateChangeListeners = new ArrayList<>();
    /**
     * Must run before VideoKeyFrameUtil is first loaded. That class reads
     * NvsStreamingContext.getInstance() once, in its static initializer, and never reads it again.
     */
    public static void init(Context context) {
        NvsStreamingContext.init(context, "assets:/meishesdk.lic", 1);
    }

    /**
     * 添加状态改变监听
     */
    public void addOnPlayStateChangeListener(@NonNull OnPlayStateChangeListener onPlayStateChangeListener) {
        // Adding a listener that is already registered does nothing, so each listener is notified
        // once per event.
        if (onPlayStateChangeListeners != null && !onPlayStateChangeListeners.contains(onPlayStateChangeListener)) {
            onPlayStateChangeListeners.add(onPlayStateChangeListener);
        }
    }

    /**
     * Removing a listener that was never added does nothing.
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
     * Callbacks for one export run. Progress is an int, and onCompileFinish and onCompileError are
     * separate endings.
     */
    public interface OnCompileVideoListener {
        void onCompileStart();

        void onCompileProgress(int progress);

        void onCompileFinish();

        void onCompileError();
    }

    /**
     * Playback callbacks. onProgress passes the current play time and a flag saying whether the
     * change came from a drag.
     */
    public interface OnPlayStateChangeListener {
        void onPlayStart();

        void onPlayStop();

        void onProgress(long playTime, boolean isDrag);
    }


    /**
     *
     * @param videoModel 设置视频
     */
    public abstract void setVideoModel(@NonNull VideoModel videoModel);

    /**
     *
     * @param path 设置视频路径
     */
    public abstract void setVideoPath(@NonNull String path);

    public abstract void destroy();

    public abstract void setupPlayer(SurfaceView surfaceView, @NonNull YPVideoResolution ypVideoResolution, @NonNull LifecycleOwner lifecycleOwner);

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

    /**
     * 停止播放
     */
    public abstract void stopPlayback();


    /**
     * reset, release and destroy are separate abstract steps. Each subclass decides what each one
     * tears down.
     */
    public abstract void reset();

    public abstract void release();

    public abstract int getTotalDuration();

    /**
     * @param effectPointModel
     * @return 添加视频特效
     */
    public abstract int applyEffectPoint(@NonNull EffectPointModel effectPointModel);



    public abstract YPNvsVideoTrack getVideoTrack();

    /**
     * @return 当前播放时间
     */
    public abstract int getCurrentTime();

    /**
     * Takes the same SurfaceView and LifecycleOwner as setupPlayer, together with a VideoModel,
     * and returns the track it builds.
     */
    public abstract YPNvsVideoTrack createVideoTrack(SurfaceView surfaceView, @NonNull VideoModel videoModel, @NonNull LifecycleOwner lifecycleOwner);

    /**
     * @param time 播放到指定时间
     */
    public abstract void seekTo(long time);

    /**
     * @param timestamp 播放到指定时间
     * @param type      时间戳类型
     */
    public abstract void seekToWithFlag(long timestamp, int type);

    public abstract void setVolume(float volume);

    public abstract int getStickerCount();

    public abstract void selectSticker(@NonNull StickerModel selectModel);

    public abstract void addSticker(@NonNull StickerModel stickerModel);

    public abstract void addStickers(@NonNull List<StickerModel> list);

    public abstract void removeSticker(@NonNull StickerModel stickerModel);

    public abstract void removeStickers(@NonNull List<StickerModel> list);

    public abstract void updateSticker(@NonNull StickerModel stickerModel);

    public abstract void setStickerStart(@NonNull StickerModel stickerModel, float startFactor);

    public abstract void setStickerSize(@NonNull StickerModel stickerModel, float width, float height);

    public abstract void setStickerOffset(@NonNull StickerModel stickerModel, float xPos, float yPos);

    public abstract void setStickerScale(@NonNull StickerModel stickerModel, float xScale, float yScale);

    public abstract void setStickerRotation(@NonNull StickerModel stickerModel, float rotation);

    public abstract void setStickerAlpha(@NonNull StickerModel stickerModel, float alpha);

    public abstract void bringStickerToFront(@NonNull StickerModel stickerModel);

    public abstract void sendStickerToBack(@NonNull StickerModel stickerModel);

    public abstract void moveStickerUp(@NonNull StickerModel stickerModel);

    public abstract void showSticker(@NonNull StickerModel stickerModel);

    public abstract void hideSticker(@NonNull StickerModel stickerModel);

    public abstract void lockSticker(@NonNull StickerModel stickerModel);

    public abstract void unlockSticker(@NonNull StickerModel stickerModel);

    public abstract int getSegmentCount();

    /**
     * 播放音乐
     * @param musicModel
     */
    public abstract void playMusic(SegmentMusicModel musicModel);

    /**
     * 停止音乐
     *
     * @param musicModel
     */
    public abstract void stopMusic(SegmentMusicModel musicModel);

    public abstract void addMusic(SegmentMusicModel musicModel);

    public abstract void removeMusic(SegmentMusicModel musicModel);

    public abstract void updateMusic(SegmentMusicModel musicModel);

    public abstract void trimMusic(SegmentMusicModel musicModel, float start);

    /**
     * @param time 时间点
     */
    public abstract void seekToTime(long time);

    public abstract void setSpeed(float speed);
    public abstract void previewMusic(SegmentMusicModel musicModel);
    public  abstract  void setMusicVolume(SegmentMusicModel musicModel,float volume);

}
