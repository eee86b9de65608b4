/*
 * Preview screen for a recorded short video: it plays the VideoModel received through ARouter in a
 * live window, lets the user edit its title and saves the video as a draft before leaving. A
 * VideoEditor made in onCreate drives playback. onResume attaches a listener that hides the play
 * icon during playback and then starts playing; onPause detaches it and pauses. Close, record-next
 * and combine all save the draft first and act only after saveDraft reports success: record-next
 * opens the main screen, combine opens the combine picker, and all three then finish this screen.
 */
package com.bytedance.ad.videotool.shortv.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.utils.BusinessUtils;
import com.bytedance.ad.videotool.editjni.VideoEditor;
import com.bytedance.ad.videotool.editjni.VideoEditorNvsImpl;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.shortv.R;
import com.bytedance.ad.videotool.shortv.R2;
import com.meicam.sdk.NvsLiveWindow;

@Route(path = "/shortv/view/activity/ShortVDraftPreviewActivity")
public class ShortVDraftPreviewActivity extends BaseActivity {

    @BindView(R2.id.activity_shortv_preview_close)
    ImageView activityShortvPreviewClose;

    @BindView(R2.id.activity_shortv_preview_surfaceView)
    NvsLiveWindow activityShortvPreviewSurfaceView;

    @BindView(R2.id.activity_shortv_preview_play)
    ImageView activityShortvPreviewPlay;

    @BindView(R2.id.activity_shortv_preview_combine)
    FrameLayout activityShortvPreviewCombine;

    @BindView(R2.id.activity_shortv_preview_record_next)
    FrameLayout activityShortvPreviewRecordNext;

    @BindView(R2.id.activity_shortv_preview_title)
    EditText activityShortvPreviewTitle;

    @Autowired(name = "videoModel")
    VideoModel videoModel;

    private VideoEditor videoEditor;

    /**
     * Keeps the play icon in step with playback: gone while playing, visible once stopped;
     * progress events are ignored.
     */
    private VideoEditor.OnPlayStateChangeListener playStateListener = new VideoEditor.OnPlayStateChangeListener() {
        @Override
        public void onPlayStart() {
            activityShortvPreviewPlay.setVisibility(View.GONE);
        }

        @Override
        public void onPlayStop() {
            activityShortvPreviewPlay.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPlayProgress(long position, boolean completed) {
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortv_preview_layout);
        ButterKnife.bind(this);
        // inject has to come before the editor setup because it fills videoModel, which the next
        // lines read.
        ARouter.getInstance().inject(this);
        videoEditor = new VideoEditorNvsImpl();
        videoEditor.initWithVideoModel(activityShortvPreviewSurfaceView, videoModel, this);
        activityShortvPreviewTitle.setText(videoModel.videoName);
        if (!TextUtils.isEmpty(videoModel.videoName)) {
            // Puts the cursor after the last character, so typing continues at the end of the
            // title.
            activityShortvPreviewTitle.setSelection(videoModel.videoName.length());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoEditor != null) {
            // The listener is attached only while the screen is resumed, so callbacks that change
            // the play icon do not arrive while the activity is paused.
            videoEditor.addOnPlayStateChangeListener(playStateListener);
        }
        if (videoEditor != null) {
            videoEditor.play();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoEditor != null) {
            videoEditor.removeOnPlayStateChangeListener(playStateListener);
        }
        if (videoEditor != null) {
            videoEditor.pause();
        }
    }

    @OnClick({R2.id.activity_shortv_preview_surfaceView, R2.id.activity_shortv_preview_combine,
            R2.id.activity_shortv_preview_record_next, R2.id.activity_shortv_preview_close})
    public void onClick(View view) {
        int viewId = view.getId();
        // A tap on the video toggles between play and pause.
        if (viewId == R.id.activity_shortv_preview_surfaceView) {
            if (videoEditor != null) {
                if (videoEditor.isPlaying()) {
                    videoEditor.pause();
                } else {
                    videoEditor.play();
                }
            }
        } else if (viewId == R.id.activity_shortv_preview_close || viewId == R.id.activity_shortv_preview_record_next
                || viewId == R.id.activity_shortv_preview_combine) {
            // The waiting view stays up until saveDraft calls back; on failure it is only hidden,
            // and the screen stays open with the title kept.
            showWaitingView();
            if (activityShortvPreviewTitle != null) {
                // The title typed by the user replaces videoName before the model is saved with
                // draftType 2.
                videoModel.videoName = activityShortvPreviewTitle.getText().toString();
            }

            videoModel.draftType = 2;
            BusinessUtils.saveDraft(videoModel, new BusinessUtils.DBOperateListener<VideoModel>() {
                @Override
                public void onSuccess(VideoModel entity) {
                    hideWaitingView();
                    // viewId is effectively final, so the listener can capture it; close matches
                    // neither branch and only finishes.
                    if (viewId == R.id.activity_shortv_preview_record_next) {
                        navigateToMainActivity();
                    } else if (viewId == R.id.activity_shortv_preview_combine) {
                        navigateToCombinedActivity();
                    }
                    finish();
                }

                @Override
                public void onFailure(VideoModel entity) {
                    hideWaitingView();
                }
            });
        }
    }

    private void navigateToMainActivity() {
        // MainActivity gets the model's nextProblemId and its shortVideoId under the key videoId.
        ARouter.getInstance().build("/app/view/activity/MainActivity")
                .withLong("nextProblemId", videoModel.nextProblemId)
                .withString("videoId", videoModel.shortVideoId)
                .navigation();
    }

    private void navigateToCombinedActivity() {
        ARouter.getInstance().build("/shortv/view/activity/ShortVCombinedActivity")
                .withString("page_from", "shorv")
                .navigation();
        // The report is sent right after navigation is requested, and only on the combine path.
        UILog.builder("ad_shot_video_combination").build().report();
    }
}
