/*
 * Pairs the nickname screen, which receives the outcome of a change, with the presenter that sends
 * the new nickname.
 */
package com.bytedance.ad.videotool.user.view.personal.nick;

import com.bytedance.ad.videotool.base.BasePresenter;
import com.bytedance.ad.videotool.base.model.response.AdvertiserResModel;

public interface ModifyNickContract {

    interface View{
        void showModifySuccess(AdvertiserResModel user);
        void showModifyError(String msg);
    }

    interface Presenter extends BasePresenter{
        void modifyNick(String newNick);
    }
}
