/*
 * Pairs the view and presenter roles of the music picker: the presenter loads categories and
 * reports data or error text back through the view callbacks.
 */
package com.bytedance.ad.videotool.video.view.music;

import com.bytedance.ad.videotool.base.BasePresenter;
import com.bytedance.ad.videotool.base.model.response.MusicCategoryResModel;
import com.bytedance.ad.videotool.video.model.net.MusicListResModel;

import java.util.List;

public interface ChooseMusicContract {

    interface View {

        void showMusicList(MusicListResModel data);

        void showError(String msg);

        void showCategories(List<MusicCategoryResModel> data);

        void showMoreMusicList(MusicListResModel data);
    }

    interface Presenter extends BasePresenter {

        void loadCategories();
    }
}
