/*
 * Pairs a view that shows the bind result with a presenter that submits an account's selected
 * advertisers.
 */
package com.bytedance.ad.videotool.user.view.aweme;

import java.util.ArrayList;

/**
 * 同步广告主
 */
public interface BindAdvertiserConstract {

    interface View {
        void showBindSuccess();

        void showBindError(String msg);
    }

    interface Presenter {
        void bindAdvertiser2(String accountId, ArrayList<String> selectedAds);
    }
}
