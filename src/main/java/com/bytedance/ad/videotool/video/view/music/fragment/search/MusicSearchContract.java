/*
 * Defines the two sides of the music search screen. The presenter takes paged keyword searches and
 * history changes. The view gets back first pages, further pages and history, and each search
 * result comes with the keyword it answers.
 */
package com.bytedance.ad.videotool.video.view.music.fragment.search;

import com.bytedance.ad.videotool.base.BasePresenter;
import com.bytedance.ad.videotool.base.music.model.Music;
import com.bytedance.ad.videotool.video.model.net.MusicListResModel;

import java.util.List;

public interface MusicSearchContract {
    interface Presenter extends BasePresenter {
        void search(String keyword, int pageIndex);

        void loadHistory();

        void addHistory(Music music);

        void clearHistory();
    }

    interface View {
        void showError(String errorMessage);

        void showMusicList(MusicListResModel musicListResModel, String keyword);

        void showMoreMusicList(MusicListResModel musicListResModel, String keyword);

        void showHistory(List<Music> musics);
    }
}
