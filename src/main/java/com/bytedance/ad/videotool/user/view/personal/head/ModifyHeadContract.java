/*
 * Links the avatar-upload presenter with the screen it reports to: the screen calls modifyHead
 * with a file, and the presenter replies through onModifySuccess or onModifyFailure.
 */
package com.bytedance.ad.videotool.user.view.personal.head;

import com.bytedance.ad.videotool.base.BasePresenter;
import com.bytedance.ad.videotool.base.model.response.AdvertiserResModel;

import java.io.File;

public interface ModifyHeadContract {

    interface Presenter extends BasePresenter {
        void modifyHead(File headFile);
    }

    interface View {
        void onModifySuccess(AdvertiserResModel data);
        void onModifyFailure(String message);
    }

}
