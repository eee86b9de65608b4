/*
 * Hosts a two-tab picker where the user picks local photos and videos or saved drafts, gathers
 * them in the inherited items list, and forwards them to an editing screen. The presenter loads
 * albums and answers through showAlbum, showAlbums and showError. The tab fragments report taps
 * through mediaItemClickListener, which adds or removes items and refreshes the bottom panel held
 * by SelectedMediaFragment. The panel's edit button runs processSelectedMedia, which exports
 * drafts one at a time with a VideoEditorNvsImpl before jumpToEditor routes onward with the launch
 * extras.
 */
package com.bytedance.ad.videotool.video.view.media.select.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.adapter.YPFragmentPagerAdapter;
import com.bytedance.ad.videotool.base.arouter.UserRouterUtils;
import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.media.AlbumMediaModel;
import com.bytedance.ad.videotool.base.model.media.YPMediaModel;
import com.bytedance.ad.videotool.base.shortvideo.MusicModelUtils;
import com.bytedance.ad.videotool.base.shortvideo.model.MusicModel;
import com.bytedance.ad.videotool.base.utils.MediaManager;
import com.bytedance.ad.videotool.base.utils.MusicUtil;
import com.bytedance.ad.videotool.base.widget.DYLoadingView;
import com.bytedance.ad.videotool.base.widget.tablayout.YPTabLayout;
import com.bytedance.ad.videotool.editjni.ShortVideoConfig;
import com.bytedance.ad.videotool.editjni.VideoEditor;
import com.bytedance.ad.videotool.editjni.VideoEditorNvsImpl;
import com.bytedance.ad.videotool.editjni.model.SegmentMusicModel;
import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.utils.FileUtils;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPJsonUtils;
import com.bytedance.ad.videotool.utils.YPStatusBarUtil;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.R2;
import com.bytedance.ad.videotool.video.view.media.select.BaseSelectFragment;
import com.bytedance.ad.videotool.video.view.media.select.album.AlbumListFragment;
import com.bytedance.ad.videotool.video.view.media.select.draft.SelectDraftFragment;
import com.bytedance.ad.videotool.video.view.media.select.local.LocalMedalFragment;
import com.bytedance.ad.videotool.video.view.media.select.selected.SelectedMediaFragment;
import com.bytedance.ad.videotool.video.widget.YPSplitSwitch;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@Route(path = "/video/view/activity/MediaSelect2Activity")
public class MediaSelect2Activity extends MediaSelectBaseActivity implements MediaSelectContract.View {

    @BindView(R2.id.activity_media_select2_verticalLayout)
    LinearLayout verticalLayout;
    @BindView(R2.id.activity_media_select2_horizontalLayout)
    LinearLayout horizontalLayout;
    @BindView(R2.id.backIV)
    ImageView backIV;
    @BindView(R2.id.activity_media_select2_containerLayout)
    FrameLayout containerLayout;
    @BindView(R2.id.activity_media_select2_dyLoadingView)
    DYLoadingView dyLoadingView;
    @BindView(R2.id.activity_media_select2_splitSwitch)
    YPSplitSwitch splitSwitch;
    @BindView(R2.id.activity_media_select2_splitLayout)
    LinearLayout splitLayout;

    /**
     * Created in initView and released in onDestroy; every album load goes through it.
     */
    private MediaSelectContract.Presenter presenter;

    private ImageView arrowIV;

    private TextView albumNameView;

    private AlbumListFragment albumListFragment;
    private LocalMedalFragment localMediaFragment;

    /**
     * Album last shown by showAlbum; while it is null, onClick only retries the default album load
     * and onSelectAllToggled does nothing.
     */
    private AlbumMediaModel currentAlbum;

    @BindView(R2.id.activity_media_select2_tabLayout)
    YPTabLayout tabLayout;
    @BindView(R2.id.activity_media_select2_viewpager)
    ViewPager viewpager;
    @BindView(R2.id.activity_media_select2_selectedLayout)
    FrameLayout selectedLayout;

    private SelectedMediaFragment selectedMediaFragment;

    /**
     * Item last opened for preview, kept so onActivityResult can add or remove it when the preview
     * for request code 100 returns.
     */
    private Object pendingItem;

    /**
     * Index of the pager page on screen; the tab arrow only opens the album list while this is 0.
     */
    private int currentPage;

