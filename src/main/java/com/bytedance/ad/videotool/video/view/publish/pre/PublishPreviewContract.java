/*
 * Pairs the presenter's advertiser-sync call with the view callbacks for its result: the synced
 * video id on success, or a message plus the caller's code on error.
 */
package com.bytedance.ad.videotool.video.view.publish.pre;

import com.bytedance.ad.videotool.base.BasePresenter;
import com.bytedance.ad.videotool.editjni.model.VideoModel;

import java.util.ArrayList;

public interface PublishPreviewContract {

    interface View {
        void onSyncSuccess(String videoId);

        void showShareError(String error, int errorCode);
    }

    interface Presenter extends BasePresenter {

        /**
         * The operate value comes back unchanged as showShareError's errorCode.
         */
        void syncAdvertiser(VideoModel videoModel, String videoId, ArrayList<String> selectAdvertiserIds,int operate);

    }
}
