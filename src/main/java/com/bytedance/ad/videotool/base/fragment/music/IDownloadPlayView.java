package com.bytedance.ad.videotool.base.fragment.music;

import android.app.Activity;

import com.bytedance.ad.videotool.base.shortvideo.model.MusicModel;

/**
 * The page MusicDownloadPlayHelper works for. Callbacks come on the main thread and only while
 * isActive() is true.
 */
public interface IDownloadPlayView {

    MusicModel getMusicModel();

    Activity getHostActivity();

    boolean isActive();

    /** downloadProgress out of totalLength (100). */
    void onProgressChanged(int downloadProgress, int totalLength);

    void onDownloadComplete(String path, MusicModel data);

    void onDownloadError(MusicModel data);
}
