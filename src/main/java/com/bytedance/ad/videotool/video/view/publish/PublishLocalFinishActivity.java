/*
 * Shows the screen reached after a video is exported locally. It offers a preview of the exported
 * VideoModel and actions to preview full screen, save a draft, publish to the user's own
 * advertiser in one step, or choose advertisers and publish. onCreate binds the views, injects
 * videoModel from the intent, then sizes the preview and builds a preview timeline in the video
 * editor. Every button goes through onClick by view id, and most actions open another route with
 * videoModel attached and report a UI log event. Saving a draft blocks with a waiting view until
 * the save finishes; on success it returns to the main screen.
 */
package com.bytedance.ad.videotool.video.view.publish;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.utils.BusinessUtils;
import com.bytedance.ad.videotool.editjni.VideoEditor;
import com.bytedance.ad.videotool.editjni.VideoEditorNvsImpl;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.editjni.resolution.YPVideoResolution;
import com.bytedance.ad.videotool.editjni.track.YPNvsVideoTrack;
import com.bytedance.ad.videotool.video.R;
import com.meicam.sdk.NvsLiveWindow;

import java.util.ArrayList;

@Route(
    path = "/video/view/activity/PublishLocalFinishActivity"
)
public class PublishLocalFinishActivity extends BaseActivity {

    @BindView(2131493024)
    ImageView backIV;
    @BindView(2131493811)
    NvsLiveWindow videoTexture;
    @BindView(2131493497)
    ImageView publishSuccessIcon;
    @BindView(2131493494)
    TextView publishSuccessAdvertiserCount;
    @BindView(2131493536)
    TextView saveDraft;
    @BindView(2131493493)
    TextView publishOneStepToComplete;
    @BindView(2131493500)
    TextView publishSure;
    /**
     * Filled by ARouter injection from the "videoModel" extra; setupLayout, setupTimeline and
     * onClick use it with no null check, so launches need that extra.
     */
    public VideoModel videoModel;

