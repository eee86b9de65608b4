/*
 * Previews tracks and downloads a chosen track through MusicDownloadPlayHelper, which is created
 * in onCreate and released in onDestroy. currentMusic is the track being previewed and
 * pendingMusic the one whose download is awaited. playMusic and stopMusic pause the shared
 * MediaPlayer and report how long each preview played. playMusic also records the track as visited
 * in the local database on an IO thread. A verified download for the pending track either opens
 * the recording flow or returns the track to the calling activity, depending on pageFrom, and then
 * stores it as used. Subclasses react to progress, failure and success by overriding the empty
 * hooks and onDownloadSuccess.
 */
package com.bytedance.ad.videotool.video.view.music.fragment;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.fragment.BaseFragment;
import com.bytedance.ad.videotool.base.fragment.music.IDownloadPlayView;
import com.bytedance.ad.videotool.base.fragment.music.MediaPlayerManager;
import com.bytedance.ad.videotool.base.fragment.music.MusicDownloadPlayHelper;
import com.bytedance.ad.videotool.base.utils.MusicUtil;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.music.model.Music;
import com.bytedance.ad.videotool.base.shortvideo.model.MusicModel;
import com.bytedance.ad.videotool.base.utils.PublishManager;
import com.bytedance.ad.videotool.epaidb.AppDatabase;
import com.bytedance.ad.videotool.epaidb.entity.UsedMusicEntity;
import com.bytedance.ad.videotool.epaidb.entity.VisitedMusicEntity;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPJsonUtils;
import com.bytedance.ad.videotool.video.R;
import com.ss.android.medialib.FFMpegManager;
import com.ss.android.medialib.FileUtils;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MusicPlayFragment extends BaseFragment {
    /**
     * Track being previewed. The helper reads it through getMusicModel. playMusic sets it and
     * stopMusic clears it.
     */
    protected Music currentMusic;
    private MusicDownloadPlayHelper downloadPlayHelper;
    /**
     * Start time of the current preview in epoch milliseconds, or -1 when no preview is being
     * timed.
     */
    private long playStartTime = -1;

    /**
     * Track chosen for use. onDownloadSuccess ignores finished downloads whose id differs from it.
     */
    protected Music pendingMusic;
    /**
     * Play, use and collect click events are reported only when this is non-empty.
     */
    protected String pageSource;
    /**
     * When this is empty, a finished download opens the recording flow. Otherwise the track is
     * returned to the calling activity as a result.
     */
    protected String pageFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDownloadHelper();
    }

    protected void initDownloadHelper() {
        // Bridges helper callbacks to this fragment. The helper treats the fragment as active only
        // while isViewValid is true.
        downloadPlayHelper = new MusicDownloadPlayHelper(new IDownloadPlayView() {
            @Override
            public MusicModel getMusicModel() {
                return currentMusic != null ? currentMusic.convertToMusicModel() : null;
            }

            @Override
            public Activity getHostActivity() {
                return getActivity();
            }

            @Override
            public boolean isActive() {
                return isViewValid();
            }

            @Override
            public void onProgressChanged(int downloadProgress, int totalLength) {
                if (currentMusic != null) {
                    // Playback state 300 is set on the current track during download progress,
                    // then the subclass hook runs.
                    currentMusic.playState = 300;
                }
                onDownloadProgress(downloadProgress, totalLength);
            }

            @Override
            public void onDownloadComplete(String path, MusicModel data) {
                // A download counts as successful only if the file exists, the model is non-null
                // and FFMpegManager.checkAudioFile returns a non-negative result. In every other
                // case a toast is shown and no success callback runs.
                if (!FileUtils.exists(path) || data == null) {
                    SystemUtils.showToast(SystemUtils.getString(R.string.music_downloading_failed));
                } else {
                    int rst = FFMpegManager.getInstance().checkAudioFile(path);
                    if (rst >= 0) {
                        onDownloadSuccess(path, data);
                    } else {
                        SystemUtils.showToast(SystemUtils.getString(R.string.music_downloading_failed));
                    }
                }
            }

            @Override
            public void onDownloadError(MusicModel data) {
                onDownloadFailed(data);
            }
        });
        downloadPlayHelper.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unpauses the helper and restarts the current track if one is still set.
        if (downloadPlayHelper != null) {
            downloadPlayHelper.setPaused(false);
            if (currentMusic != null) {
                downloadPlayHelper.play(currentMusic.convertToMusicModel());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the preview and reports its play time.
        stopMusic();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadPlayHelper != null) {
            downloadPlayHelper.stop();
            downloadPlayHelper.release();
        }
    }

    public void onDownloadProgress(int downloadProgress, int totalLength) {

    }

    public void onDownloadFailed(MusicModel data) {

    }

    public void playMusic(final Music music) {
        if (music == null) {
            return;
        }
        if (!TextUtils.isEmpty(pageSource)) {
            UILog.builder("ad_music_play_click")
                    .put("music_id", music.getId())
                    .put("music_source", music.getSourceName())
                    .put("page_source", pageSource)
                    .build()
                    .report();
        }

        // Resets the previous track's playState to 0 so its row no longer shows as playing.
        if (currentMusic != null && currentMusic != music) {
            currentMusic.playState = 0;
        }

        MediaPlayer mediaPlayer = MediaPlayerManager.getMediaPlayer();
        // The running preview's play time is reported while currentMusic still refers to the old
        // track. The new track is assigned only after that, so the time is attributed to the right
        // track.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            recordPlayEnd();
        }
        currentMusic = music;
        // Timing starts only when the helper exists to actually play the track.
        if (downloadPlayHelper != null) {
            downloadPlayHelper.play(music.convertToMusicModel());
            recordPlayStart();
        }

        // Writes a visited-music record off the main thread. The first play URL, if any, is stored
        // as musicPath, and any database error is ignored.
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                VisitedMusicEntity entity = new VisitedMusicEntity();
                entity.musicId = music.getId();
                entity.musicName = music.getMusicName();
                if (music.getPlayUrl() != null && music.getPlayUrl().getUrlList() != null && !music.getPlayUrl().getUrlList().isEmpty()) {
                    entity.musicPath = music.getPlayUrl().getUrlList().get(0);
                }
                AppDatabase.getInstance(getContext())
                        .visitMusicDao().insert(entity);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }

    public void stopMusic() {
        MediaPlayer mediaPlayer = MediaPlayerManager.getMediaPlayer();
        // recordPlayEnd must run before currentMusic is cleared, because it reads the track's id
        // and name for the report.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (downloadPlayHelper != null) {
            downloadPlayHelper.stop();
        }
        if (currentMusic != null) {
            currentMusic.playState = 0;
        }
        recordPlayEnd();
        currentMusic = null;
    }

    public void prepareMusic(Music music) {
        // pendingMusic is set even when the validity check below fails, so a later successful
        // download is still matched against this track.
        pendingMusic = music;
        MusicModel model = music.convertToMusicModel();
        if (!MusicUtil.isMusicValid(model, getContext(), true)) {
            return;
        }
        if (downloadPlayHelper != null) {
            downloadPlayHelper.download(model, -1);
        }
    }


    public void onDownloadSuccess(String path, MusicModel data) {
        // A null pendingMusic accepts a download of any id.
        if (pendingMusic != null && pendingMusic.getId() != data.getId()) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null || data == null) {
            return;
        } else {
            if (TextUtils.isEmpty(pageFrom)) {
                ARouter.getInstance()
                        .build("/video/view/activity/VideoRecordPermissionActivity")
                        .withString("RouterPath", "/video/view/activity/MediaSelect2Activity")
                        .withString("tab_tag", "video_music")
                        .withString("ui_tag_page_source", "使用音乐")
                        .withSerializable("music_model", data)
                        .withString("path", path)
                        .navigation();
            } else {
                // Returns the file path and model to the caller and also stores the model in
                // PublishManager before finishing.
                Intent intent = new Intent();
                intent.putExtra("path", path);
                intent.putExtra("music_model", data);
                PublishManager.getInstance().setMusicModel(data);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }

        UILog.builder("ad_music_select")
                .put("music_id", data.getMusicId())
                .put("music_name", data.getName())
                .build()
                .report();

        // The used-music record runs off the main thread, and its errors are ignored. Here
        // musicPath holds the category tab name and coverUrl holds the first play URL.
        final Music music = data.getMusic();
        if (music == null) return;
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                UsedMusicEntity entity = new UsedMusicEntity();
                entity.musicId = music.getId();
                entity.musicName = music.getMusicName();
                if (music.getCategoryModel() != null) {
                    entity.musicPath = music.getCategoryModel().tab_name;
                }
                if (music.getPlayUrl() != null && music.getPlayUrl().getUrlList() != null && !music.getPlayUrl().getUrlList().isEmpty()) {
                    entity.coverUrl = music.getPlayUrl().getUrlList().get(0);
                }
                // Stored in epoch milliseconds. author (data_json) below keeps the full track for later
                // reuse.
                entity.usedTime = System.currentTimeMillis();
                entity.duration = music.getDuration();
                entity.author = YPJsonUtils.toJson(music);
                AppDatabase.getInstance(getContext()).usedMusicDao().insert(entity);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
        L.logDebug("MusicPlayFragment", "onDownloadSuccess: " + " id =" + data.getMusicId() + "  name=" + data.getName());
    }

    /**
     * Timing starts only when a current track exists; otherwise the start mark is reset to -1.
     */
    private void recordPlayStart() {
        if (currentMusic == null) {
            playStartTime = -1;
        } else {
            playStartTime = System.currentTimeMillis();
        }
    }

    private void recordPlayEnd() {
        // Nothing is reported when no track is set or no preview was timed.
        if (currentMusic == null || playStartTime <= 0) {
            playStartTime = -1;
        } else {
            long now = System.currentTimeMillis();
            if (playStartTime < now) {
                // Converts milliseconds to seconds. For example, a start at 10000 and an end at
                // 12500 reports 2.5.
                float duration = (float) ((now - playStartTime) / 1000.0);
                UILog.builder("ad_music_play")
                        .put("music_id", currentMusic.getId() + "")
                        .put("music_name", currentMusic.getMusicName())
                        .put("music_duration", duration)
                        .build()
                        .report();

                L.logDebug("MusicPlayFragment", "recordMusicPlayEnd: " + duration + "  id =" + currentMusic.getId());
                // Resetting the mark stops a later stopMusic or playMusic from reporting the same
                // preview twice.
                playStartTime = -1;
            }
        }
    }
}
