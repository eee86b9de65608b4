package com.bytedance.ad.videotool.user.view.draft;

import com.bytedance.ad.videotool.base.BasePresenter;
import com.bytedance.ad.videotool.editjni.model.VideoModel;

import java.util.List;

/**
 * Contract between the drafts tab and its presenter, which reads and deletes drafts in Room.
 */
public interface DraftContract {

    interface View {
        void showDrafts(List<VideoModel> videoModels);

        void showToast(String error);
    }

    interface Presenter extends BasePresenter {
        void fetchDatas();

        void deleteDraft(VideoModel video);
    }
}
