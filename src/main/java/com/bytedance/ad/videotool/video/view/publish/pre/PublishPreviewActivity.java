/*
 * Shows an edited video before it is published, and offers saving it as a draft, sharing it or
 * opening it full screen. onCreate binds the views, then injects the Intent fields and stops early
 * when the model has no videos. showPreview lays out the preview and sets the buttons for draft or
 * editing mode. It then builds a VideoEditor timeline on the live window. The publish,
 * quick-publish and save-local actions each pass through confirmPushDuration and then
 * chooseResolution, which settle videoModel.HD before the model is routed to another screen. The
 * editor is released in finish(), or in onDestroy when the activity is destroyed without
 * finishing.
 */
package com.bytedance.ad.videotool.video.view.publish.pre;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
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
import com.bytedance.ad.videotool.base.view.fragement.ShareDialogFragment;
import com.bytedance.ad.videotool.editjni.VideoEditor;
import com.bytedance.ad.videotool.editjni.VideoEditorNvsImpl;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.editjni.resolution.YPVideoResolution;
import com.bytedance.ad.videotool.editjni.track.YPNvsVideoTrack;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPStatusBarUtil;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.view.publish.InformationCollectionFragment;
import com.meicam.sdk.NvsLiveWindow;

import java.util.ArrayList;

