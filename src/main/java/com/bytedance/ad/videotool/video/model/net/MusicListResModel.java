package com.bytedance.ad.videotool.video.model.net;

import com.bytedance.ad.videotool.base.music.model.Music;

import java.util.List;

/**
 * A page of music. Category, bought and search lists come in music_list, the collected list in
 * items.
 */
public class MusicListResModel {
    public List<Music> music_list;
    public List<Music> items;
    public boolean has_more;
    public boolean has_expired;
    public int total;
}
