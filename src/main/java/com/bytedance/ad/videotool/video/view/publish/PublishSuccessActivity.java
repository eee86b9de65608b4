/*
 * Shows how a video publish turned out: success or failure, the number of advertisers it was
 * pushed to, and a preview of the video on a live-window timeline. onCreate binds the views, fills
 * the routed fields from the Intent and closes at once if no video model arrived; only then are
 * the views refreshed and the timeline built. The isFail flag decides the labels and icons, what
 * the two buttons and the back key do, and which events are logged. On failure, the finish button
 * (labelled retry) returns RESULT_OK with a retry extra, and the edit-again button (labelled back)
 * returns RESULT_OK without one.
 */
package com.bytedance.ad.videotool.video.view.publish;

import android.app.Activity;
import android.content.Intent;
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
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.view.fragement.ShareDialogContract;
import com.bytedance.ad.videotool.base.view.fragement.ShareDialogFragment;
import com.bytedance.ad.videotool.base.view.fragement.ShareDialogPresenter;
import com.bytedance.ad.videotool.base.view.fragement.ShareTypeClickProxy;
import com.bytedance.ad.videotool.base.view.fragement.ShareViewProxy;
import com.bytedance.ad.videotool.editjni.VideoEditor;
import com.bytedance.ad.videotool.editjni.VideoEditorNvsImpl;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.editjni.resolution.YPVideoResolution;
import com.bytedance.ad.videotool.editjni.track.YPNvsVideoTrack;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.R2;
import com.meicam.sdk.NvsLiveWindow;

import java.util.ArrayList;

@Route(path = "/video/view/activity/PublishSuccessActivity")
public class PublishSuccessActivity extends BaseActivity {
    @BindView(R2.id.publish_success_texture)
    NvsLiveWindow publishSuccessTexture;
    @BindView(R2.id.publish_success_advertiser_count)
    TextView publishSuccessAdvertiserCount;
    @BindView(R2.id.publish_success_finish)
    TextView publishFinishTv;
    @BindView(R2.id.publish_success_edit_again)
    TextView publishEditAgainTv;
    @BindView(R2.id.publish_success_icon)
    ImageView publishIcon;
    @BindView(R2.id.publish_success_shareIV)
    ImageView shareIv;

    /**
     * These routed fields are set by the Autowired injector, which can assign them because they
     * are package-private. videoModel is required, and a null selectAdvertiserIds counts as zero
     * advertisers.
     */
    VideoModel videoModel;
    String videoId;
    ArrayList<String> selectAdvertiserIds;
    boolean isFail;

    /**
     * The editing engine, its track and its resolution are created in setupTimeline from
     * videoModel.
     */
    private VideoEditor editor;
    private YPNvsVideoTrack videoTrack;
    private YPVideoResolution resolution;