@Route(path = "/video/view/activity/PublishPreviewActivity")
public class PublishPreviewActivity extends BaseActivity {
    /**
     * The value "draft" switches the save button to "edit again", hides continue-edit, and changes
     * which events onResume and the buttons log.
     */
    public String pageFrom;
    public String templateId;
    @BindView(R.id.publish_title)
    EditText mTitleEt;
    @BindView(R.id.publish_video_texture)
    NvsLiveWindow mTextureView;
    @BindView(R.id.publish_one_step_to_complete)
    TextView onStepToCompleteTv;
    @BindView(R.id.activity_publish_preview_continueEditTV)
    TextView continueEditTV;
    @BindView(R.id.save_draft)
    TextView saveDraft;
    /**
     * Filled by ARouter injection, and required to be non-null with a non-empty videoList,
     * otherwise onCreate finishes at once.
     */
    public VideoModel videoModel;
    /**
     * Created lazily in setupEditor, so it stays null if onCreate finishes early; finish() and
     * onDestroy check for that.
     */
    private VideoEditor videoEditor;
    /**
     * May be null; chooseResolution then skips the resolution dialog.
     */
    private YPNvsVideoTrack videoTrack;
    /**
     * Sent as page_source with the publish click event.
     */
    String pageSource;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_preview);
        YPStatusBarUtil.setStatusBarColor(this, 0xFF19191C);
        // Views must be bound before showPreview touches them.
        ButterKnife.bind(this);
        // Injection must come before the model check below, which reads the injected videoModel.
        ARouter.getInstance().inject(this);
        if (videoModel == null || videoModel.videoList == null || videoModel.videoList.isEmpty()) {
            SystemUtils.showToast(BaseConfig.getApplication().getString(R.string.load_fail));
            finish();
            return;
        }
        showPreview();
    }

    /**
     * Orientation 1 sets the ratio "w,9:16", so the width is derived from the height: a
     * 1600px-high window becomes 900px wide. Any other orientation uses "h,16:9", which derives
     * the height from the width.
     */
    private void showPreview() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mTextureView.getLayoutParams();
        if (videoModel.orientation() == 1) {
            params.dimensionRatio = "w,9:16";
        } else {
            params.dimensionRatio = "h,16:9";
        }
        mTextureView.setLayoutParams(params);
        mTitleEt.setText(videoModel.videoName);
        // One-step publishing is offered only to a logged-in user who has an advertiser, whose
        // name fills the label.
        if (UserSp.getInstance().isLoggedIn() && UserSp.getInstance().hasAdvertiser()) {
            onStepToCompleteTv.setText(BaseConfig.getApplication().getString(R.string.publish_one_step_complete, UserSp.getInstance().getAdName()));
            onStepToCompleteTv.setVisibility(View.VISIBLE);
            UILog.builder("ad_quick_distribute_show").put("page_source", "视频合成页").build().report();
        } else {
            onStepToCompleteTv.setVisibility(View.GONE);
        }
        if ("draft".equals(pageFrom)) {
            continueEditTV.setVisibility(View.GONE);
            saveDraft.setText(R.string.edit_again);
        } else {
            saveDraft.setText(R.string.publish_save_draft);
            continueEditTV.setVisibility(View.VISIBLE);
        }
        // The timeline resolution comes from the model's own video width and height.
        setupEditor(new YPVideoResolution(videoModel.getVideoWidth(), videoModel.getVideoHeight()));
        videoEditor.seekTo(0L);
    }

    /**
     * Dispatches every bound click by view id. Saving a draft, publishing and one-step publishing
     * all need a login: without one they open LoginActivity and do nothing more.
     */
    @OnClick({R.id.save_draft, R.id.publish_sure, R.id.activity_publish_preview_backIV, R.id.activity_publish_preview_continueEditTV, R.id.activity_publish_preview_shareIV, R.id.publish_video_texture, R.id.publish_one_step_to_complete})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.save_draft) {
            // In draft mode this button reopens the editor instead of saving.
            if ("draft".equals(pageFrom)) {
                if (videoModel != null) {
                    gotoVideoEdit();
                }
                UILog.builder("ad_my_video_edit_again_click").build().report();
            } else {
                UILog.builder("ad_save_draft_button").put("page_source", "点击推送页保存草稿btn").build().report();
                if (!UserSp.getInstance().isLoggedIn()) {
                    ARouter.getInstance().build("/app/view/activity/LoginActivity").navigation();
                    return;
                }
                showWaitingView();
                // On success the stored edit temp is cleared and the main page opens. On failure
                // only the waiting view is hidden, and the user stays here.
                saveVideoDraft(new BusinessUtils.DBOperateListener<VideoModel>() {
                    @Override
                    public void onSuccess(VideoModel entity) {
                        hideWaitingView();
                        UserSp.getInstance().setVideoEditTemp(null);
                        gotoMainPage();
                    }

                    @Override
                    public void onFailure(VideoModel entity) {
                        hideWaitingView();
                    }
                });
            }
        } else if (id == R.id.publish_sure) {
            UILog.builder("ad_distribute_video").put("page", "视频制作页")
                    .put("page_source", pageSource)
                    .build().report();
            if (!UserSp.getInstance().isLoggedIn()) {
                ARouter.getInstance().build("/app/view/activity/LoginActivity").navigation();
                return;
            }
            final SharedPreferences sharedPreferences = getSharedPreferences("Information_Collect", MODE_PRIVATE);
            // The first publish tap after install shows the information form instead of
            // publishing, and the flag is cleared regardless of what the user does in it. Later
            // taps go through the duration and resolution checks to advertiser choice.
            if (sharedPreferences.getBoolean("information_need", true)) {
                showInformationCollection();
                sharedPreferences.edit().putBoolean("information_need", false).apply();
            } else {
                confirmPushDuration(new ClickCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            gotoAdvertiserChoose();
                        }
                    }
                });
            }

        } else if (id == R.id.activity_publish_preview_continueEditTV || id == R.id.activity_publish_preview_backIV) {
            if ("draft".equals(pageFrom)) {
                UILog.builder("ad_draft_box_edit_button").build().report();
            }
            finish();
        } else if (id == R.id.activity_publish_preview_shareIV) {
            UILog.builder("ad_share_my_video_button").build().report();
            if (!isViewValid()) {
                return;
            }
            ShareDialogFragment.showLocalSaveDialog(this, new ShareDialogFragment.OnSaveLocalClickListener() {
                @Override
                public void onSaveLocalClick() {
                    confirmPushDuration(new ClickCallback() {
                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                // The save-local path sends the model to the compile screen with
                                // operateType 300.
                                ARouter.getInstance().build("/video/view/activity/PublishCompileActivity")
                                        .withObject("videoModel", videoModel)
                                        .withInt("operateType", 300)
                                        .navigation();
                            }
                        }
                    });
                }
            });

        } else if (id == R.id.publish_video_texture) {
            // Opens the same model in a full-screen preview, with no login check.
            ARouter.getInstance().build("/video/view/activity/VideoEditFullScreenPreviewActivity").withObject("videoModel", videoModel).navigation();
        } else if (id == R.id.publish_one_step_to_complete) {
            UILog.builder("ad_quick_distribute_click").put("page_source", "视频合成页").build().report();
            if (!UserSp.getInstance().isLoggedIn()) {
                ARouter.getInstance().build("/app/view/activity/LoginActivity").navigation();
                return;
            }
            confirmPushDuration(new ClickCallback() {
                @Override
                public void onResult(boolean result) {
                    if (result) {
                        // The one-step path targets only the user's stored advertiser, whose id is
                        // turned into a String by concatenation, and uses operateType 101.
                        ArrayList<String> list = new ArrayList<>();
                        list.add(UserSp.getInstance().getAdId() + "");
                        ARouter.getInstance().build("/video/view/activity/PublishCompileActivity")
                                .withObject("videoModel", videoModel)
                                .withInt("operateType", 101)
                                .withStringArrayList("selectAdvertiserIds", list).navigation();
                    }
                }
            });
        }
    }


    /**
     * Logs a page-show event on every resume, with the event chosen by draft mode.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if ("draft".equals(pageFrom)) {
            UILog.builder("ad_my_video_page_show").build().report();
        } else {
            UILog.builder("cut_page_save").build().report();
        }
    }

    /**
     * Opens the main screen on tab index 1 with top tab 0, then finishes, which releases the
     * editor.
     */
    private void gotoMainPage() {
        ARouter.getInstance().build("/app/view/activity/MainActivity")
                .withInt("tabindex", 1)
                .withInt("select_top_tab", 0).navigation();
        finish();
    }

    /**
     * Hands the model to the editor marked "edit_again" and finishes this screen.
     */
    private void gotoVideoEdit() {
        ARouter.getInstance().build("/video/view/activity/VideoEditActivity")
                .withString("page_from", "edit_again")
                .withObject("videoModel", videoModel)
                .navigation();
        finish();
    }

    /**
     * Passes the compile route as routerPath, together with the model and operateType 100. This
     * activity stays open.
     */
    private void gotoAdvertiserChoose() {
        ARouter.getInstance().build("/video/view/activity/AdvertiserChooseActivity")
                .withString("routerPath", "/video/view/activity/PublishCompileActivity")
                .withString("page", "发布配置页")
                .withObject("videoModel", videoModel)
                .withInt("operateType", 100)
                .navigation();
    }

    /**
     * Copies the edited title into the model before saving. A draftType of 4 is kept, and every
     * other value becomes 1: a draftType of 2 is saved as 1.
     */
    private void saveVideoDraft(BusinessUtils.DBOperateListener<VideoModel> listener) {
        if (mTitleEt != null) {
            videoModel.videoName = mTitleEt.getText().toString();
        }

        if (videoModel.draftType != 4) {
            videoModel.draftType = 1;
        }
        BusinessUtils.saveDraft(videoModel, listener);
    }

    /**
     * Releases the editor before finishing. The null check covers the early finish in onCreate,
     * where no editor was created.
     */
    @Override
    public void finish() {
        if (videoEditor != null) {
            videoEditor.release();
        }
        super.finish();
    }

    /**
     * When the activity is finishing, the editor was already released in finish(), so it is
     * released here only for destruction without finish().
     */
    @Override
    protected void onDestroy() {
        // finish() has already released the editor when the activity is finishing.
        if (!isFinishing() && videoEditor != null) {
            videoEditor.release();
        }
        super.onDestroy();
    }

    /**
     * Reuses an existing editor and builds its timeline on the live window at the given
     * resolution. The model is applied to the appended track, when there is one, and then to the
     * editor.
     */
    private void setupEditor(YPVideoResolution resolution) {
        if (videoEditor == null) {
            videoEditor = new VideoEditorNvsImpl();
        }
        videoEditor.initTimeline(mTextureView, resolution, this);
        videoTrack = videoEditor.appendVideoTrack();
        if (videoTrack != null) {
            videoTrack.applyModel(videoModel);
        }
        videoEditor.applyVideoModel(videoModel);
    }

    private void showInformationCollection() {
        InformationCollectionFragment fragment = new InformationCollectionFragment();
        // A non-cancelable DialogFragment cannot be dismissed by a back press or an outside tap.
        fragment.setCancelable(false);
        fragment.show(getSupportFragmentManager(), "information_collect");
    }

    /**
     * true means go ahead; every caller acts only on true.
     */
    private interface ClickCallback {
        void onResult(boolean result);
    }

    /**
     * A null callback is ignored. A 90000 duration shows the dialog, while 45000 goes straight to
     * chooseResolution. "Back" reports false. When the activity is finishing, the dialog is not
     * shown and the callback is never called.
     */
    private void confirmPushDuration(final ClickCallback callback) {
        if (callback == null) {
            return;
        }
        // videos longer than a minute ask for confirmation first
        if (videoEditor != null && videoEditor.getDuration() > 60 * 1000) {
            AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setMessage(R.string.publish_push_time_hint)
                    .setPositiveButton(R.string.publish_push_hint_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            chooseResolution(callback);
                        }
                    })
                    .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            callback.onResult(false);
                        }
                    }).create();
            if (!isFinishing()) {
                alertDialog.show();
            }
        } else {
            chooseResolution(callback);
        }
    }

    private void chooseResolution(final ClickCallback callback) {
        if (callback == null) {
            return;
        }
        // Resetting HD first means any path without a choice, including a null or low-resolution
        // track, proceeds with HD false.
        videoModel.HD = false;

        if (videoTrack != null && videoTrack.hasHighResolution()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this,
                    android.R.style.Theme_Material_Light_Dialog_NoActionBar_MinWidth);

            builder.setCancelable(true)
                    .setTitle(R.string.publish_select_resolution)
                    .setItems(new String[]{getString(R.string.publish_select_resolution_720p),
                            getString(R.string.publish_select_resolution_1080p), getString(R.string.cancel)},
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // When isViewValid() is false, the tap ends
                                    // without calling back. Cancelling, or dismissing the
                                    // cancelable dialog, also leaves the callback uncalled. Item 0
                                    // sets HD to false and item 1 sets it to true.
                                    if (!isViewValid()) {
                                        return;
                                    }
                                    // the third item is "cancel"
                                    if (i == 2) {
                                        return;
                                    }
                                    if (videoModel != null) {
                                        videoModel.HD = i == 1;
                                    }
                                    callback.onResult(true);
                                }
                            });
            AlertDialog dialog = builder.create();
            if (!isFinishing()) {
                dialog.show();
            }
        } else {
            callback.onResult(true);
        }


    }
}