    /**
     * Created on first use in setupTimeline and kept for the activity's life.
     */
    private VideoEditor editor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_local);
        // Binding must come first, because setupLayout and setupTimeline use videoTexture.
        ButterKnife.bind(this);
        // Fills videoModel from the intent. This must run before setupLayout and setupTimeline,
        // which both read it.
        ARouter.getInstance().inject(this);
        setupLayout();
        setupTimeline();
    }

    private void setupLayout() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoTexture.getLayoutParams();
        // Orientation 1 uses "w,9:16", so width follows height: a 1600px-tall box gives 900px
        // wide. Other values use "h,16:9", so height follows width: 1280px wide gives 720px tall.
        if (videoModel.orientation() == 1) {
            layoutParams.dimensionRatio = "w,9:16";
        } else {
            layoutParams.dimensionRatio = "h,16:9";
        }
        videoTexture.setLayoutParams(layoutParams);

        // The one-step button shows only for a logged-in user with an advertiser, and its text
        // includes that advertiser's name.
        if(UserSp.getInstance().isLoggedIn() && UserSp.getInstance().hasAdvertiser()) {
            publishOneStepToComplete.setText(BaseConfig.getApplication().getString(R.string.publish_one_step_complete, UserSp.getInstance().getAdName()));
            publishOneStepToComplete.setVisibility(View.VISIBLE);
            UILog.builder("ad_quick_distribute_show")
                    .addParam("page_source", "导出到本地")
                    .build()
                    .report();
        } else {
            publishOneStepToComplete.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UILog.builder("ad_export_completion_page_show")
                .build()
                .report();
    }

    private void setupTimeline() {
        if (editor == null) {
            editor = new VideoEditorNvsImpl();
        }
        YPVideoResolution resolution;
        // The timeline resolution matches the preview ratio: 720x1280 for orientation 1, 1280x720
        // for anything else.
        if (videoModel.orientation() == 1) {
            resolution = new YPVideoResolution(720, 1280);
        } else {
            resolution = new YPVideoResolution(1280, 720);
        }
        // The timeline is set up on the preview window before a track is added or the model is
        // applied.
        editor.initTimeline(videoTexture, resolution, this);
        YPNvsVideoTrack track = editor.appendVideoTrack();
        // If no track is returned, the model is still applied to the editor but the track is
        // neither filled nor trimmed.
        if (track != null) {
            track.applyModel(videoModel);
        }
        editor.applyVideoModel(videoModel);

        // removeRange(0, 60000) runs only when the duration is above 60000; e.g. 90000 triggers it
        // and exactly 60000 does not.
        if (track != null && editor.getDuration() > 60000) {
            track.removeRange(0, 60000);
        }
        // Leaves the preview positioned at 0.
        editor.seekTo(0L);
    }

    @OnClick({2131493024,
            2131493811,
            2131493536,
            2131493493,
            2131493500})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.backIV) {
            finish();
        } else if (id == R.id.video_texture) {
            // The full-screen preview receives the same model object this screen shows.
            ARouter.getInstance().build("/video/view/activity/VideoEditFullScreenPreviewActivity")
                    .withObject("videoModel", videoModel)
                    .navigation();
            UILog.builder("ad_video_sync_play_click")
                    .addParam("page_source", "导出到本地")
                    .build()
                    .report();
        } else if (id == R.id.save_draft) {
            showWaitingView();
            UILog.builder("ad_save_draft_button")
                    .addParam("page_source", "导出完成页保存草稿btn")
                    .build()
                    .report();
            // This changes the shared videoModel field in place, so later actions on this screen
            // pass the model with draftType 1.
            videoModel.draftType = 1;
            BusinessUtils.saveDraft(videoModel, new BusinessUtils.DBOperateListener<VideoModel>() {

                @Override
                public void onSuccess(VideoModel model) {
                    // The waiting view is hidden on both outcomes; on failure the user simply
                    // stays on this screen.
                    hideWaitingView();
                    navigateToMain();
                    // The stored in-progress edit is cleared only after the draft save succeeds;
                    // finish inside navigateToMain does not stop this line from running.
                    UserSp.getInstance().setVideoEditTemp((VideoModel) null);
                }

                @Override
                public void onFailure(VideoModel model) {
                    hideWaitingView();
                }
            });
        } else if(id == R.id.publish_one_step_to_complete) {
            // A single-item list with the current advertiser id as a string, e.g. id 42 becomes
            // "42".
            ArrayList<String> selectAdvertiserIds = new ArrayList<>();
            selectAdvertiserIds.add(UserSp.getInstance().getAdId() + "");
            // The one-step path opens PublishCompileActivity directly with operateType 101, while
            // the publish button goes through the chooser with 100.
            ARouter.getInstance().build("/video/view/activity/PublishCompileActivity")
                    .withObject("videoModel", videoModel)
                    .withInt("operateType", 101)
                    .withStringArrayList("selectAdvertiserIds", selectAdvertiserIds)
                    .withBoolean("hasSaveLocal", true)
                    .navigation();
            UILog.builder("ad_quick_distribute_click")
                    .addParam("page_source", "导出到本地")
                    .build()
                    .report();
        } else if (id == R.id.publish_sure) {
            // Opens the advertiser chooser first and passes PublishCompileActivity as the route it
            // should open next, along with the model and operateType 100.
            ARouter.getInstance().build("/video/view/activity/AdvertiserChooseActivity")
                    .withString("routerPath", "/video/view/activity/PublishCompileActivity")
                    .withString("page", "导出合成页")
                    .withObject("videoModel", videoModel)
                    .withInt("operateType", 100)
                    .withBoolean("hasSaveLocal", true)
                    .navigation();
            UILog.builder("ad_export_completion_page_push_click").build().report();
        }
    }

    /**
     * Opens the main screen on tab index 1 and top tab 0, then finishes this activity so back does
     * not return here.
     */
    private void navigateToMain() {
        ARouter.getInstance()
                .build("/app/view/activity/MainActivity")
                .withInt("tabindex", 1)
                .withInt("select_top_tab", 0)
                .navigation();
        finish();
    }

}