    private ShareDialogContract.View shareView;
    private ShareDialogContract.Presenter sharePresenter;
    private ShareTypeClickProxy shareClickProxy;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_success);
        ButterKnife.bind(this);
        // Must run before the null check below, which reads the injected videoModel.
        ARouter.getInstance().inject(this);

        // A missing model, whether the extra was absent or could not be parsed, ends the activity
        // before refreshViews or setupTimeline can dereference it.
        if (videoModel == null) {
            finish();
            return;
        }

        refreshViews();
        setupTimeline();

        shareView = new ShareViewProxy(this);
        sharePresenter = new ShareDialogPresenter(shareView);
        // The share proxy is built once here and reused on each tap of the share icon.
        shareClickProxy = new ShareTypeClickProxy(sharePresenter, 6, videoId, null);
    }

    @OnClick({R2.id.publish_success_texture, R2.id.publish_success_finish, R2.id.publish_success_edit_again, R2.id.publish_success_shareIV})
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the preview opens the full-screen preview with the same model and logs a play
        // click.
        if (id == R.id.publish_success_texture) {
            ARouter.getInstance().build("/video/view/activity/VideoEditFullScreenPreviewActivity")
                    .withObject("videoModel", videoModel)
                    .navigation();

            UILog.builder("ad_video_sync_play_click").put("page_source", "视频合成页")
                    .build().report();
        } else if (id == R.id.publish_success_finish) {
            finishAndNavigate();
        } else if (id == R.id.publish_success_edit_again) {
            // In the failure state this button reads back and returns RESULT_OK without a retry
            // extra, which lets the caller tell it apart from the retry button.
            if (isFail) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                // On success it reopens the editor with the current model and page_from set to
                // edit_again.
                ARouter.getInstance().build("/video/view/activity/VideoEditActivity")
                        .withString("page_from", "edit_again")
                        .withObject("videoModel", videoModel)
                        .navigation();
                UILog.builder("ad_video_sync_edit_again_click")
                        .build().report();
            }
            finish();
        } else if (id == R.id.publish_success_shareIV) {
            ShareDialogFragment.showShareDialog(this, shareClickProxy);
        }

    }

    private void refreshViews() {
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) publishSuccessTexture.getLayoutParams();
        // Orientation 1 gets a 9:16 box whose width is derived from its height, so a height of 640
        // gives a width of 360. Any other value gets a 16:9 box whose height is derived from its
        // width.
        if (videoModel.orientation() == 1) {
            layoutParams.dimensionRatio = "w,9:16";
        } else {
            layoutParams.dimensionRatio = "h,16:9";
        }
        publishSuccessTexture.setLayoutParams(layoutParams);
        // The count is the size of the injected id list, so three ids show 3; a null list shows 0.
        publishSuccessAdvertiserCount.setText(isFail ? getString(R.string.publish_fail) : getString(R.string.has_been_pushed_to_x_advertisser,
                selectAdvertiserIds == null ? 0 : selectAdvertiserIds.size()));
        publishIcon.setImageResource(isFail ? R.drawable.publish_fail_icon : R.drawable.publish_success_icon);
        publishFinishTv.setText(isFail ? R.string.publish_retry : R.string.finish);
        publishEditAgainTv.setText(isFail ? R.string.back : R.string.edit_again);
        shareIv.setVisibility(isFail ? View.GONE : View.VISIBLE);
    }

    private void setupTimeline() {

        // An existing editor is reused, so a second call would only rebuild the resolution and the
        // track.
        if (editor == null) {
            editor = new VideoEditorNvsImpl();
        }
        resolution = new YPVideoResolution(videoModel.getVideoWidth(), videoModel.getVideoHeight());

        // The timeline is initialised on the live window before a track is appended and the model
        // applied; seekTo(0) then moves playback to the start.
        editor.initTimeline(publishSuccessTexture, resolution, this);
        videoTrack = editor.appendVideoTrack();
        // appendVideoTrack may return null; in that case only the editor-wide applyVideoModel
        // runs.
        if (videoTrack != null) {
            videoTrack.applyModel(videoModel);
        }
        editor.applyVideoModel(videoModel);
        editor.seekTo(0L);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // On failure the back key just finishes; on success it behaves like the finish button.
        if (isFail) {
            finish();
        } else {
            finishAndNavigate();
        }
    }

    /**
     * Shared by the finish button and the back key on the success path. On failure it logs and
     * sets RESULT_OK with retry=true; on success it logs and opens the main screen with tabindex 1
     * and select_top_tab 1. Either way the activity then finishes.
     */
    private void finishAndNavigate() {
        if (isFail) {
            UILog.builder("ad_video_sync_fail_click").build().report();
            Intent intent = new Intent();
            intent.putExtra("retry", true);
            setResult(Activity.RESULT_OK, intent);
        } else {
            UILog.builder("ad_video_sync_done_click").build().report();
            ARouter.getInstance().build("/app/view/activity/MainActivity")
                    .withInt("tabindex", 1)
                    .withInt("select_top_tab", 1)
                    .navigation();
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume logs the fail event or the edit-again event according to the state, and then
        // done_show in both states.
        if (isFail) {
            UILog.builder("ad_video_sync_fail_show").build().report();
        } else {
            UILog.builder("ad_video_sync_edit_again_show").build().report();
        }
        UILog.builder("ad_video_sync_done_show").build().report();
    }
}
