/*
 * This is the video editing screen. It shows a live preview of one VideoModel above a row of tool
 * tabs, and each tab opens a fragment in a shared container. onCreate binds the views, injects the
 * route extras, hands the model to the base activity's editor and takes a JSON snapshot of it. It
 * then opens the first tab. videoModel2 is the shared state: fragments reach it through
 * getVideoModel, and serializeModel compares it with the snapshot to set useEdit. That flag then
 * goes into the temporary copy in UserSp, the model sent to publishing, and saved drafts. Red dots
 * on new tabs come from a tag list stored in InstalledLicSp and are cleared as tabs are opened.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.transition.AutoTransition;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.presenter.InstalledLicSp;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.utils.AllScreenConfig;
import com.bytedance.ad.videotool.base.utils.BusinessUtils;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.base.utils.MediaManager;
import com.bytedance.ad.videotool.base.utils.ViewUtils;
import com.bytedance.ad.videotool.base.widget.SelectedImageView;
import com.bytedance.ad.videotool.editjni.VideoEditor;
import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.editjni.track.YPNvsVideoTrack;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.TimeUtil;
import com.bytedance.ad.videotool.utils.YPJsonUtils;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.R2;
import com.bytedance.ad.videotool.video.view.base.VideoEditBaseActivity;
import com.bytedance.ad.videotool.video.view.edit.vedio.fragment.VideoEditBaseFragment;
import com.bytedance.ad.videotool.video.widget.sticker.YPStickerLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meicam.sdk.NvsLiveWindow;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/video/view/activity/VideoEditActivity")
public class VideoEditActivity extends VideoEditBaseActivity {
    @BindView(R2.id.activity_video_edit_undoIV)
    SelectedImageView undoIV;
    @BindView(R2.id.activity_video_edit_surfaceView)
    NvsLiveWindow surfaceView;
    @BindView(R2.id.activity_video_edit_containerLayout)
    FrameLayout containerLayout;
    @BindView(R2.id.activity_video_edit_fullscreen)
    SelectedImageView fullscreen;
    @BindView(R2.id.activity_video_edit_tab_editRedView)
    View editRedView;
    @BindView(R2.id.activity_video_edit_tab_musicRedView)
    View musicRedView;
    @BindView(R2.id.activity_video_edit_tab_templateRedView)
    View templateRedView;
    @BindView(R2.id.activity_video_edit_tab_transRedView)
    View transRedView;
    @BindView(R2.id.activity_video_edit_tab_effectRedView)
    View effectRedView;
    @BindView(R2.id.activity_video_edit_tab_stickerRedView)
    View stickerRedView;
    @BindView(R2.id.activity_video_edit_tab_filterRedView)
    View filterRedView;
    @BindView(R2.id.activity_video_edit_tab_textRedView)
    View textRedView;

    @BindView(R2.id.activity_video_edit_tab_editLayout)
    FrameLayout tabEditLayout;
    @BindView(R2.id.activity_video_edit_tab_musicLayout)
    FrameLayout tabMusicLayout;
    @BindView(R2.id.activity_video_edit_tab_transLayout)
    FrameLayout tabTransLayout;

    @BindView(R2.id.navigation_container)
    FrameLayout navigationLayout;
    @BindView(R2.id.activity_video_edit_stickerLayout)
    YPStickerLayout stickerLayout;
    @BindView(R2.id.activity_video_edit_tab_effectLayout)
    FrameLayout tabEffectLayout;
    @BindView(R2.id.activity_video_edit_tab_filterLayout)
    FrameLayout tabFilterLayout;
    @BindView(R2.id.activity_video_edit_tab_textLayout)
    FrameLayout tabTitleLayout;
    @BindView(R2.id.activity_video_edit_tab_stickerLayout)
    FrameLayout tabStickerLayout;
    @BindView(R2.id.activity_video_edit_tab_themeLayout)
    FrameLayout tabThemeLayout;
    @BindView(R2.id.activity_video_edit_operate)
    FrameLayout operateLayout;
    @BindView(R2.id.activity_video_edit_scrollLayout)
    HorizontalScrollView scrollLayout;
    @BindView(R2.id.activity_video_edit_backTV)
    ImageView backTV;
    @BindView(R2.id.activity_video_edit_saveTV)
    TextView saveTV;
    @BindView(R2.id.activity_video_edit_pauseIV)
    ImageView pauseIV;

    @BindView(R2.id.activity_video_edit_timeTV)
    TextView timeTV;
    @BindView(R2.id.activity_video_edit_mainLayout)
    ConstraintLayout constraintLayout;

    /**
     * These are the tab views that selectTab deselects when another tab is chosen; the list is
     * filled in onCreate after binding.
     */
    List<View> tabViews = new ArrayList<>();
    /**
     * Maps a tab tag to its red-dot view. The keys are the same strings as the tags stored in
     * InstalledLicSp and the view tags that selectTab reads.
     */
    private ArrayMap<String, View> redDotViews = new ArrayMap<>();
    /**
     * This is the fragment of the selected tab, which receives undo clicks and forwarded activity
     * results. It is null until a tab has been built.
     */
    private VideoEditBaseFragment currentFragment;

    /**
     * This field and templateId, videoModel2, tabTag and pageSource are filled from the intent by
     * ARouter injection in onCreate.
     */
    public String pageFrom;

    public String templateId;

    /**
     * This is the model being edited. setVideoModel and saveVideoModel replace it. When it is
     * null, onClick ignores every click, including back.
     */
    public VideoModel videoModel2;

    public String tabTag;

    String pageSource;
    /**
     * While this is null, serializeModel returns null, so saves to UserSp and the Save button do
     * nothing.
     */
    private JsonObject originalJson = null;
    /**
     * Result of the last serializeModel comparison; it is copied into every model that is stored
     * or passed on.
     */
    private boolean useEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shared-element window transitions exist only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AutoTransition fade = new AutoTransition();
            getWindow().setSharedElementReenterTransition(fade);
            getWindow().setSharedElementExitTransition(new AutoTransition());
        }
        if (!AllScreenConfig.isAllScreen(this)) {
            ViewUtils.setFullScreen(this);
        }
        setContentView(R.layout.activity_video_edit);
        // Binding must come before tabViews and redDotViews are filled below. Injection must come
        // before setVideoModel, which reads the injected model.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);

        tabViews.add(tabEditLayout);
        tabViews.add(tabMusicLayout);
        tabViews.add(tabTitleLayout);
        tabViews.add(tabStickerLayout);
        tabViews.add(tabFilterLayout);
        tabViews.add(tabEffectLayout);
        tabViews.add(tabTransLayout);
        tabViews.add(tabThemeLayout);

        redDotViews.put("video_edit", editRedView);
        redDotViews.put("video_music", musicRedView);
        redDotViews.put("template_edit", templateRedView);
        redDotViews.put("video_transition", transRedView);
        redDotViews.put("video_sticker", stickerRedView);
        redDotViews.put("video_effect", effectRedView);
        redDotViews.put("video_filter", filterRedView);
        redDotViews.put("video_text", textRedView);

        // setVideoModel starts the editor on the preview surface. saveVideoModel runs before the
        // snapshot exists, so it only sets draftType to 3 (unless it is 4) and stores nothing. The
        // snapshot below therefore already contains that draftType, and the change is not counted
        // as an edit.
        setVideoModel(videoModel2);
        saveVideoModel(videoModel2);

        if (videoModel2 != null) {
            // Snapshot of the model on entry, used to detect whether it was edited
            originalJson = (JsonObject) new JsonParser().parse(YPJsonUtils.toJson(videoModel2));
            // A draft of type 4 hides the transition and theme tabs; saveVideoModel and saveDraft
            // also keep that type unchanged.
            if (videoModel2.draftType == 4) {
                tabTransLayout.setVisibility(View.GONE);
                tabThemeLayout.setVisibility(View.GONE);
            }
        }

        // tabTag picks the first tab by finding a view with that tag inside the scroll layout. An
        // empty or unmatched tag falls back to the edit tab.
        if (!TextUtils.isEmpty(tabTag)) {
            View view = scrollLayout.findViewWithTag(tabTag);
            if (view != null) {
                // The template tab opened with a template id sets installTemplate before its
                // fragment is created, so the new fragment already sees the flag.
                if ("template_edit".equals(tabTag)) {
                    if (videoModel2 != null && !TextUtils.isEmpty(videoModel2.templateId)) {
                        videoModel2.installTemplate = true;
                    }
                }
                selectTab(view);
            } else {
                selectTab(tabEditLayout);
            }
        } else {
            selectTab(tabEditLayout);
        }
        // The listener is added only when the base activity's editor exists, and onDestroy removes
        // it again.
        if(editor != null)
            editor.addOnPlayStateChangeListener(playStateListener);

        ConstraintLayout.LayoutParams constraintLayout = (ConstraintLayout.LayoutParams) surfaceView . getLayoutParams();
        // Orientation 1 uses "w,9:16", so the width is derived from the height. Any other value,
        // or no model, uses "h,16:9", so the height is derived from the width.
        if(videoModel2 != null && 1 == videoModel2.orientation()){
            constraintLayout.dimensionRatio = "w,9:16";
        }else{
            constraintLayout.dimensionRatio = "h,16:9";
        }
        surfaceView.setLayoutParams(constraintLayout);
        refreshRedDots();

        fullscreen.setSelected(true);
        pauseIV.setSelected(true);

        // Enlarge the touch area of the small control buttons
        fullscreen.post(new Runnable() {
            @Override
            public void run() {
                // The post runs after layout so the hit rects have real positions; it stops when
                // isContentViewSet reports false.
                if (!isContentViewSet()) {
                    return;
                }
                Rect delegate = new Rect();
                // Each hit rect grows by this amount on every side. For example, if dpToPx(5)
                // returns 10, a 40x40 px button gets a 60x60 px touch area.
                int add = DimenUtils.dpToPx(5);
                if (fullscreen != null) {
                    fullscreen.getHitRect(delegate);
                    delegate.top -= add;
                    delegate.bottom += add;
                    delegate.left -= add;
                    delegate.right += add;
                    // The touch delegate belongs to the direct parent, because getHitRect gives
                    // coordinates in the parent's space.
                    View parent = (View) fullscreen.getParent();
                    parent.setTouchDelegate(new TouchDelegate(delegate, fullscreen));
                }
                if (undoIV != null) {
                    Rect undoDelegate = new Rect();
                    undoIV.getHitRect(undoDelegate);
                    undoDelegate.top -= add;
                    undoDelegate.bottom += add;
                    undoDelegate.left -= add;
                    undoDelegate.right += add;
                    View parent = (View) undoIV.getParent();
                    parent.setTouchDelegate(new TouchDelegate(undoDelegate, undoIV));
                }
                if (pauseIV != null) {
                    Rect pauseDelegate = new Rect();
                    pauseIV.getHitRect(pauseDelegate);
                    pauseDelegate.top -= add;
                    pauseDelegate.bottom += add;
                    pauseDelegate.left -= add;
                    pauseDelegate.right += add;
                    View parent = (View) pauseIV.getParent();
                    parent.setTouchDelegate(new TouchDelegate(pauseDelegate, pauseIV));
                }
            }
        });

        MediaManager.getInstance().clear();
    }

    /**
     * Shows the red dot for each stored tag that has a view. The stored list can also hold a
     * version name, which matches no view and is skipped.
     */
    private void refreshRedDots() {
        List<String> readTagList = InstalledLicSp.getInstance().getCircleRedTips();
        String versionName = SystemUtils.getVersionName(this);
        // The "-debug" suffix is stripped so debug builds compare equal; for example,
        // "3.1.0-debug" becomes "3.1.0".
        if (versionName.endsWith("-debug")) {
            versionName = versionName.substring(0, versionName.length() - "-debug".length());
        }
        // On the first launch of version 3.1.0, mark the new tabs with a red dot
        if (!readTagList.contains(versionName) && "3.1.0".equals(versionName)) {
            // The stored list is replaced, not merged, with the version name plus three tab tags.
            // selectTab later removes only tab tags, so the version name stays and this seeding
            // happens only once.
            List<String> tags = new ArrayList<>();
            tags.add(versionName);
            tags.add("template_edit");
            tags.add("video_transition");
            tags.add("video_sticker");
            InstalledLicSp.getInstance().setCircleRedTips(YPJsonUtils.toJson(tags));
        }
        // The list is read again so any list seeded above is the one shown.
        List<String> keys = InstalledLicSp.getInstance().getCircleRedTips();
        for (String tag : keys) {
            if (redDotViews.get(tag) != null) {
                redDotViews.get(tag).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused whenever the screen leaves the foreground, and nothing here restarts
        // it on return.
        if (editor != null && editor.isPlaying()) {
            editor.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (getWindow() != null) {
            View decorView = getWindow().getDecorView();
            // This is posted to the decor view so the surface's laid-out left edge can be read.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    if (videoModel2 != null) {
                        // In portrait, a preview closer than 60dp to the left edge gets 60dp
                        // margins on both sides, which narrows it.
                        if (videoModel2.orientation() == 1) {
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) surfaceView.getLayoutParams();
                            if (surfaceView.getLeft() < DimenUtils.dpToPx(60)) {
                                layoutParams.leftMargin = DimenUtils.dpToPx(60);
                                layoutParams.rightMargin = DimenUtils.dpToPx(60);
                                surfaceView.setLayoutParams(layoutParams);
                            }
                        } else {
                            // In other orientations, the preview is pinned to the parent's left
                            // and right sides and placed between the navigation bar above and the
                            // operate panel below.
                            ConstraintSet constraintSet = new ConstraintSet();
                            constraintSet.clone(constraintLayout);

                            constraintSet.connect(surfaceView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0);
                            constraintSet.connect(surfaceView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0);
                            constraintSet.connect(surfaceView.getId(), ConstraintSet.BOTTOM, operateLayout.getId(), ConstraintSet.TOP, 0);
                            constraintSet.connect(surfaceView.getId(), ConstraintSet.TOP, navigationLayout.getId(), ConstraintSet.BOTTOM, 0);
                            constraintSet.applyTo(constraintLayout);
                        }
                    }
                }
            });
        }
        // This is reported on every resume, not only the first one.
        UILog.builder("cut_page_show").build().report();
    }

    /**
     * Replaces the model, fills in unset trims, starts the editor on the preview surface and shows
     * the total duration. A null model only clears the field; the editor and the duration text
     * keep their previous state.
     */
    public void setVideoModel(VideoModel videoModel) {
        this.videoModel2 = videoModel;
        if (videoModel == null) {
            return;
        }
        if (this.videoModel2.videoList != null) {
            for (SegmentVideoModel model : videoModel.videoList) {
                // A segment whose start and end are both 0 is treated as untrimmed and set to play
                // in full. For example, start 0, end 0 and duration 5000 become the range 0 to
                // 5000.
                if (model.startTime == 0 && model.endTime == 0) {
                    model.endTime = model.duration;
                }
            }
        }
        initVideoEditor(this.videoModel2, surfaceView);
        updateDurationText(videoModel.computePlayDuration());
    }

    /**
     * Keeps the pause button's icon in step with playback; progress updates are ignored.
     */
    VideoEditor.OnPlayStateChangeListener playStateListener = new VideoEditor.OnPlayStateChangeListener() {
        @Override
        public void onPlayProgress(long currentPosition, boolean isEnd) {

        }

        @Override
        public void onPlayStart() {
            pauseIV.setImageResource(R.drawable.video_edit_pause_icon);
        }

        @Override
        public void onPlayStop() {

            pauseIV.setImageResource(R.drawable.video_edit_play_icon);

        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(editor != null) {
            editor.removeOnPlayStateChangeListener(playStateListener);
        }
    }

    /**
     * Builds the duration label by filling a string template with the formatted time. Above one
     * minute, the text between the title prefix and the seconds suffix is colored. This relies on
     * the filled template starting with the title string and ending with the seconds string. For
     * example, 75000 exceeds 60000 and is colored, while exactly 60000 is not.
     */
    public void updateDurationText(int duration) {
        String title = getString(R.string.edit_duration_total);
        String time = TimeUtil.formatTime(duration);
        String second = getString(R.string.edit_duration_seconds);
        String text = getString(R.string.edit_duration_template, time);
        // Highlight the duration when it exceeds one minute
        if (duration > 60 * 1000) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FE2A55"));
            builder.setSpan(colorSpan, title.length(), text.length() - second.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            timeTV.setText(builder);
        } else {
            timeTV.setText(text);
        }
    }


    @OnClick({R2.id.activity_video_edit_tab_editLayout, R2.id.activity_video_edit_tab_musicLayout, R2.id.activity_video_edit_tab_transLayout, R2.id.activity_video_edit_tab_stickerLayout,
            R2.id.activity_video_edit_tab_effectLayout, R2.id.activity_video_edit_tab_filterLayout, R2.id.activity_video_edit_tab_textLayout, R2.id.activity_video_edit_backTV,
            R2.id.activity_video_edit_tab_themeLayout, R2.id.activity_video_edit_saveTV, R2.id.activity_video_edit_pauseIV, R2.id.activity_video_edit_fullscreen,
            R2.id.activity_video_edit_undoIV})
    void onClick(View view) {
        if (videoModel2 == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.activity_video_edit_tab_editLayout ||
                id == R.id.activity_video_edit_tab_musicLayout ||
                id == R.id.activity_video_edit_tab_transLayout ||
                id == R.id.activity_video_edit_tab_stickerLayout ||
                id == R.id.activity_video_edit_tab_effectLayout ||
                id == R.id.activity_video_edit_tab_filterLayout ||
                id == R.id.activity_video_edit_tab_textLayout ||
                id == R.id.activity_video_edit_tab_themeLayout) {
            // Tab clicks go through selectTab, which ignores a tab that is already selected.
            selectTab(view);
        } else if (id == R.id.activity_video_edit_backTV) {
            onBackPressed();
        } else if (id == R.id.activity_video_edit_saveTV) {
            if (videoModel2 == null) {
                return;
            }
            UILog.builder("ad_save_video_button").put("page_source", pageSource).build().report();

            UILog.builder("cut_page_next").build().report();
            // The bundle starts from this screen's own extras, so they are passed on to the
            // publish screen with page_from rewritten.
            Intent intent = getIntent();
            Bundle bundle = null;
            if (intent != null) {
                bundle = intent.getExtras();
            }
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("page_from", pageFrom);
            // serializeModel refreshes useEdit here. The model is copied through JSON so that only
            // the copy sent to publishing gets the flag, not videoModel2.
            JsonObject json = serializeModel(videoModel2);
            // A null result means no snapshot was taken, and then Save does nothing.
            if (json != null) {
                VideoModel model = YPJsonUtils.fromJson(json.toString(), VideoModel.class);
                if (model == null) {
                    return;
                }
                // If videoModel2 already carries useEdit, the flag stays true even when the JSON
                // now matches the snapshot.
                if(videoModel2.useEdit){
                    useEdit = true;
                }
                model.useEdit = useEdit;
                bundle.putString("videoModel", YPJsonUtils.toJson(model));
                ARouter.getInstance().build("/video/view/activity/PublishPreviewActivity").with(bundle).navigation();
            }
        } else if (id == R.id.activity_video_edit_pauseIV) {
            // The same button toggles play and pause; its icon follows through playStateListener.
            if (editor != null) {
                if (editor.isPlaying()) {
                    editor.pause();
                } else {
                    editor.play();
                }
            }

            UILog.builder("ad_edit_video_play_button").build().report();
        } else if (id == R.id.activity_video_edit_fullscreen) {
            // The live model object is handed over and serialized by ARouter's withObject.
            ARouter.getInstance().build("/video/view/activity/VideoEditFullScreenPreviewActivity").withObject("videoModel", videoModel2).navigation();
            UILog.builder("ad_full_screen_button").build().report();
        } else if (id == R.id.activity_video_edit_undoIV) {
            // Undo belongs to the current tab's fragment; with no fragment, the click is only
            // logged.
            if (currentFragment != null) {
                currentFragment.onUndoClick(view);
            }
            UILog.builder("ad_edit_video_undo_button").build().report();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so that fragments which start other screens receive the answer.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * editor and videoTrack are not declared here; they come from the base activity.
     */
    public VideoEditor getVideoEditor() {
        return editor;
    }

    public YPNvsVideoTrack getVideoTrack() {
        return videoTrack;
    }

    public VideoModel getVideoModel() {
        return videoModel2;
    }

    /**
     * Replaces the model and sets its draftType to 3 unless it is 4. It then writes a JSON copy
     * with the freshly computed useEdit into UserSp's temporary slot. Nothing is written for a
     * null model or before the snapshot exists.
     */
    public void saveVideoModel( VideoModel videoModel) {
        videoModel2 = videoModel;
        if(this.videoModel2 != null) {
            if(videoModel.draftType != 4){
                this.videoModel2.draftType = 3;
            }
        }
        JsonObject json = serializeModel(videoModel);
        if (json != null) {
            VideoModel model = YPJsonUtils.fromJson(json.toString(), VideoModel.class);
            if (model!=null) {
                model.useEdit = useEdit;
                UserSp.getInstance().setVideoEditTemp(model);
            }
        }
    }

    // Serializes the model and records whether it differs from the snapshot taken on entry
    private JsonObject serializeModel(VideoModel videoModel) {
        if (videoModel == null || originalJson == null) {
            return null;
        }
        // Models are compared as parsed JSON trees, so any difference in serialized content counts
        // as an edit. For example, changing one segment's end time sets useEdit to true.
        JsonObject jsonObject = (JsonObject) new JsonParser().parse(YPJsonUtils.toJson(videoModel));
        if (originalJson.equals(jsonObject)) {
            useEdit = false;
        } else {
            useEdit = true;
        }
        L.logInfo("VideoEditActivity", "setVideoModel: useEdit =" + useEdit);
        L.logInfo("VideoEditActivity", "setVideoModel: videoModel.useEdit =" + videoModel2.useEdit);
        return jsonObject;
    }

    /**
     * Switches to the tab whose view tag names the tool. It pauses playback, clears that tab's red
     * dot, marks the tab as the only selected one, shows undo, and replaces the container with a
     * new fragment built from the tag.
     */
    private void selectTab(View view) {
        if (view.isSelected()) {
            return;
        }
        String tag = (String) view.getTag();
        // The transition tab is refused with a toast when the model has one segment or none, and
        // the current tab stays in place.
        if ("video_transition".equals(tag)
                && videoModel2 != null
                && videoModel2.videoList.size() <= 1) {
            SystemUtils.showToast(SystemUtils.getString(R.string.multi_media_transition));
            return;
        }

        if (editor != null && editor.isPlaying()) {
            editor.pause();
        }
        // The tag is removed from the stored list right away, so the dot stays hidden on later
        // visits and launches.
        if (redDotViews.get(tag) != null && redDotViews.get(tag).getVisibility() == View.VISIBLE) {
            List<String> keys = InstalledLicSp.getInstance().getCircleRedTips();
            keys.remove(tag);
            InstalledLicSp.getInstance().setCircleRedTips(YPJsonUtils.toJson(keys));
            redDotViews.get(tag).setVisibility(View.GONE);
        }
        view.setSelected(true);
        for (View tabView : tabViews) {
            if (tabView != view) {
                tabView.setSelected(false);
            }
        }
        // Undo is reset to unselected only when it was hidden; if it was already visible, its
        // selected state carries over to the new tab.
        if (undoIV.getVisibility() != View.VISIBLE) {
            undoIV.setVisibility(View.VISIBLE);
            undoIV.setSelected(false);
        }

        // Orientation defaults to 1 without a model. When newInstance returns null, the previous
        // fragment stays in the container while currentFragment becomes null.
        currentFragment = VideoEditBaseFragment.newInstance(tag, surfaceView, operateLayout, videoModel2 != null ? videoModel2.orientation() : 1);
        if (currentFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.activity_video_edit_containerLayout, currentFragment);
            // commitAllowingStateLoss lets the tab switch go through even after the activity state
            // has been saved.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * operateLayout becomes INVISIBLE rather than GONE, so it keeps its space and the preview,
     * whose bottom is constrained to it in non-portrait layouts, does not move.
     */
    public void setToolbarHidden(boolean hidden) {
        if (hidden) {
            saveTV.setVisibility(View.GONE);
            backTV.setVisibility(View.GONE);
            operateLayout.setVisibility(View.INVISIBLE);
            pauseIV.setVisibility(View.GONE);
        } else {
            saveTV.setVisibility(View.VISIBLE);
            backTV.setVisibility(View.VISIBLE);
            operateLayout.setVisibility(View.VISIBLE);
            pauseIV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back never leaves directly; it offers save draft, exit or cancel. The item order fixes the
     * which values: 0 saves, 1 exits and 2 cancels.
     */
    @Override
    public void onBackPressed() {
        UILog.builder("ad_save_draft_window").build().report();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                this);

        alertDialog.setIcon(R.drawable.ic_launcher);
        alertDialog.setTitle(SystemUtils.getString(R.string.edit_save_draft_reminder));
        alertDialog.setItems(new String[]{SystemUtils.getString(R.string.edit_save_draft),
                        SystemUtils.getString(R.string.edit_exit),
                        SystemUtils.getString(R.string.cancel)},
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                UILog.builder("ad_save_draft_button").put("page_source", "点击返回保存草稿确认btn").build().report();
                                if (videoModel2 != null) {
                                    saveDraft();
                                }
                                // The temporary copy is cleared even without a model. Leaving the
                                // screen happens only in saveDraft's success callback.
                                UserSp.getInstance().setVideoEditTemp(null);
                                break;
                            case 1:
                                UILog.builder("ad_quit_edit_button").build().report();
                                // Exiting drops the temporary copy, opens the main screen and
                                // closes this one without saving.
                                UserSp.getInstance().setVideoEditTemp(null);
                                ARouter.getInstance().build("/app/view/activity/MainActivity").navigation();
                                finish();
                                break;
                            case 2:
                                UILog.builder("ad_quit_draft_button").build().report();
                                break;
                            default:
                                break;
                        }
                    }
                });
        // The dialog is not shown once the activity is finishing.
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    public SelectedImageView getUndoIV() {
        return undoIV;
    }

    public YPStickerLayout getStickerLayout() {
        return stickerLayout;
    }

    /**
     * Recomputes useEdit from the snapshot and stores it unless the model already says true. It
     * sets draftType to 3 unless it is 4, then saves through BusinessUtils behind a waiting view.
     */
    private void saveDraft() {
        showWaitingView();
        serializeModel(videoModel2);
        if (videoModel2 != null) {
            if (!videoModel2.useEdit) {
                videoModel2.useEdit = useEdit;
            }
            if(videoModel2.draftType != 4){
                videoModel2.draftType = 3;
            }
            BusinessUtils.saveDraft(videoModel2, new BusinessUtils.DBOperateListener<VideoModel>() {
                @Override
                public void onSuccess(VideoModel obj) {
                    hideWaitingView();
                    ARouter.getInstance().build("/user/view/activity/MineWorksActivity")
                            .withString("page_from", "VideoEdit")
                            .navigation();
                    finish();
                }

                @Override
                public void onFailure(VideoModel obj) {
                    // On failure, only the waiting view is hidden and a toast is shown, so editing
                    // can continue.
                    hideWaitingView();
                    SystemUtils.showToast("草稿保存失败");
                }
            });
        }
    }

}
