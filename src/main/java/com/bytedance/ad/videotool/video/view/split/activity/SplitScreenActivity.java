/*
 * Hosts the split-screen editor: two tabs switch between a vertical and a horizontal fragment, and
 * the toolbar forwards play, undo, save and full-screen preview to whichever fragment is current.
 * onCreate binds views, then injects routed extras, and only then picks the starting tab from the
 * video model's orientation. A separate edit fragment can be shown over the page in its own
 * container, whose visibility doubles as the shown flag. Fragments report back through public
 * setters for undo state, total time and the video list.
 */
package com.bytedance.ad.videotool.video.view.split.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.transition.AutoTransition;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.utils.AllScreenConfig;
import com.bytedance.ad.videotool.base.utils.ViewUtils;
import com.bytedance.ad.videotool.base.widget.SelectedImageView;
import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.utils.TimeUtil;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.R2;
import com.bytedance.ad.videotool.video.view.base.VideoEditBaseActivity;
import com.bytedance.ad.videotool.video.view.split.fragment.SplitScreenBaseFragment;
import com.bytedance.ad.videotool.video.view.split.fragment.SplitScreenEditFragment;
import com.bytedance.ad.videotool.video.view.split.model.SplitModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers this activity under the route path that ARouter navigation uses; the companion
 * Autowired class fills the fields below.
 */
@Route(path = "/video/view/activity/SplitScreenActivity")
public class SplitScreenActivity extends VideoEditBaseActivity {

    @BindView(R2.id.activity_split_screen_backTV)
    ImageView backTV;
    @BindView(R2.id.activity_split_screen_playIV)
    ImageView playIV;
    @BindView(R2.id.activity_split_screen_undoIV)
    SelectedImageView undoIV;
    @BindView(R2.id.activity_split_screen_saveTV)
    TextView screenSaveTV;
    @BindView(R2.id.activity_split_screen_fullscreen)
    ImageView fullscreen;
    @BindView(R2.id.activity_split_screen_totalTimeTV)
    TextView totalTimeTV;

    @BindView(R2.id.activity_split_screen_splitEditContainerLayout)
    FrameLayout splitEditContainerLayout;
    @BindView(R2.id.activity_split_screen_tab_verticalTab)
    FrameLayout verticalTab;
    @BindView(R2.id.activity_split_screen_tab_horizontalTab)
    FrameLayout horizontalTab;

    /**
     * Passed to each tab fragment when it is created.
     */
    int videoCount;

    /**
     * Filled from the serialized videoModel extra; stays null if no serialization service exists
     * or the extra is absent.
     */
    public VideoModel videoModel5;

    String tabTag = "";

    String templateId;

    private SplitScreenEditFragment editFragment;

    /**
     * currentFragment is the fragment last placed in the main container and receives every toolbar
     * action; it stays null until a tab is selected.
     */
    private SplitScreenBaseFragment currentFragment = null;
    private SplitScreenBaseFragment verticalFragment = null;
    private SplitScreenBaseFragment horizontalFragment = null;

