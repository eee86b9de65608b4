/*
 * Lets the user pick local photos and videos or saved drafts, then hands the picks to an edit
 * screen or back to the caller. Two pager tabs, local media and drafts, share one listener that
 * adds to or removes from the inherited items list. Each change redraws the bottom strip of chosen
 * items and tells both tabs to refresh their selection. The presenter loads albums and answers
 * through showAlbum, showAlbums or showError. To move on, compileSelectedMedia turns items into
 * segments, rendering each non-split draft to an mp4 one at a time with retries, and jumpToEditor
 * then either returns JSON or opens an editor.
 */
package com.bytedance.ad.videotool.video.view.media.select.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.adapter.YPFragmentPagerAdapter;
import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.media.AlbumMediaModel;
import com.bytedance.ad.videotool.base.model.media.YPMediaModel;
import com.bytedance.ad.videotool.base.utils.MediaManager;
import com.bytedance.ad.videotool.base.widget.DYLoadingView;
import com.bytedance.ad.videotool.base.widget.tablayout.YPTabLayout;
import com.bytedance.ad.videotool.editjni.ShortVideoConfig;
import com.bytedance.ad.videotool.editjni.VideoEditor;
import com.bytedance.ad.videotool.editjni.VideoEditorNvsImpl;
import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPJsonUtils;
import com.bytedance.ad.videotool.video.R2;
import com.bytedance.ad.videotool.video.view.media.dialog.OrientationSelectDialogFragment;
import com.bytedance.ad.videotool.video.view.media.select.BaseSelectFragment;
import com.bytedance.ad.videotool.video.view.media.select.album.AlbumListFragment;
import com.bytedance.ad.videotool.video.view.media.select.draft.SelectDraftFragment;
import com.bytedance.ad.videotool.video.view.media.select.local.LocalMedalFragment;
import com.bytedance.ad.videotool.video.view.media.select.selected.SelectedMediaFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * ARouter opens this screen by this path; callers may pass page_from and limit extras, which the
 * generated injector copies into the two public fields below.
 */
@Route(path = "/video/view/activity/MediaSelect1Activity")
public class MediaSelect1Activity extends MediaSelectBaseActivity implements MediaSelectContract.View {

    /**
     * The values "edit_to_add_video" and "split_screen" make jumpToEditor return the segments as a
     * result instead of opening an editor; "edit_to_add_video" also skips the orientation dialog.
     */
    public String pageFrom;
    /**
     * When 1, selecting a single item compiles and leaves at once instead of showing the selected
     * strip; stays 0 when the extra is missing.
     */
    public int limit;
    @BindView(R.id.activity_media_select_cameraLayout)
    FrameLayout cameraLayout;
    @BindView(R.id.activity_media_camera_iv)
    ImageView cameraIv;
    @BindView(2131493620)
    YPTabLayout tabLayout;
    @BindView(2131493884)
    ViewPager viewpager;
    @BindView(R.id.activity_media_select_containerLayout)
    FrameLayout containerLayout;
    @BindView(R.id.activity_media_select_selectedLayout)
    FrameLayout selectedLayout;
    @BindView(R2.id.dy_loading_view)
    DYLoadingView dyLoadingView;
    private AlbumMediaModel albumModel;
    private LocalMedalFragment localFragment;
    private AlbumListFragment albumFragment;
    private SelectedMediaFragment selectedFragment;
    private MediaSelectContract.Presenter presenter;
    private final int modeLocal = 1;
    private final int maxSelectCount = 3;
    /**
     * Measured once after the first layout in onResume; 0 means not measured yet.
     */
    private int cameraLayoutHeight = 0;
    private int selectState = 0;
    /**
     * Both pager tabs in page order; every selection change calls onSelectionReset on each so
     * their checkmarks follow items.
     */
    private List<BaseSelectFragment> fragments = new ArrayList<>();
    /**
     * Set by the pager listener; the title tab opens the album list only while this is 0.
     */
    private int currentPage;
    /**
     * Chooses SplitScreenActivity over VideoEditActivity in jumpToEditor; set to false before each
     * compile started from the edit button.
     */
    private boolean splitScreen = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Slides in from the bottom; finish plays the matching slide-out.
        overridePendingTransition(R.anim.album_bottom_in, 0);

