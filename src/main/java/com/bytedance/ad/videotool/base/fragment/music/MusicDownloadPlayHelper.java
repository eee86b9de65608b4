/*
 * init must come first: it creates the shared player through MediaPlayerManager and sets the
 * prepare listener that starts playback, and before it getMediaPlayer is null and play does
 * nothing. The paused flag blocks both new plays and the start after prepare. Downloads run on
 * their own thread, and every result goes back through post, which runs it on the main thread only
 * if the view is still active at that moment. release drops queued posts and releases the player
 * that all helpers share.
 */
package com.bytedance.ad.videotool.base.fragment.music;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ad.videotool.base.presenter.Downloader;
import com.bytedance.ad.videotool.base.shortvideo.model.MusicModel;
import com.bytedance.ad.videotool.editjni.ShortVideoConfig;
import com.bytedance.ad.videotool.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Plays a track's online URL for preview, and downloads the track to the music download
 * directory before it is used.
 */
public class MusicDownloadPlayHelper {
    private final IDownloadPlayView view;
    /**
     * Main-looper handler, so view callbacks run on the main thread whatever thread produced them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean paused;
    /**
     * The track this helper started. stop resets the player only when this is set, so it leaves
     * playback started elsewhere alone.
     */
    private MusicModel playingModel;

    public MusicDownloadPlayHelper(IDownloadPlayView view) {
        this.view = view;
    }

    /** Prepares the shared player; a prepared track starts unless the page is paused. */
    public void init() {
        MediaPlayer player = MediaPlayerManager.obtain();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setLooping(true);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Preparing is asynchronous, so the page may have paused or gone inactive by the
                // time it finishes.
                if (!paused && view.isActive()) {
                    mp.start();
                }
            }
        });
    }

    /** Streams the track from its first play URL; nothing happens while paused. */
    public void play(MusicModel model) {
        MediaPlayer player = MediaPlayerManager.getMediaPlayer();
        String url = playUrl(model);
        // Nothing is played while paused, before init or after release, or when the model has no
        // play URL.
        if (paused || player == null || TextUtils.isEmpty(url)) {
            return;
        }
        playingModel = model;
        try {
            // reset returns a player that was used before to the idle state that setDataSource
            // requires. The prepare listener from init then starts playback.
            player.reset();
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            // On failure nothing is marked as playing, so a later stop will not reset the player.
            playingModel = null;
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        MediaPlayer player = MediaPlayerManager.getMediaPlayer();
        // Unpausing does not resume; a new play call is needed.
        if (paused && player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void stop() {
        MediaPlayer player = MediaPlayerManager.getMediaPlayer();
        if (player != null && playingModel != null) {
            player.reset();
        }
        playingModel = null;
    }

    public void release() {
        // Posts already queued are dropped. A download still running may post later, and that post
        // still passes the isActive check.
        mainHandler.removeCallbacksAndMessages(null);
        // The player is shared, so this stops playback for every helper and leaves getMediaPlayer
        // null until an init.
        MediaPlayerManager.release();
    }

    /**
     * Downloads the track on a worker thread to "<music id>.mp3" in the download directory; a
     * file already there is reused. index is the track's list position, -1 when none.
     */
    public void download(final MusicModel model, int index) {
        final String url = playUrl(model);
        // A missing URL is reported through post, like every other result, so the view never gets
        // it synchronously.
        if (TextUtils.isEmpty(url)) {
            post(new Runnable() {
                @Override
                public void run() {
                    view.onDownloadError(model);
                }
            });
            return;
        }
        final File target = new File(FileUtils.ensureDir(ShortVideoConfig.rootDir + "download"), model.getMusicId() + ".mp3");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A non-empty file already at the target is reused without downloading again.
                boolean ok = target.isFile() && target.length() > 0;
                if (!ok) {
                    // Downloading to a temporary file and renaming it afterwards means a partial
                    // file never takes the final name. A failed rename counts as a failed
                    // download.
                    File temp = new File(target.getPath() + ".tmp");
                    ok = Downloader.getInstance().download(url, temp.getAbsolutePath(), new Downloader.DownloaderListener() {
                        @Override
                        public void onProgress(final float progress) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    // The progress value is scaled by 100 and cut to an int, for
                                    // example 0.375 becomes 37, and reported out of 100.
                                    view.onProgressChanged((int) (progress * 100), 100);
                                }
                            });
                        }
                    }) && temp.renameTo(target);
                }
                // A final copy, so the posted Runnable can read the result.
                final boolean success = ok;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            view.onDownloadComplete(target.getAbsolutePath(), model);
                        } else {
                            view.onDownloadError(model);
                        }
                    }
                });
            }
        }, "music-download").start();
    }

    private void post(final Runnable runnable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Results that arrive after the page is no longer active are dropped silently.
                if (view.isActive()) {
                    runnable.run();
                }
            }
        });
    }

    static String playUrl(MusicModel model) {
        // Null if any level of the model is missing; otherwise the first URL in the list, or null
        // when the list is empty.
        if (model == null || model.getMusic() == null || model.getMusic().getPlayUrl() == null) {
            return null;
        }
        List<String> urls = model.getMusic().getPlayUrl().getUrlList();
        return urls == null || urls.isEmpty() ? null : urls.get(0);
    }
}
