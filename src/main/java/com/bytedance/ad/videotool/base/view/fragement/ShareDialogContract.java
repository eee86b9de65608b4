/*
 * Defines the two roles of the share flow: the presenter fetches share info for an ad, video and
 * channel, and the view shows loading, shares to a channel or reports an error.
 */
package com.bytedance.ad.videotool.base.view.fragement;

import com.bytedance.ad.videotool.base.BasePresenter;
import com.bytedance.ad.videotool.base.model.response.ShareInfoResModel;

public interface ShareDialogContract {
    interface View {
        void shareToChannel(ShareInfoResModel shareInfo, byte[] image, int type);

        void showLoading();

        void showShareError(String msg, int channel);
    }

    interface Presenter extends BasePresenter {
        void requestShareInfo(int id, String vid, String imagePath, int channel);
    }
}
