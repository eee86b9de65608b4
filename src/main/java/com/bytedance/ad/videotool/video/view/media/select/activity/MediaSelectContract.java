/*
 * Pairs a presenter that loads albums with a view that shows them: the presenter is asked to load,
 * and it answers through showAlbum, showAlbums or showError.
 */
package com.bytedance.ad.videotool.video.view.media.select.activity;

import com.bytedance.ad.videotool.base.BasePresenter;
import com.bytedance.ad.videotool.base.model.media.AlbumMediaModel;

import java.util.List;

public interface MediaSelectContract {
    interface Presenter extends BasePresenter {
        void loadAlbum(String albumName, boolean isDefaultAlbum);

        void loadDefaultAlbum(boolean isImage);

        void loadFilteredMedia(boolean isImage);
    }

    interface View {

        void showAlbum(AlbumMediaModel mediaList, String targetAlbum);

        void showError(String msg);

        void showAlbums(List<AlbumMediaModel> albums);
    }
}
