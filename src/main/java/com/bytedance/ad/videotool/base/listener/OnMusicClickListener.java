/*
 * Callback contract for a music list: each click type passes the Music, its position and the item
 * view, plus the child view for child clicks.
 */
package com.bytedance.ad.videotool.base.listener;

import android.view.View;

import com.bytedance.ad.videotool.base.music.model.Music;

public interface OnMusicClickListener {

    void onMusicItemClick(Music music, int position, View view);

    void onMusicItemChildClick(Music music, int position, View view, View viewChild);

    void onMusicUseClick(Music music, int position, View view);

    void onMusicCollectClick(Music music, int position, View view);

    void onMusicDownloadClick(Music music, int position, View view);
}
