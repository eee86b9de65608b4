package com.bytedance.ad.videotool.base.utils;

import com.bytedance.ad.videotool.base.shortvideo.model.MusicModel;

/**
 * State of the video being prepared for publishing: the music chosen for it.
 */
public class PublishManager {
    private static final PublishManager INSTANCE = new PublishManager();

    private MusicModel musicModel;

    public static PublishManager getInstance() {
        return INSTANCE;
    }

    public void setMusicModel(MusicModel musicModel) {
        this.musicModel = musicModel;
    }
}
