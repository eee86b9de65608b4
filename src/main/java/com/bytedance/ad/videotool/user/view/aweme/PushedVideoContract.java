/*
 * Links the pushed-video list screen to its presenter. The presenter loads pages and deletes
 * videos, and the view receives the first page, later pages, deletions, load errors and messages.
 */
package com.bytedance.ad.videotool.user.view.aweme;

import com.bytedance.ad.videotool.base.BasePresenter;
import com.bytedance.ad.videotool.user.model.PushedVideoResModel;

public interface PushedVideoContract {
    interface Presenter extends BasePresenter {
        void loadVideos(int page);

        void deleteVideo(String videoId, int position);

    }

    interface View {
        void onVideosLoaded(PushedVideoResModel model);

        void onVideoDeleted(String videoId, int position);

        void onMoreVideosLoaded(PushedVideoResModel model);

        void showLoadError(String error);

        void showMessage(String message);
    }
}
