package com.bytedance.ad.videotool.base.shortvideo.countdown;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.ss.android.ugc.aweme.base.model.UrlModel;

import java.io.File;

/**
 * The timed recording of the record screen: show() opens the CountdownFragment where the user picks
 * where recording should stop; its start button runs the on-screen countdown, after which the
 * activity's listener starts recording. getCountDownTime() is the chosen stop time in ms (0 when
 * none). With a music path the chosen range of the music is previewed while picking.
 */
public class CountDownModule {

    private final FragmentActivity activity;
    private final ICountDownView countDownView;
    private final ICountDownView.OnCountDownAnimListener animListener;

    private CountdownFragment fragment;
    private CountdownMusicPreview musicPreview;
    private long countDownTime;
    private boolean countingDown;
    private boolean dismissing;

    public CountDownModule(FragmentActivity activity, FrameLayout container, ICountDownView.OnCountDownAnimListener listener) {
        this.activity = activity;
        this.animListener = listener;
        this.countDownView = new CountDownViewImpl(container, new ICountDownView.OnCountDownAnimListener() {
            @Override
            public void onCountDownStart() {
                countingDown = true;
                if (animListener != null) {
                    animListener.onCountDownStart();
                }
            }

            @Override
            public void onCountDownEnd() {
                countingDown = false;
                // dismiss() stops the countdown without starting the recording
                if (!dismissing && animListener != null) {
                    animListener.onCountDownEnd();
                }
            }
        });
    }

    /**
     * Opens the stop-time picker. Times are in ms: sdkRecordTime is what is recorded already,
     * totalTime the length of the timeline, startTime where it begins and maxDuration the limit.
     */
    public void show(@Nullable final String path, @Nullable UrlModel volumeTaps, long sdkRecordTime, long totalTime,
                     long startTime, long maxDuration, final OnVisibilityListener visibilityListener) {
        countDownTime = 0;
        fragment = CountdownFragment.newInstance(path, volumeTaps, sdkRecordTime, totalTime, startTime, maxDuration);
        fragment.setRecordListener(new CountdownFragment.OnClickRecordListener() {
            @Override
            public void onDialogDismissed() {
                releaseMusicPreview();
                fragment = null;
                if (visibilityListener != null) {
                    visibilityListener.onHide();
                }
            }

            @Override
            public void onRecordFinished(int stopPosition) {
                countDownTime = stopPosition;
                // counting down from now on, before the picker's dismissal is reported
                countingDown = true;
                countDownView.show();
            }

            @Override
            public void onProgressChanged(@Nullable String musicPath, int position, int total) {
                previewMusic(musicPath, position, total);
            }
        });
        fragment.show(activity.getSupportFragmentManager(), "countdown");
        if (visibilityListener != null) {
            visibilityListener.onShow();
        }
    }

    private void previewMusic(@Nullable String musicPath, int position, int total) {
        if (TextUtils.isEmpty(musicPath) || !new File(musicPath).exists()) {
            return;
        }
        if (musicPreview == null) {
            musicPreview = new CountdownMusicPreview(activity, Uri.fromFile(new File(musicPath)));
        }
        musicPreview.playRange(position, total);
    }

    private void releaseMusicPreview() {
        if (musicPreview != null) {
            musicPreview.release();
            musicPreview = null;
        }
    }

    public boolean isCountingDown() {
        return countingDown;
    }

    public long getCountDownTime() {
        return countDownTime;
    }

    /**
     * Closes the picker and stops a running countdown without starting the recording; the
     * chosen stop time is dropped.
     */
    public void dismiss() {
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
            fragment = null;
        }
        dismissing = true;
        try {
            countDownView.hide();
        } finally {
            dismissing = false;
        }
        countingDown = false;
        countDownTime = 0;
        releaseMusicPreview();
    }

    public interface OnVisibilityListener {
        void onShow();

        void onHide();
    }
}
