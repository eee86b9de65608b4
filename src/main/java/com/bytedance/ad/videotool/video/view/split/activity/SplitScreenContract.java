package com.bytedance.ad.videotool.video.view.split.activity;

/**
 * Split-screen templates need their licenses installed before they can be applied.
 */
public interface SplitScreenContract {
    interface Presenter {
        void start();

        /**
         * Downloads and installs the split-screen licenses, then calls onLicenseReady or
         * onLicenseFailed.
         */
        void fetchLicense();
    }

    interface View {
        void onLicenseReady();

        void onLicenseFailed(String msg);
    }
}
