package com.bytedance.ad.videotool.base.shortvideo.countdown;

/**
 * The on-screen countdown played before a timed recording starts.
 */
public interface ICountDownView {

    void show();

    void hide();

    boolean isShowing();

    interface OnCountDownAnimListener {
        /**
         * The countdown is being shown; recording has not started yet.
         */
        void onCountDownStart();

        /**
         * The countdown has finished (or was hidden): recording may start.
         */
        void onCountDownEnd();
    }
}