    /**
     * Holds both tabs so selectTab can deselect the others; it is filled in onCreate before the
     * first selection.
     */
    private List<View> tabViews = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shared-element transitions are set only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AutoTransition autoTransition = new AutoTransition();
            getWindow().setSharedElementReenterTransition(autoTransition);
            getWindow().setSharedElementExitTransition(new AutoTransition());
        }
        // Full-screen flags are applied only when AllScreenConfig does not report an all-screen
        // device.
        if (!AllScreenConfig.isAllScreen(this)) {
            ViewUtils.setFullScreen(this);
        }
        setContentView(R.layout.activity_split_sreen);
        ButterKnife.bind(this);
        // Injection must come after binding and before tab selection, because the starting tab
        // reads videoModel5 and the new fragment reads videoCount.
        ARouter.getInstance().inject(this);

        tabViews.add(verticalTab);
        tabViews.add(horizontalTab);
        // Orientation 2 opens the horizontal tab; any other value, or no model, opens the vertical
        // one.
        if (videoModel5 != null && videoModel5.orientation == 2) {
            selectTab(horizontalTab);
        } else {
            selectTab(verticalTab);
        }
    }

    @OnClick({
            R2.id.activity_split_screen_backTV,
            R2.id.activity_split_screen_playIV,
            R2.id.activity_split_screen_undoIV,
            R2.id.activity_split_screen_tab_verticalTab,
            R2.id.activity_split_screen_tab_horizontalTab,
            R2.id.activity_split_screen_saveTV,
            R2.id.activity_split_screen_fullscreen
    })
    void onClick(View view) {
        int id = view.getId();
        // Back asks for confirmation first; only the positive button calls onBackPressed, and
        // cancel just dismisses the dialog.
        if (id == R.id.activity_split_screen_backTV) {
            AlertDialog.Builder normalDialog =
                    new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
            normalDialog.setIcon(R.drawable.ic_launcher);
            normalDialog.setTitle(R.string.hint);
            normalDialog.setMessage(R.string.continue_to_delete_selected_video);
            normalDialog.setPositiveButton(R.string.confirm,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    });
            normalDialog.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            normalDialog.show();
        } else if (id == R.id.activity_split_screen_playIV) {
            // The play button's selected state is the playing flag, so each tap asks for the
            // opposite.
            setPlaying(!playIV.isSelected());
        } else if (id == R.id.activity_split_screen_tab_horizontalTab || id == R.id.activity_split_screen_tab_verticalTab) {
            selectTab(view);
        } else if (id == R.id.activity_split_screen_saveTV) {
            // exportVideo gets the launch extras, or an empty Bundle when there are none; the save
            // event is reported even with no current fragment.
            Intent intent = getIntent();
            Bundle bundle = null;
            if (intent != null) {
                bundle = intent.getExtras();
            }
            if (bundle == null) {
                bundle = new Bundle();
            }

            if (currentFragment != null) {
                currentFragment.exportVideo(bundle);
            }
            UILog.builder("ad_split_video_save_button").build().report();
        } else if (id == R.id.activity_split_screen_undoIV) {
            // The undo button's selected state, set through setUndoEnabled, marks whether undo is
            // available, so taps while it is unselected are ignored.
            if (!view.isSelected()) {
                return;
            }
            if (currentFragment != null) {
                currentFragment.undo();
            }
        } else if (id == R.id.activity_split_screen_fullscreen) {
            // Preview opens only when the current fragment reports a license and has both a video
            // model and split models.
            if (currentFragment != null && currentFragment.isLicensed()) {
                VideoModel videoModel = currentFragment.getVideoModel();
                List<SplitModel> splitModelList = currentFragment.getSplitModels();
                if (videoModel != null && splitModelList != null) {
                    ARouter.getInstance().build("/video/view/activity/VideoEditFullScreenPreviewActivity")
                            .withObject("videoModel", videoModel)
                            .withObject("splitModelList", splitModelList)
                            .withBoolean("isSplit", true)
                            .navigation();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UILog.builder("ad_split_screen_page_show").build().report();
    }

    public void setPlaying(boolean playing) {
        if (currentFragment != null) {
            // The icon changes only when the fragment reports that the toggle worked, so after a
            // failed toggle the button stays as it was.
            boolean success = currentFragment.togglePlayback(playing);
            if (success) {
                playIV.setSelected(playing);
            }
        }
    }

    private void selectTab(View view) {
        // Tapping the active tab again returns early, so its fragment is not replaced.
        if (view.isSelected()) {
            return;
        }
        view.setSelected(true);
        for (View v : tabViews) {
            if (v == view) {
                continue;
            }
            v.setSelected(false);
        }
        // The tab's view tag chooses the fragment, and an unknown tag only updates the selection
        // state. Each fragment is created once and reused on later switches.
        String tag = (String) view.getTag();
        switch (tag) {
            case "vertical_video":
                if (verticalFragment == null) {
                    verticalFragment = SplitScreenBaseFragment.createFragment(tag, videoCount);
                }
                showFragment(verticalFragment, tag);
                break;
            case "horizontal_video":
                if (horizontalFragment == null) {
                    horizontalFragment = SplitScreenBaseFragment.createFragment(tag, videoCount);
                }
                showFragment(horizontalFragment, tag);
                break;
            default:
                break;
        }
    }

    private void showFragment(SplitScreenBaseFragment fragment, String tag) {
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace removes whatever fragment is in the container, so only one tab fragment is
            // attached at a time.
            transaction.replace(R.id.activity_split_screen_containerLayout, fragment);
            transaction.commit();
            currentFragment = fragment;
        }
    }

    public void showEditFragment(SplitScreenEditFragment fragment) {
        // The fragment is stored before the shown check, so activity results go to the newest edit
        // fragment even when the container is already visible and no transaction runs.
        this.editFragment = fragment;
        if (isEditFragmentShown()) {
            return;
        }
        if (fragment != null) {
            splitEditContainerLayout.setVisibility(View.VISIBLE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.activity_split_screen_splitEditContainerLayout, fragment);
            transaction.commit();
        }
    }

    public void hideEditFragment(SplitScreenEditFragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
        // Hiding the container clears the flag that isEditFragmentShown reads.
        splitEditContainerLayout.setVisibility(View.GONE);
    }

    public boolean isEditFragmentShown() {
        return splitEditContainerLayout.getVisibility() == View.VISIBLE;
    }

    public VideoModel getVideoModel() {
        return videoModel5;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to the last edit fragment given to
        // showEditFragment, if there is one.
        if (editFragment != null) {
            editFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setVideoList(List<SegmentVideoModel> videoList) {
        // The list replaces the model's segments only when both the model and the list are
        // non-null.
        if (videoModel5 != null && videoList != null) {
            videoModel5.videoList = videoList;
        }
    }

    public void setUndoEnabled(boolean enabled) {
        this.undoIV.setSelected(enabled);
    }

    public void setTotalTime(long videoTotalTime) {
        // The formatted duration is placed into the edit_duration_template string resource.
        String text = getString(R.string.edit_duration_template, TimeUtil.formatDuration(videoTotalTime));
        totalTimeTV.setText(text);
    }

    public String getTemplateId() {
        return this.templateId;
    }

}