        setContentView(R.layout.activity_media_select1);

        // On API level 26 the portrait lock is not requested and orientation is left unspecified.
        if(Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Views must be bound and routed extras injected before initViews, which reads both.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);

        initViews();
    }

    private ImageView arrowIv;
    private TextView albumTv;
    /**
     * True while the album list has been requested or is shown; the title click toggles it.
     */
    private boolean albumExpanded = false;

    private void initViews() {
        presenter = new MediaSelectPresenter(this);
        selectedLayout.setClickable(true);

        // Spinner runs until showAlbum, showAlbums or showError stops it.
        dyLoadingView.setVisibility(View.VISIBLE);
        dyLoadingView.startLoading();

        localFragment = LocalMedalFragment.newInstance(itemClickListener);
        final SelectDraftFragment draftFragment = SelectDraftFragment.newInstance(itemClickListener);
        fragments.add(localFragment);
        fragments.add(draftFragment);

        tabLayout.setIndictorWidth(61);
        // Fixed two-page adapter that returns the fragments created above, so the pager uses these
        // instances; any other position gets null.
        YPFragmentPagerAdapter adapter =
                new YPFragmentPagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public android.support.v4.app.Fragment getItem(int position) {
                        switch (position) {
                            case 0:
                                return localFragment;
                            case 1:
                                return draftFragment;
                        }
                        return null;
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        switch (position) {
                            case 0:
                                return SystemUtils.getString(R.string.local_media);
                            case 1:
                                return SystemUtils.getString(R.string.my_products);
                        }
                        return null;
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
                // Leaving the local tab closes any open album list, which belongs to the first tab
                // only.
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

        // Replaces the first tab's label with a view holding the album name and an arrow, and
        // routes clicks on the whole tab to titleClickListener so tapping it toggles the album
        // list.
        YPTabLayout.Tab tab = tabLayout.getTabAt(0);
        if (tab != null) {
            LinearLayout view = tab.view;
            if (view != null) {
                View titleView = LayoutInflater.from(view.getContext())
                        .inflate(R.layout.view_local_media, view, false);
                arrowIv = titleView.findViewById(R.id.imageView);
                albumTv = titleView.findViewById(R.id.albumTV);
                arrowIv.setImageResource(R.drawable.activity_arrow_down_icon);
                tab.setCustomView(titleView);
                view.setOnClickListener(titleClickListener);
            }
        }

        // Starts the first album load; the result arrives in showAlbum or showError.
        presenter.loadDefaultAlbum(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The height is read inside post so it runs after a layout pass; before that getHeight
        // returns 0.
        if (cameraLayoutHeight == 0 && cameraLayout != null) {
            cameraLayout.post(new Runnable() {
                @Override
                public void run() {
                    cameraLayoutHeight = cameraLayout.getHeight();
                }
            });
        }

        UILog.builder("ad_choose_material_page_show").report().report();
    }

    @Override
    public void showAlbum(AlbumMediaModel album, String albumName) {
        // Applies only a non-null album that differs from the one already shown; calls after the
        // content view is gone are dropped.
        if (album != null && (albumModel == null || albumModel != album)) {
            if(!isContentViewSet()) return;
            dyLoadingView.stopLoading();
            dyLoadingView.setVisibility(View.GONE);
            albumModel = album;
            localFragment.setAlbumMedia(album);
            L.logInfo("MediaSelect1Activity", "onMediaSuccess: " + localFragment.isImageTypeSelected());
            if (albumTv != null) {
                albumTv.setText(albumName);
            }
        }
    }

    @Override
    public void showAlbums(List<AlbumMediaModel> albums) {
        if(!isContentViewSet()) return;
        dyLoadingView.stopLoading();
        dyLoadingView.setVisibility(View.GONE);
        showAlbumList(albums);
    }

    /**
     * Hides the selected strip and waiting view first so the album list has the container alone.
     * The fragment is made once, with a click handler that loads the tapped album using the
     * current image/video filter and closes the list.
     */
    private void showAlbumList(final List<AlbumMediaModel> albumModels) {
        hideSelectedList();
        hideWaitingView();
        FragmentManager fragmentManager = getSupportFragmentManager();

        if (albumFragment == null) {
            albumFragment = AlbumListFragment.newInstance(new OnItemClickListener<AlbumMediaModel>() {
                @Override
                public void onItemClick(int position, AlbumMediaModel item) {
                    if (item != null) {
                        presenter.loadAlbum(item.getAlbumName(), isImageTypeSelected());
                        hideAlbumList();
                    }
                }
            });
        }
        albumFragment.setAlbums(albumModels, isImageTypeSelected());

        containerLayout.setVisibility(View.VISIBLE);
        // Adds the fragment only if it is not already added and the activity is resumed; otherwise
        // the new albums only refresh the existing fragment. Committing with state loss allowed
        // avoids an exception after state is saved.
        if (!albumFragment.isAdded() && this.isActivityResumed()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.album_bottom_in, 0);
            transaction.add(R.id.activity_media_select_containerLayout, albumFragment, "select_album");
            transaction.commitAllowingStateLoss();

            UILog.builder("ad_choose_local_album").report().report();
        }
    }

    private boolean isImageTypeSelected() {
        return localFragment != null ? localFragment.isImageTypeSelected() : false;
    }

    /**
     * Redraws the selected strip, hides the container and clears albumExpanded first; the removal
     * runs only while resumed, but the arrow resets whenever the fragment had been added.
     */
    private void hideAlbumList() {
        if(!isContentViewSet()) return;
        updateSelectedList();
        containerLayout.setVisibility(View.GONE);
        albumExpanded = false;
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (albumFragment != null && albumFragment.isAdded()) {
            if (this.isActivityResumed()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(0, R.anim.album_bottom_out);
                transaction.remove(albumFragment);
                transaction.commitAllowingStateLoss();
            }
            if (arrowIv != null) {
                arrowIv.setImageResource(R.drawable.activity_arrow_down_icon);
            }
        }
    }

    /**
     * 加载已选素材展示View
     */
    private void updateSelectedList() {
        // With nothing selected, an added strip is emptied and removed, and nothing else happens.
        if (items.isEmpty()) {
            if (selectedFragment != null && selectedFragment.isAdded()) {
                selectedFragment.setSelectedItems(items);
                hideSelectedList();
            }
            return;
        }

        selectedLayout.setVisibility(View.VISIBLE);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (selectedFragment == null) {
            // Created lazily; hideSelectedList nulls it, so each reappearance builds a new
            // fragment with these listeners.
            selectedFragment = SelectedMediaFragment
                    .newInstance(modeLocal, new SelectedMediaFragment.OnEditBtnClickListener() {
                        @Override
                        public void onEditBtnClick() {
                            // From the add-video flow the edit button compiles at once; otherwise
                            // the user first picks an orientation, stored in the orientation field
                            // that jumpToEditor copies onto the new VideoModel.
                            if (!items.isEmpty()) {
                                splitScreen = false;
                                if ("edit_to_add_video".equals(pageFrom)) {
                                    compileSelectedMedia();
                                } else {
                                    if (MediaSelect1Activity.this.isActivityResumed()) {
                                        OrientationSelectDialogFragment
                                                .show(MediaSelect1Activity.this, new OrientationSelectDialogFragment.OrientationSelectListener() {
                                                    @Override
                                                    public void onOrientationSelected(int orientation) {
                                                        MediaSelect1Activity.this.orientation = orientation;
                                                        compileSelectedMedia();

                                                        // Orientation 1 is logged as vertical, any other
                                                        // value as horizontal.
                                                        UILog.builder("ad_edit_video_ratio")
                                                                .put("video_ratio", orientation == 1 ? "vertical" : "horizontal")
                                                                .report()
                                                                .report();
                                                        UILog.builder("ad_album_upload_button")
                                                                .put("album_video_num", items.size())
                                                                .report().report();

                                                        UILog.builder("ad_start_edit_click").report().report();
                                                    }
                                                });
                                    }
                                }
                            }
                        }

                        @Override
                        public void onItemClick(int position, Object item) {
                            // Tapping an item in the strip removes it by position; the bounds
                            // check ignores stale positions, and an emptied list removes the strip
                            // instead of showing it blank.
                            if (items.size() > position && selectedFragment != null) {
                                items.remove(position);
                                if (items.isEmpty()) {
                                    hideSelectedList();
                                } else {
                                    selectedFragment.setSelectedItems(items);
                                }

                                for (BaseSelectFragment fragment : fragments) {
                                    fragment.onSelectionReset();
                                }
                            }
                        }
                    });
        }
        selectedFragment.setSelectedItems(items);
        // isShowing stops the same fragment from being added twice when the list updates again
        // before the first add commits.
        if (!selectedFragment.isShowing()) {
            selectedFragment.setShowing(true);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.album_bottom_in, 0);
            transaction.add(R.id.activity_media_select_selectedLayout, selectedFragment, "tag_selected");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Removes the strip and drops the fragment reference so the next updateSelectedList builds a
     * fresh one; does nothing if it was never added.
     */
    private void hideSelectedList() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (selectedFragment != null && selectedFragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(0, R.anim.album_bottom_out);
            transaction.remove(selectedFragment);
            selectedFragment.setShowing(false);
            transaction.commitAllowingStateLoss();
            selectedLayout.setVisibility(View.GONE);

            selectedFragment = null;
        }
    }

    @Override
    public void showError(String message) {
        if (!isContentViewSet())
            return;
        dyLoadingView.stopLoading();
        dyLoadingView.setVisibility(View.GONE);
        SystemUtils.showToast(message);
    }

    @OnClick({R2.id.activity_media_select_closeIV, R2.id.activity_media_select_cameraLayout})
    public void onClick(View view) {
        // Until an album has loaded, close and camera taps only retry the default load.
        if (albumModel == null) {
            presenter.loadDefaultAlbum(false);
            return;
        }
        switch (view.getId()) {
            // Both buttons finish with RESULT_OK and a click_position extra, 1 for close and 2 for
            // camera; jumpToEditor uses 3.
            case R.id.activity_media_select_closeIV:
                Intent intent = new Intent();
                intent.putExtra("click_position", 1);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.activity_media_select_cameraLayout:
                intent = new Intent();
                intent.putExtra("click_position", 2);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * On page 0 with the list closed, shows the waiting view and asks for albums filtered by the
     * current image/video choice, which return through showAlbums; any other tap closes the list.
     */
    View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (currentPage == 0 && !albumExpanded) {
                albumExpanded = true;
                showWaitingView();
                boolean filterImage = localFragment != null ? localFragment.isImageTypeSelected() : false;
                presenter.loadFilteredMedia(filterImage);
                arrowIv.setImageResource(R.drawable.activity_arrow_up_icon);
            } else {
                hideAlbumList();
                arrowIv.setImageResource(R.drawable.activity_arrow_down_icon);
            }
        }
    };
    /**
     * Index into draftModels of the draft being rendered; the compile listener reads and advances
     * it.
     */
    private int compileIndex;

    @Override
    public void finish() {
        super.finish();

        // Must follow super.finish to replace the exit animation with the slide-out.
        overridePendingTransition(0, R.anim.album_bottom_out);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaching the listener before release keeps late compile callbacks from reaching the
        // destroyed activity.
        if (videoEditor != null) {
            videoEditor.setOnCompileVideoListener(null);
            videoEditor.release();
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    private VideoEditor videoEditor;
    /**
     * Retries left for the current draft; set to 2 at each start and after every successful draft,
     * so a draft gets up to three attempts.
     */
    private int retryCount;


    @Nullable
    private Object pendingItem;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only preview results (request 100) count: selected but absent adds the item, unselected
        // but present removes it, and matching states change nothing.
        if (RESULT_OK == resultCode && requestCode == 100 && pendingItem != null) {
            boolean selected = data.getBooleanExtra("selected", false);

            int index = indexOfMedia(pendingItem);
            if (selected && index < 0) {
                items.add(pendingItem);
                updateSelectedList();
            }

            if (!selected && index >= 0) {
                if (index < items.size()) {
                    items.remove(index);
                    updateSelectedList();
                }
            }
        }
    }

    /**
     * Callbacks the media tabs use to report previews, selection changes and the select-all
     * toggle.
     */
    public interface SelectMediaOnItemClickListener {

        void onItemPreview(int position, Object data);


        void onItemSelectChanged(int position, Object data, boolean isSelect);

        void onSelectAllToggled(boolean isSelect);
    }

    SelectMediaOnItemClickListener itemClickListener = new SelectMediaOnItemClickListener() {
        @Override
        public void onItemPreview(int position, Object data) {
            boolean isVideo = false;
            VideoModel model = null;
            if (data instanceof VideoModel) {//草稿
                model = (VideoModel) data;
                isVideo = true;
            } else if (data instanceof YPMediaModel) {//本地素材
                ArrayList<SegmentVideoModel> list = new ArrayList<>();
                YPMediaModel mediaModel = (YPMediaModel) data;
                SegmentVideoModel segmentVideoModel = new SegmentVideoModel();
                segmentVideoModel.videoFrom = "upload";
                segmentVideoModel.selectUUID = UUID.randomUUID().toString();
                segmentVideoModel.path = mediaModel.getFilePath();
                if (mediaModel.getType() == 0) {
                    segmentVideoModel.duration = 10000;
                    segmentVideoModel.endTime = 3000;
                    isVideo = false;
                } else if (mediaModel.getType() == 1) {
                    segmentVideoModel.duration = (int) mediaModel.getDuration();
                    segmentVideoModel.endTime = (int) mediaModel.getDuration();
                    isVideo = true;
                }
                list.add(segmentVideoModel);

                model = new VideoModel();
                model.orientation = 1;
                model.videoList = list;
                model.originalFrom = "upload";


            }

            if (model == null) {
                return;
            }


            // Stored before navigating so the preview result can be matched back to this item.
            pendingItem = data;
            ARouter.getInstance().build("/video/view/activity/MediaSelectPreviewActivity")
                    .withObject("videoModel", model)
                    .withBoolean("selected", indexOfMedia(data) >= 0 ? true : false)
                    .withBoolean("showTime", isVideo)
                    .navigation(MediaSelect1Activity.this, 100);

            UILog.builder("ad_preview_local_material").report().report();

        }

        @Override
        public void onItemSelectChanged(int position, Object data, boolean isSelect) {
            if (isSelect) {
                // At 9 items a new selection is refused with a toast and not added.
                if (items.size() == 9) {
                    SystemUtils.showToast(SystemUtils.getString(R.string.import_max_count_reminder));
                    return;
                }
                items.add(data);
                // With limit 1 the pick goes straight to compile and the strip is never shown.
                if (limit == 1) {
                    compileSelectedMedia();
                } else {
                    updateSelectedList();
                }
            } else {
                // Local media match by equals and drafts by draftId; only the first match is
                // removed.
                if (data instanceof YPMediaModel) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).equals(data)) {
                            items.remove(items.get(i));
                            updateSelectedList();
                            break;
                        }
                    }
                } else if (data instanceof VideoModel) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i) instanceof VideoModel) {
                            VideoModel item = (VideoModel) items.get(i);
                            if (item.draftId == ((VideoModel) data).draftId) {
                                items.remove(items.get(i));
                                updateSelectedList();
                                break;
                            }
                        }
                    }
                }


            }

            // Runs after every change, refused ones included, so tabs redraw their checkmarks from
            // items.
            for (BaseSelectFragment fragment : fragments) {
                fragment.onSelectionReset();
            }
        }

        @Override
        public void onSelectAllToggled(boolean isSelect) {
            // Relabels the title only while an all-images or all-videos album is shown: true shows
            // the all-images name, false the all-videos name.
            if (albumModel == null || albumTv == null) {
                return;
            }
            String albumName = albumModel.getAlbumName();
            if (MediaManager.allImageAlbumName.equals(albumName) ||
                    MediaManager.allVideoAlbumName.equals(albumName)) {
                if (isSelect) {
                    albumTv.setText(MediaManager.allImageAlbumName);
                } else {
                    albumTv.setText(MediaManager.allVideoAlbumName);
                }
            }
        }
    };
    /**
     * Orientation picked in the dialog (1 is logged as vertical); jumpToEditor copies it onto the
     * VideoModel.
     */
    private int orientation;

    /**
     * Turns items into segments in selection order. Local media get new upload segments; drafts of
     * draftType 2 have their first segment changed in place and reused; other drafts become a
     * segment pointing at the mp4 getDraftPath names and are queued for rendering. Drafts with an
     * empty videoList are skipped. With nothing queued it jumps straight on.
     */
    private void compileSelectedMedia() {
        final List<VideoModel> draftModels = new ArrayList<>();
        final List<SegmentVideoModel> segments = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item != null) {
                if (item instanceof YPMediaModel == true) {//本地素材
                    YPMediaModel mediaModel = (YPMediaModel) item;
                    SegmentVideoModel segment = new SegmentVideoModel();
                    segment.videoFrom = "upload";
                    segment.selectUUID = UUID.randomUUID().toString();
                    segment.path = mediaModel.getFilePath();
                    segment.setSuf(mediaModel.getSuf());
                    // Photos get the same defaults as in preview, 10000 ms ending at 3000 ms; any
                    // type other than 0 takes the media's duration.
                    if (mediaModel.getType() == 0) {
                        segment.duration = 10000;
                        segment.endTime = 3000;
                    } else {
                        segment.duration = (int) mediaModel.getDuration();
                        segment.endTime = (int) mediaModel.getDuration();
                    }
                    segment.type = mediaModel.getType();
                    segment.setSuf(mediaModel.getSuf());
                    segments.add(segment);
                } else if (item instanceof VideoModel == true) {//草稿
                    VideoModel model = (VideoModel) item;
                    if (model == null || model.videoList == null || model.videoList.isEmpty()) {
                        continue;
                    }
                    if (model.draftType == 2) {
                        SegmentVideoModel segment = model.videoList.get(0);
                        segment.videoFrom = "shorv";
                        segment.selectUUID = UUID.randomUUID().toString();
                        segment.type = 1;
                        segments.add(segment);
                    } else {

                        SegmentVideoModel segment = new SegmentVideoModel();
                        segment.videoFrom = "draft";
                        segment.selectUUID = UUID.randomUUID().toString();
                        segment.path = getDraftPath(model);
                        // End and duration both come from the draft's play time, so the whole
                        // rendered file is used.
                        segment.endTime = model.computePlayDuration();
                        segment.duration = segment.endTime;
                        segment.type = 1;

                        draftModels.add(model);
                        segments.add(segment);
                    }
                }
            }
        }

        if (!draftModels.isEmpty()) {
            compileIndex = 0;
            retryCount = 2;
            // An earlier editor is detached and released before a new one is built, so only one
            // render is driven.
            if (videoEditor != null) {
                videoEditor.setOnCompileVideoListener(null);
                videoEditor.release();
            }
            videoEditor = new VideoEditorNvsImpl();
            videoEditor.setOnCompileVideoListener(new VideoEditor.OnCompileVideoListener() {
                @Override
                public void onCompileProgress(int progress) {
                    // Progress across all drafts. For example, with 2 drafts, compileIndex 1 and progress
                    // 50: (100 + 50) / 2 = 75.
                    int overall = (int) ((compileIndex * 100.0f + progress) / draftModels.size());
                    updateProgress(overall);
                    L.logInfo("MediaSelect1Activity", "compileProgress:  process" + progress);
                }

                @Override
                public void onCompileFailed() {
                    // While retries remain, the same draft is set up and compiled again; after
                    // that a toast shows and the wait ends, with no jump, leaving the user on this
                    // screen.
                    if(!isContentViewSet()) return;
                    Log.d("MediaSelect1Activity", "compileFailed: ");
                    //提交编译重试
                    if (retryCount > 0) {
                        retryCount--;
                        videoEditor.initWithVideoModel(null, draftModels.get(compileIndex), null);
                        videoEditor.compileVideo(getDraftPath(draftModels.get(compileIndex)));
                    } else {
                        SystemUtils.showToast(SystemUtils.getString(R.string.import_media_fail));
                        hideWaitingView();
                    }
                }

                @Override
                public void onCompileSuccess() {
                    if(!isContentViewSet()) return;
                    retryCount = 2;
                    // After the last draft the listener is detached and the editor closed before
                    // jumping; otherwise compileIndex advances and the next draft renders. With 3
                    // drafts, successes at 0 and 1 advance and the one at 2 jumps.
                    if (compileIndex >= draftModels.size() - 1) {
                        videoEditor.setOnCompileVideoListener(null);
                        hideWaitingView();
                        ((VideoEditorNvsImpl) videoEditor).onDestory();
                        jumpToEditor(segments);
                        L.logInfo("MediaSelect1Activity", "compileCompleted: jump ");
                    } else {
                        compileIndex++;
                        videoEditor.initWithVideoModel(null, draftModels.get(compileIndex), null);
                        videoEditor.compileVideo(getDraftPath(draftModels.get(compileIndex)));
                        L.logInfo("MediaSelect1Activity", "compileCompleted: " + compileIndex);
                    }
                }

                @Override
                public void onCompileCanceled() {
                    // A cancel only ends the wait; no jump happens.
                    if(!isContentViewSet()) return;
                    if (videoEditor != null) {
                        videoEditor.setOnCompileVideoListener(null);
                    }
                    hideWaitingView();
                }
            });
            // Only the first draft starts here; onCompileSuccess starts each later one.
            compileIndex = 0;
            videoEditor.initWithVideoModel(null, draftModels.get(compileIndex), null);
            videoEditor.compileVideo(getDraftPath(draftModels.get(compileIndex)));
        } else {
            jumpToEditor(segments);
        }
    }

    /**
     * In the add-video and split-screen flows the segments go back as JSON with click_position 3
     * and this screen closes; otherwise they are wrapped in a new upload VideoModel with the
     * chosen orientation and opened in the split-screen or edit screen, and this activity stays
     * open.
     */
    private void jumpToEditor(List<SegmentVideoModel> videoModels) {
        if (videoModels == null) {
            return;
        }

        if ("edit_to_add_video".equals(pageFrom)
                || "split_screen".equals(pageFrom)) {
            Intent data = new Intent();
            data.putExtra("click_position", 3);
            data.putExtra("segmentVideoModels", YPJsonUtils.toJson(videoModels));
            setResult(RESULT_OK, data);
            finish();
        } else {
            VideoModel videoModel = new VideoModel();
            videoModel.orientation = orientation;
            videoModel.videoList = videoModels;
            videoModel.originalFrom = "upload";
            if (splitScreen) {
                ARouter.getInstance().build("/video/view/activity/SplitScreenActivity")
                        .withString("page_from", "upload")
                        .withInt("videoCount", videoModel.videoList.size())
                        .withObject("videoModel", videoModel)
                        .navigation();
            } else {
                ARouter.getInstance().build("/video/view/activity/VideoEditActivity")
                        .withString("page_from", "upload")
                        .withObject("videoModel", videoModel)
                        .navigation();
            }
        }
    }

    /**
     * Gives the file a draft renders to and its segment later reads, so compile and segment must
     * use this same method: root dir, draft folder, then draft_<draftId>_<draftCreateTime>.mp4, or
     * draft_temp.mp4 for a null model.
     */
    private String getDraftPath(VideoModel model) {
        if (model != null) {
            return ShortVideoConfig.rootDir + "draft" + File.separator + "draft_" + model.draftId + "_" + model.draftCreateTime + ".mp4";
        }
        return ShortVideoConfig.rootDir + "draft" + File.separator + "draft_temp.mp4";
    }
}
