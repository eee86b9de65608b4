package com.bytedance.ad.videotool.base.shortvideo.model;

import com.bytedance.ad.videotool.base.music.model.Music;

import java.io.Serializable;

/**
 * The music chosen for a recording, handed between screens: its id (also as the string key the
 * SDK and logs use), its name and the track it came from.
 */
public class MusicModel implements Serializable {

    private final long id;
    private final String name;
    private final Music music;

    public MusicModel(long id, String name, Music music) {
        this.id = id;
        this.name = name;
        this.music = music;
    }

    public long getId() {
        return id;
    }

    public String getMusicId() {
        return String.valueOf(id);
    }

    public String getName() {
        return name;
    }

    public Music getMusic() {
        return music;
    }
}
