/*
 * Shows the preview of a recorded short video and lets the user go back, combine, or record the
 * next question. onCreate binds the views, injects videoModel and pageFrom from the Intent, then
 * builds a VideoEditorNvsImpl over the live window for that model. The editor plays while the
 * activity is resumed and pauses when it is paused, and a play-state listener shows or hides the
 * play icon. Combine and record-next first save the model as a draft, and only move on to the next
 * screen once that save succeeds.
 */
package com.bytedance.ad.videotool.shortv.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.meicam.sdk.NvsLiveWindow;

@Route(path = "/shortv/view/activity/ShortVRecordPreviewActivity")
public class ShortVRecordPreviewActivity extends BaseActivity {
    @BindView(R2.id.activity_shortv_preview_surfaceView)
    NvsLiveWindow activityShortvPreviewSurfaceView;
    @BindView(R2.id.activity_shortv_preview_play)
    ImageView activityShortvPreviewPlay;
    @BindView(R2.id.activity_shortv_preview_hint)
    TextView activityShortvPreviewHint;
    @BindView(R2.id.activity_shortv_preview_combine)
    TextView activityShortvPreviewCombine;
    @BindView(R2.id.activity_shortv_preview_record_next)
    TextView activityShortvPreviewRecordNext;

    VideoModel videoModel;
    String pageFrom;

    private VideoEditor videoEditor;
    /**
     * Action codes passed to saveDraftAndNavigate, which use them to pick the destination after
     * the draft is saved.
     */
    public final int actionCombine = 1;
    public final int actionRecordNext = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortv_record_preview_layout);
        ButterKnife.bind(this);
        // Injection has to run before the editor is built, because videoModel is only set here;
        // without a SerializationService it stays null and null is what the editor receives.
        ARouter.getInstance().inject(this);
        videoEditor = new VideoEditorNvsImpl();
        videoEditor.initWithVideoModel(activityShortvPreviewSurfaceView, videoModel, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoEditor != null) {
            // The listener is added on every resume and removed on every pause, so it is attached
            // only while the activity is in the foreground.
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

    /**
     * Hides the play icon while the video plays and shows it when playback stops; progress ticks
     * are ignored.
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
        public void onPlayProgress(long timestamp, boolean isCompleted) {

        }
    };

    @OnClick({R2.id.activity_shortv_preview_back, R2.id.activity_shortv_preview_combine, R2.id.activity_shortv_preview_record_next, R2.id.activity_shortv_preview_surfaceView})
    public void onClick(View view) {
        // Click targets are declared with R2 ids in the annotation but matched here against R ids.
        int i = view.getId();
        if (i == R.id.activity_shortv_preview_back) {
            // Back returns to the recording permission screen with the same page_from and
            // videoModel, then finishes so this preview is not left on the stack.
            ARouter.getInstance().build("/video/view/activity/VideoRecordPermissionActivity")
                    .withString("page_from", pageFrom)
                    .withObject("videoModel", videoModel)
                    .navigation();
            finish();
        } else if (i == R.id.activity_shortv_preview_combine) {
            saveDraftAndNavigate(actionCombine);
        } else if (i == R.id.activity_shortv_preview_record_next) {
            saveDraftAndNavigate(actionRecordNext);
        } else if (i == R.id.activity_shortv_preview_surfaceView) {
            // Tapping the video toggles between play and pause.
            if (videoEditor != null) {
                if (videoEditor.isPlaying()) {
                    videoEditor.pause();
                } else {
                    videoEditor.play();
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private void saveDraftAndNavigate(final int action) {
        showWaitingView();
        // The draft type is written onto the model object itself before saving, so the in-memory
        // model also carries 2 afterwards.
        videoModel.draftType = 2;
        BusinessUtils.saveDraft(videoModel, new BusinessUtils.DBOperateListener<VideoModel>() {
            @Override
            public void onSuccess(VideoModel data) {
                // On success the waiting view is hidden and the activity always finishes; an
                // action that matches neither code just finishes without navigating.
                hideWaitingView();
                if (action == actionCombine) {
                    ARouter.getInstance().build("/shortv/view/activity/ShortVCombinedActivity")
                            .withString("page_from", pageFrom)
                            .navigation();
                    // The combination analytics event is reported after navigation starts, and
                    // only on the combine path.
                    UILog.builder("ad_shot_video_combination").build().report();
                } else if (action == actionRecordNext) {
                    // Record-next hands the main screen the model's next question id and its short
                    // video id.
                    ARouter.getInstance().build("/app/view/activity/MainActivity")
                            .withLong("nextProblemId", videoModel.nextProblemId)
                            .withString("videoId", videoModel.shortVideoId)
                            .navigation();
                }
                finish();
            }

            @Override
            public void onFailure(VideoModel errorData) {
                // On failure the activity stays open with a retry toast, so the user can try
                // saving again.
                hideWaitingView();
                SystemUtils.showToast(SystemUtils.getString(R.string.retry_record));
            }
        });
    }
}
