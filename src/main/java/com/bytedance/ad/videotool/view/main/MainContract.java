/*
 * Pairs an empty view marker with a presenter that loads advertiser info.
 */
package com.bytedance.ad.videotool.view.main;

public class MainContract {

    interface View {

    }

    interface Presenter {
        void loadAdvertiserInfo(String userId);
    }
}