    /**
     * True from an opening tap on the tab arrow until hideAlbumList runs, so the next tap closes
     * the list instead of loading it again.
     */
    private boolean albumListShowing = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_media_select2);
        YPStatusBarUtil.setColor(this, Color.parseColor("#19191C"));

        ButterKnife.bind(this);

        // Fills the @Autowired fields from the Intent, and must run before initView, which reads
        // showSplit, totalMaxFileSize and the others.
        ARouter.getInstance().inject(this);
        initView();
    }

    private void initView() {
        // A value of 0, which is also what a missing extra leaves, means no size limit;
        // Long.MAX_VALUE lets the size check in onItemSelectChanged pass.
        if (totalMaxFileSize == 0) {
            totalMaxFileSize = Long.MAX_VALUE;
        }
        presenter = new MediaSelectPresenter(this);
        // A clickable layout consumes taps on the panel area, so they do not fall through to the
        // views beneath it.
        selectedLayout.setClickable(true);
        // Vertical is the starting ratio; when the edit button is pressed, a selected vertical
        // layout becomes orientation 1 and horizontal becomes 2.
        verticalLayout.setSelected(true);
        horizontalLayout.setSelected(false);

        if (!showSplit) {
            splitLayout.setVisibility(View.GONE);
        }

        // Turning the switch on only shows the count hint and logs. The 2-to-3 item limit itself
        // is enforced when the edit button is pressed.
        splitSwitch.setListener(new YPSplitSwitch.OnSwitchListener() {
            @Override
            public void onSwitch(boolean checked, View view) {
                if (checked) {
                    SystemUtils.showToast(SystemUtils.getString(R.string.media_select_count_tip));
                    UILog.builder("ad_split_screen_click_new").report().report();
                }
            }
        });

        // The spinner stays up until showAlbum, showAlbums or showError stops it.
        dyLoadingView.setVisibility(View.VISIBLE);
        dyLoadingView.start();

        localMediaFragment = LocalMedalFragment.newInstance(mediaItemClickListener);
        SelectDraftFragment draftFragment = SelectDraftFragment.newInstance(mediaItemClickListener);
        // List order matches pager positions 0 and 1. Each fragment in it gets onSelectionReset
        // after any selection change.
        fragments.add(localMediaFragment);
        fragments.add(draftFragment);

        tabLayout.setIndictorWidth(61);
        // Adapter over the two fragments above; any position other than 0 or 1 yields null.
        YPFragmentPagerAdapter adapter = new YPFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return localMediaFragment;
                    case 1:
                        return draftFragment;
                    default:
                        return null;
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0:
                        return SystemUtils.getString(R.string.local_media);
                    case 1:
                        return SystemUtils.getString(R.string.my_products);
                    default:
                        return null;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
        viewpager.setAdapter(adapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Leaving the local-media page closes an open album list, since the list belongs
                // to that page.
                if (position != 0) {
                    hideAlbumList();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setupWithViewPager(viewpager);
        viewpager.setCurrentItem(0);
        // Starts the first album load; the result lands in showAlbum, which fills
        // localMediaFragment and the tab title.
        presenter.loadDefaultAlbum(false);

        // The first tab gets a custom title with the album name and an arrow that opens the album list
        YPTabLayout.Tab firstTab = tabLayout.getTabAt(0);
        if (firstTab != null) {
            // Setting a click listener on the tab's own view routes taps on the first tab to
            // tabArrowClickListener.
            LinearLayout titleLayout = firstTab.view;

            if (titleLayout != null) {
                View titleView = LayoutInflater.from(titleLayout.getContext()).inflate(R.layout.view_local_media, titleLayout, false);
                arrowIV = (ImageView) titleView.findViewById(R.id.imageView);
                albumNameView = (TextView) titleView.findViewById(R.id.albumTV);
                arrowIV.setImageResource(R.drawable.activity_arrow_down_icon);
                firstTab.setCustomView(titleView);
                titleLayout.setOnClickListener(tabArrowClickListener);
            }
        }
    }

    /**
     * Toggles the album list. On page 0 with the list closed, it shows the waiting view, asks the
     * presenter for albums matching the local fragment's image or video choice (they arrive in
     * showAlbums) and points the arrow up. Any other tap closes the list.
     */
    View.OnClickListener tabArrowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (currentPage == 0 && !albumListShowing) {
                albumListShowing = true;
                showWaitingView();
                boolean imageTypeSelected = false;
                if (localMediaFragment != null) {
                    imageTypeSelected = localMediaFragment.isImageTypeSelected();
                }
                presenter.loadFilteredMedia(imageTypeSelected);
                arrowIV.setImageResource(R.drawable.activity_arrow_up_icon);
            } else {
                hideAlbumList();
                arrowIV.setImageResource(R.drawable.activity_arrow_down_icon);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, including returns from the preview and editor screens.
        UILog.builder("ad_choose_material_page_show_new")
                .put("page_source", pageSource)
                .report()
                .report();
    }

    @OnClick({R2.id.backIV, R2.id.activity_media_select2_horizontalLayout, R2.id.activity_media_select2_verticalLayout,})
    public void onClick(View view) {
        // Until an album has loaded, every button here, back included, only retries the default
        // album load and returns.
        if (currentAlbum == null) {
            presenter.loadDefaultAlbum(false);
            return;
        }
        int id = view.getId();
        if (id == R.id.backIV) {
            finish();
        } else if (id == R.id.activity_media_select2_horizontalLayout) {
            // The two ratio buttons act as a radio pair: exactly one is selected, and tapping the
            // selected one changes nothing.
            if (!horizontalLayout.isSelected()) {
                verticalLayout.setSelected(false);
                horizontalLayout.setSelected(true);
            }
        } else if (id == R.id.activity_media_select2_verticalLayout) {
            if (!verticalLayout.isSelected()) {
                verticalLayout.setSelected(true);
                horizontalLayout.setSelected(false);
            }
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Slide-down exit animation, with no enter animation for the screen underneath.
        overridePendingTransition(0, R.anim.album_bottom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The compile listener is cleared before release so no callback set up in
        // processSelectedMedia stays attached to the editor.
        if (videoEditor != null) {
            videoEditor.setOnCompileVideoListener(null);
            videoEditor.release();
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void showAlbum(AlbumMediaModel albumModel, String localMediaTitle) {
        // Skips a null album and the very same instance already shown, compared by reference, so a
        // repeated delivery does not reset the local fragment.
        if (albumModel == null || (currentAlbum != null && currentAlbum == albumModel)) {
            return;
        }
        // Results from the presenter are dropped unless isContentViewSet holds, because the steps
        // below touch bound views.
        if (!isContentViewSet()) {
            return;
        }
        dyLoadingView.stop();
        dyLoadingView.setVisibility(View.GONE);
        localMediaFragment.setAlbumMedia(albumModel);
        currentAlbum = albumModel;
        if (albumNameView != null) {
            albumNameView.setText(localMediaTitle);
        }
    }

    @Override
    public void showAlbums(List<AlbumMediaModel> albumModels) {
        if (!isContentViewSet()) {
            return;
        }
        dyLoadingView.stop();
        dyLoadingView.setVisibility(View.GONE);
        showAlbumListFragment(albumModels);
    }

    /**
     * Hides the selected-items panel and overlays the album list in containerLayout. The fragment
     * is built once and reused; its click handler loads the chosen album with the current image or
     * video filter and closes the list. It is only added when not already added and the activity
     * is resumed, and commitAllowingStateLoss does not throw if state was already saved.
     */
    private void showAlbumListFragment(List<AlbumMediaModel> albumModels) {
        removeSelectedFragment();
        hideWaitingView();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (albumListFragment == null) {
            albumListFragment = AlbumListFragment.newInstance(new OnItemClickListener<AlbumMediaModel>() {
                @Override
                public void onItemClick(int position, AlbumMediaModel bean) {
                    if (bean != null) {
                        presenter.loadAlbum(bean.getAlbumName(), isImageTypeSelected());
                        hideAlbumList();
                    }
                }
            });
        }

        // Albums are pushed even when the fragment is already added, so a second load refreshes
        // the same list.
        albumListFragment.setAlbums(albumModels, isImageTypeSelected());
        containerLayout.setVisibility(View.VISIBLE);
        if (!albumListFragment.isAdded() && isActivityResumed()) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.album_bottom_in, 0);
            fragmentTransaction.add(R.id.activity_media_select2_containerLayout, albumListFragment, "select_album");
            fragmentTransaction.commitAllowingStateLoss();
            // Logged only when the fragment is actually added, not on a refresh.
            UILog.builder("ad_choose_local_album").report().report();
        }
    }

    /**
     * Reads the image or video filter from the local-media fragment, and gives false when that
     * fragment does not exist.
     */
    private boolean isImageTypeSelected() {
        boolean imageTypeSelected = false;
        if (localMediaFragment != null) {
            imageTypeSelected = localMediaFragment.isImageTypeSelected();
        }
        return imageTypeSelected;
    }

    /**
     * Closes the album list and brings back the selected-items panel that showAlbumListFragment
     * hid. It also runs when no list is showing, in which case only the panel, flag and arrow are
     * reset. The fragment is only removed while the activity is resumed.
     */
    private void hideAlbumList() {
        updateSelectedPanel();
        containerLayout.setVisibility(View.GONE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (albumListFragment != null && albumListFragment.isAdded()) {
            if (isActivityResumed()) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(0, R.anim.album_bottom_out);
                fragmentTransaction.remove(albumListFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
        albumListShowing = false;
        if (arrowIV != null) {
            arrowIV.setImageResource(R.drawable.activity_arrow_down_icon);
        }
    }

    /**
     * Syncs the bottom panel with items. When items is empty, the empty list is pushed to an added
     * fragment and the fragment is removed. Otherwise the fragment is created on first need, given
     * the current items, and added only once, tracked by its showing flag.
     */
    private void updateSelectedPanel() {

        if (items.isEmpty()) {
            if (selectedMediaFragment != null && selectedMediaFragment.isAdded()) {
                selectedMediaFragment.setSelectedItems(items);
                removeSelectedFragment();
            }
            return;
        }
        selectedLayout.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (selectedMediaFragment == null) {
            // Mode 2 for the micro-film route and 1 for any other; the listener carries the edit
            // action and the per-item remove action.
            selectedMediaFragment = SelectedMediaFragment.newInstance("/create/view/activity/MicroFilmActivity".equals(editBtnPath) ? 2 : 1, new SelectedMediaFragment.OnEditBtnClickListener() {
                @Override
                public void onEditBtnClick() {
                    // Checks run in order: nothing selected does nothing, the video_transition tab
                    // refuses a single item, and split mode accepts only 2 or 3 items, so with the
                    // switch on, 1 or 4 items show the hint and stop.
                    if (items.isEmpty()) {
                        return;
                    }
                    if ("video_transition".equals(tabTag)) {
                        if (items.size() == 1) {
                            SystemUtils.showToast(SystemUtils.getString(R.string.media_transition_tip));
                            return;
                        }
                    }
                    if (splitSwitch.isChecked()) {
                        if (items.size() < 2 || items.size() > 3) {
                            SystemUtils.showToast(SystemUtils.getString(R.string.media_select_count_tip));
                            return;
                        }
                    }
                    // Orientation is fixed here from the ratio buttons, and jumpToEditor copies it
                    // into the model it sends.
                    orientation = verticalLayout.isSelected() ? 1 : 2;
                    processSelectedMedia();
                    UILog.builder("ad_edit_video_ratio")
                            .put("video_ratio", orientation == 1 ? "vertical" : "horizontal")
                            .report()
                            .report();
                    UILog.builder("ad_album_upload_button").put("album_video_num", items.size()).report().report();
                    UILog.builder("ad_start_edit_click").put("page_source", pageSource).report().report();
                }

                @Override
                public void onItemClick(int position, Object data) {
                    // Position comes from the panel and is bounds-checked against items before
                    // removal; an emptied list removes the panel, otherwise it is refreshed.
                    if (items.size() <= position) {
                        return;
                    }
                    if (selectedMediaFragment == null) {
                        return;
                    }
                    items.remove(position);
                    if (items.isEmpty()) {
                        removeSelectedFragment();
                    } else {
                        selectedMediaFragment.setSelectedItems(items);
                    }
                    // Each tab fragment is told about the change, as onItemSelectChanged does.
                    for (BaseSelectFragment fragment : fragments) {
                        fragment.onSelectionReset();
                    }
                }
            });
        }

        selectedMediaFragment.setSelectedItems(items);
        if (!selectedMediaFragment.isShowing()) {
            selectedMediaFragment.setShowing(true);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.album_bottom_in, 0);
            fragmentTransaction.add(R.id.activity_media_select2_selectedLayout, selectedMediaFragment, "tag_selected");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Removes and forgets the panel fragment and hides its layout. It does nothing if the fragment
     * was never added, and the next updateSelectedPanel with items builds a new fragment.
     */
    private void removeSelectedFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (selectedMediaFragment != null && selectedMediaFragment.isAdded()) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(0, R.anim.album_bottom_out);
            fragmentTransaction.remove(selectedMediaFragment);
            selectedMediaFragment.setShowing(false);
            fragmentTransaction.commitAllowingStateLoss();
            selectedLayout.setVisibility(View.GONE);
            selectedMediaFragment = null;
        }
    }


    @Override
    public void showError(String errorTip) {
        if (!isContentViewSet()) {
            return;
        }
        dyLoadingView.stop();
        dyLoadingView.setVisibility(View.GONE);
        SystemUtils.showToast(errorTip);
    }

    /**
     * Index into the drafts being exported, and retries left for that draft; both are read and
     * changed by the compile listener callbacks.
     */
    private int compileIndex;
    private int compileRetryCount;

    /**
     * Turns each selected item into a SegmentVideoModel in selection order, skipping nulls. Local
     * media get a new segment on their file. A draft with draftType 2 reuses its first segment,
     * marked shorv. Any other non-empty draft gets a segment on the file buildDraftPath will
     * write, and is queued in drafts for export. Drafts without segments are left out.
     */
    private void processSelectedMedia() {
        final ArrayList<VideoModel> drafts = new ArrayList<>();
        final ArrayList<SegmentVideoModel> videos = new ArrayList<>();
        SegmentVideoModel videoModel;
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item == null) {
                continue;
            }
            if (item instanceof YPMediaModel) {
                YPMediaModel mediaModel = (YPMediaModel) item;
                videoModel = new SegmentVideoModel();
                videoModel.videoFrom = "upload";
                videoModel.selectUUID = UUID.randomUUID().toString();
                videoModel.path = mediaModel.getFilePath();
                videoModel.setSuf(mediaModel.getSuf());
                // Type 0 items get a fixed 10 * 1000 duration with the end at 3 * 1000; other
                // types use the media's own duration for both.
                if (mediaModel.getType() == 0) {
                    videoModel.duration = 10 * 1000;
                    videoModel.endTime = 3 * 1000;
                } else {
                    videoModel.duration = (int) mediaModel.getDuration();
                    videoModel.endTime = (int) mediaModel.getDuration();
                }
                videoModel.setSuf(mediaModel.getSuf());
                videoModel.type = mediaModel.getType();
                videos.add(videoModel);
            } else if (item instanceof VideoModel) {
                VideoModel model = (VideoModel) item;
                if (model != null && model.videoList != null && !model.videoList.isEmpty()) {
                    if (model.draftType == 2) {
                        // This changes the draft's own first segment object, which is then sent on
                        // as is.
                        videoModel = model.videoList.get(0);
                        videoModel.videoFrom = "shorv";
                        videoModel.type = 1;
                        videoModel.selectUUID = UUID.randomUUID().toString();
                        videos.add(videoModel);
                    } else {
                        videoModel = new SegmentVideoModel();
                        videoModel.videoFrom = "draft";
                        videoModel.selectUUID = UUID.randomUUID().toString();
                        videoModel.path = buildDraftPath(model);
                        // Duration and end both come from computePlayDuration, since the segment
                        // stands for the whole exported draft.
                        videoModel.endTime = model.computePlayDuration();
                        videoModel.duration = videoModel.endTime;
                        videoModel.type = 1;
                        drafts.add(model);
                        videos.add(videoModel);
                    }
                }
            }
        }

        // Drafts are exported one after another to their draft files before the editor opens
        if (!drafts.isEmpty()) {
            // The retry budget starts at 2, and any editor left from an earlier run is released
            // first so its listener cannot fire into this run.
            compileIndex = 0;
            compileRetryCount = 2;
            if (videoEditor != null) {
                videoEditor.setOnCompileVideoListener(null);
                videoEditor.release();
            }
            videoEditor = new VideoEditorNvsImpl();
            videoEditor.setOnCompileVideoListener(new VideoEditor.OnCompileVideoListener() {
                @Override
                public void onCompileProgress(int process) {
                    // Each draft is worth 100 points and the sum is averaged: with 3 drafts,
                    // compileIndex 1 and process 50, (100 + 50) / 3 gives 50.
                    int progressValue = (int) ((compileIndex * 100f + process) / ((float) drafts.size()));
                    updateProgress(progressValue);
                    L.logDebug("MediaSelect2Activity", "compileProgress:  process" + process);
                }

                @Override
                public void onCompileFailed() {
                    if (!isContentViewSet()) {
                        return;
                    }
                    Log.d("MediaSelect2Activity", "compileFailed: ");

                    // compileRetryCount is set to 2 before the first draft and after each
                    // completion, so every draft gets up to two retries.
                    if (compileRetryCount > 0) {
                        compileRetryCount--;
                        // A retry re-inits the editor with the same draft and the same target
                        // path, so each draft gets up to three attempts before the toast ends the
                        // run without a jump.
                        videoEditor.initWithVideoModel(null, drafts.get(compileIndex), null);
                        videoEditor.compileVideo(buildDraftPath(drafts.get(compileIndex)));
                    } else {
                        SystemUtils.showToast(SystemUtils.getString(R.string.import_media_fail));
                        hideProgress();
                    }
                }

                @Override
                public void onCompileSuccess() {
                    if (!isContentViewSet()) {
                        return;
                    }
                    // Success resets the retry budget. It then starts the next draft or, after the
                    // last one, detaches the listener, tears down the editor and opens the editor
                    // screen with all segments, local media included.
                    compileRetryCount = 2;
                    if (compileIndex < drafts.size() - 1) {
                        compileIndex++;
                        videoEditor.initWithVideoModel(null, drafts.get(compileIndex), null);
                        videoEditor.compileVideo(buildDraftPath(drafts.get(compileIndex)));
                        L.logDebug("MediaSelect2Activity", "compileCompleted: " + compileIndex);
                    } else {
                        videoEditor.setOnCompileVideoListener(null);
                        hideProgress();
                        ((VideoEditorNvsImpl) videoEditor).onDestory();
                        jumpToEditor(videos);
                        L.logDebug("MediaSelect2Activity", "compileCompleted: jump ");
                    }
                }

                @Override
                public void onCompileCanceled() {
                    // Cancelling ends the chain without a toast; later drafts are not exported and
                    // no jump happens.
                    if (!isContentViewSet()) {
                        return;
                    }
                    if (videoEditor != null) {
                        videoEditor.setOnCompileVideoListener(null);
                    }
                    hideProgress();
                }
            });
            // Only the first draft is started here; each later one is started from
            // onCompileSuccess.
            compileIndex = 0;
            videoEditor.initWithVideoModel(null, drafts.get(compileIndex), null);
            videoEditor.compileVideo(buildDraftPath(drafts.get(compileIndex)));
        } else {
            // With nothing to export, the segments go straight to the editor.
            jumpToEditor(videos);
        }
    }

    /**
     * Packs the segments, orientation and template id into a VideoModel, and adds the launch music
     * as its only track when both the model and the path were passed. The model goes out as JSON
     * under videoModel, with page_from set to upload, in the launch Intent's extras or a new
     * Bundle.
     */
    private void jumpToEditor(List<SegmentVideoModel> videoList) {
        if (videoList == null) {
            return;
        }
        VideoModel jumpModel = new VideoModel();
        jumpModel.orientation = orientation;
        jumpModel.videoList = videoList;
        jumpModel.originalFrom = "upload";
        jumpModel.templateId = templateId;

        if (musicModel != null && musicPath != null) {
            SegmentMusicModel musicModel = new SegmentMusicModel();
            musicModel.path = musicPath;
            musicModel.name = this.musicModel.getName();
            musicModel.id = MusicModelUtils.getMusicIdOrEmpty(this.musicModel);
            // Track length is read from the file at musicPath, and the whole length is used.
            musicModel.duration = (int) MusicUtil.getDuration(musicPath);
            musicModel.endTime = musicModel.duration;
            if (jumpModel.musicList == null) {
                jumpModel.musicList = new ArrayList<>();
            }
            jumpModel.musicList.add(musicModel);
        }

        Intent intent = getIntent();
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Split mode goes to the split-screen route with the segment count. Otherwise an empty
        // editBtnPath falls back to the video editor route, and the micro-film route goes through
        // UserRouterUtils with its own log event.
        if (splitSwitch.isChecked()) {
            bundle.putString("page_from", "upload");
            bundle.putInt("videoCount", jumpModel.videoList.size());
            bundle.putString("videoModel", YPJsonUtils.toJson(jumpModel));
            ARouter.getInstance().build("/video/view/activity/SplitScreenActivity").with(bundle).navigation();
        } else {
            if (TextUtils.isEmpty(editBtnPath)) {
                editBtnPath = "/video/view/activity/VideoEditActivity";
            }
            bundle.putString("page_from", "upload");
            bundle.putString("videoModel", YPJsonUtils.toJson(jumpModel));
            if ("/create/view/activity/MicroFilmActivity".equals(editBtnPath)) {
                UILog.builder("ad_aivideo_make_next_click")
                        .report()
                        .report();
                UserRouterUtils.navigate(editBtnPath, bundle);
            } else {
                ARouter.getInstance().build(editBtnPath).with(bundle).navigation();
            }
        }
    }

    /**
     * Export target under ROOT_DIR named from the draft's id and creation time: id 7 and time 1234
     * give draft/draft_7_1234.mp4 after ROOT_DIR. A given draft always maps to the same file, so
     * the export and the segment path agree. A null draft maps to draft_temp.mp4.
     */
    private String buildDraftPath(VideoModel draft) {
        if (draft != null) {
            return ShortVideoConfig.ROOT_DIR + "draft" + File.separator + "draft_" + draft.draftId + "_" + draft.draftCreateTime + ".mp4";
        } else {
            return ShortVideoConfig.ROOT_DIR + "draft" + File.separator + "draft_temp.mp4";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Code 100 answers the preview opened in onItemPreview. Its selected flag is applied
            // only when it differs from the list: the item is added if selected and absent, and
            // removed if deselected and present.
            if (requestCode == 100 && pendingItem!=null) {
                boolean selected = data.getBooleanExtra("selected", false);
                int index = indexOfMedia(pendingItem);
                if (selected && index < 0) {
                    items.add(pendingItem);
                    updateSelectedPanel();
                }
                if (!selected && index >= 0 && index < items.size()) {
                    items.remove(index);
                    updateSelectedPanel();
                }
            } else if (requestCode == 100100) {
                // Code 100100 stores the EditTextValue extra.
                editTextValue = data.getStringExtra("EditTextValue");
            }
        }
    }

    /**
     * Sums sizes over items. A local media item adds its reported file size, a draft adds
     * FileUtils sizes for each segment's file, and a draft without segments adds nothing.
     */
    private long getSelectedFileSize() {
        long fileSize = 0;
        for (Object selectedObj : items) {
            if (selectedObj instanceof YPMediaModel) {
                fileSize += ((YPMediaModel) selectedObj).getFileSize();
            } else if (selectedObj instanceof VideoModel) {
                if (((VideoModel) selectedObj).videoList == null) {
                    continue;
                }
                for (SegmentVideoModel videoModel : ((VideoModel) selectedObj).videoList) {
                    fileSize += FileUtils.getFileSize(videoModel.path);
                }
            }
        }
        return fileSize;
    }

    /**
     * Shared by both tab fragments. Every path except the two refusals ends by resetting all tab
     * fragments.
     */
    MediaSelect1Activity.SelectMediaOnItemClickListener mediaItemClickListener = new MediaSelect1Activity.SelectMediaOnItemClickListener() {
        @Override
        public void onItemSelectChanged(int position, Object data, boolean selected) {
            if (selected) {
                // With maxCount 9, the tenth pick is refused with a toast and the list is left as
                // it was.
                if (items.size() == maxCount) {
                    SystemUtils.showToast(getResources().getString(R.string.select_max_count, maxCount));
                    return;
                }
                // The item being added is counted together with the items already selected.
                items.add(data);
                // On failure the item just added is taken off the end. With a limit of 100 and 80
                // already chosen, a 30 item is added, the sum of 110 fails, and the list returns
                // to its prior state.
                if (getSelectedFileSize() > totalMaxFileSize) {
                    items.remove(items.size() - 1);
                    SystemUtils.showToast(getResources().getString(R.string.select_max_count, totalMaxFileSize));
                    return;
                }
                updateSelectedPanel();
            } else {
                // Local media are matched with equals and drafts by draftId; only the first match
                // is removed.
                if (data instanceof YPMediaModel) {
                    for (int i = 0; i < items.size(); i++) {
                        Object media = items.get(i);
                        if (media.equals(data)) {
                            items.remove(media);
                            updateSelectedPanel();
                            break;
                        }
                    }
                } else if (data instanceof VideoModel) {
                    for (int i = 0; i < items.size(); i++) {
                        Object media = items.get(i);
                        if (media instanceof VideoModel) {
                            if (((VideoModel) media).draftId == ((VideoModel) data).draftId) {
                                items.remove(media);
                                updateSelectedPanel();
                                break;
                            }
                        }
                    }
                }
            }
            for (BaseSelectFragment fragment : fragments) {
                fragment.onSelectionReset();
            }
        }

        @Override
        public void onItemPreview(int position, Object data) {
            // Uses a draft as it is, or wraps local media in a one-segment vertical VideoModel,
            // then opens the preview for request code 100 with whether the item is already chosen.
            // Time is shown for drafts and type 1 media. Type 0 gets the fixed lengths used in
            // processSelectedMedia, and other types get no length.
            VideoModel video = null;
            boolean showTime = false;
            if (data instanceof VideoModel) {
                video = (VideoModel) data;
                showTime = true;
            } else if (data instanceof YPMediaModel) {
                List<SegmentVideoModel> videoList = new ArrayList<>();
                YPMediaModel mediaModel = (YPMediaModel) data;
                SegmentVideoModel segmentVideoModel = new SegmentVideoModel();
                segmentVideoModel.videoFrom = "upload";
                segmentVideoModel.selectUUID = UUID.randomUUID().toString();
                segmentVideoModel.path = mediaModel.getFilePath();
                if (mediaModel.getType() == 0) {
                    segmentVideoModel.duration = 10 * 1000;
                    segmentVideoModel.endTime = 3 * 1000;
                } else if (mediaModel.getType() == 1) {
                    segmentVideoModel.duration = (int) mediaModel.getDuration();
                    segmentVideoModel.endTime = (int) mediaModel.getDuration();
                    showTime = true;
                }
                videoList.add(segmentVideoModel);
                video = new VideoModel();
                video.orientation = 1;
                video.videoList = videoList;
                video.originalFrom = "upload";
            }

            if (video == null) {
                return;
            }
            // Set only once a preview will open, so onActivityResult acts on the item that was
            // previewed.
            pendingItem = data;

            ARouter.getInstance().build("/video/view/activity/MediaSelectPreviewActivity")
                    .withObject("videoModel", video)
                    .withBoolean("selected", indexOfMedia(data) >= 0)
                    .withBoolean("showTime", showTime)
                    .navigation(MediaSelect2Activity.this, 100);
            UILog.builder("ad_preview_local_material").report().report();
        }

        @Override
        public void onSelectAllToggled(boolean isSelectAll) {
            // Only when the current album is one of MediaManager's two all-media albums is the
            // title switched: true shows the all-image name and false the all-video name. Any
            // other album keeps its title.
            if (currentAlbum == null || albumNameView == null) {
                return;
            }
            String albumName = currentAlbum.getAlbumName();
            if (MediaManager.allImageAlbumName.equals(albumName) || MediaManager.allVideoAlbumName.equals(albumName)) {
                if (isSelectAll) {
                    albumNameView.setText(MediaManager.allImageAlbumName);
                } else {
                    albumNameView.setText(MediaManager.allVideoAlbumName);
                }
            }
        }
    };

    /**
     * Created for each export run in processSelectedMedia, and released in onDestroy or when a new
     * run starts.
     */
    private VideoEditor videoEditor;
    /**
     * Tab fragments in pager order, filled in initView.
     */
    private List<BaseSelectFragment> fragments = new ArrayList<>();
    /**
     * 1 for vertical or 2 for horizontal, set when the edit button is pressed.
     */
    private int orientation;
    private String editTextValue;

    /**
     * Compared with video_transition, which requires at least two items.
     */
    @Autowired(name = "tab_tag")
    String tabTag = "";
    @Autowired(name = "template_id")
    String templateId;
    @Autowired(name = "ui_tag_page_source")
    String pageSource;
    @Autowired
    boolean showSplit = true;
    /**
     * Default editor route; the micro-film route also switches the panel to mode 2.
     */
    @Autowired
    String editBtnPath = "/video/view/activity/VideoEditActivity";
    /**
     * Upper bound on items checked before each add.
     */
    @Autowired
    int maxCount = 9;
    @Autowired(name = "music_model")
    MusicModel musicModel;
    @Autowired(name = "path")
    String musicPath;
    /**
     * Upper bound on getSelectedFileSize; 0 is turned into no limit in initView.
     */
    @Autowired
    long totalMaxFileSize;
}
