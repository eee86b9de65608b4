/*
 * Lets the user pick images from device albums and turns them into an MV video using a template
 * taken from the injected effect, then opens the edit screen with the result. onCreate binds
 * views, injects the effect and calls init, which asks the presenter for the default album; the
 * presenter answers through showAlbum, showAlbums or showError. Taps in the image list reach
 * mediaClickListener, which edits the inherited items list and keeps the bottom selected panel in
 * step with it. The panel's edit button starts compileVideo, which copies, resizes and merges the
 * images on an io thread and reports progress on the main thread, with the compiling flag blocking
 * a second run and back navigation meanwhile.
 */
package com.bytedance.ad.videotool.video.view.media.select.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.MVEffectExtraResModel;
import com.bytedance.ad.videotool.base.model.media.AlbumMediaModel;
import com.bytedance.ad.videotool.base.model.media.YPMediaModel;
import com.bytedance.ad.videotool.base.utils.MediaManager;
import com.bytedance.ad.videotool.base.widget.DYLoadingView;
import com.bytedance.ad.videotool.base.widget.HoloCircularProgressBar;
import com.bytedance.ad.videotool.base.widget.SelectedImageView;
import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.utils.FileUtils;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPJsonUtils;
import com.bytedance.ad.videotool.utils.YPStatusBarUtil;
import com.bytedance.ad.videotool.utils.mv.MvBitmapUtils;
import com.bytedance.ad.videotool.ve.YPVEEditor;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.view.media.select.BaseSelectFragment;
import com.bytedance.ad.videotool.video.view.media.select.album.AlbumListFragment;
import com.bytedance.ad.videotool.video.view.media.select.local.image.ImageSelectFragment;
import com.bytedance.ad.videotool.video.view.media.select.selected.SelectedMediaFragment;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.vesdk.VEListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * 图片合成MV（上传资源）
 */
@Route(path = "/video/view/activity/MediaSelect3Activity")
public class MediaSelect3Activity extends MediaSelectBaseActivity implements MediaSelectContract.View {
    @BindView(R.id.arrowsIV)
    SelectedImageView arrowsIV;

    @BindView(com.bytedance.ad.videotool.R.id.backIV)
    ImageView backIV;

    @BindView(com.bytedance.ad.videotool.R.id.containerLayout)
    FrameLayout containerLayout;

    /**
     * Template limits and picture settings parsed from the effect's extra JSON; stays null without
     * an effect, and then compileVideo returns at once and selection has no upper cap.
     */
    private MVEffectExtraResModel templateRes;

    @BindView(R.id.dyLoadingView)
    DYLoadingView dyLoadingView;

    /**
     * Left package-private so the generated injector can assign it; it is also handed to the
     * editor when the MV is made.
     */
    Effect effect;

    private MediaSelectContract.Presenter presenter;

    /**
     * Created in init and released in onDestroy; compileVideo uses it both to build the MV and to
     * read the output file's duration.
     */
    YPVEEditor editor;

    /**
     * Album currently listed; null until the presenter delivers one, and onClick keeps requesting
     * the default album until then.
     */
    private AlbumMediaModel album;

    @BindView(2131493318)
    FrameLayout headLayout;

    @BindView(2131493338)
    SelectedImageView imageIV;

    @BindView(2131493416)
    RelativeLayout mediaLayout;

    @BindView(2131493417)
    TextView mediaTV;

    @BindView(2131493437)
    RelativeLayout mineMediaLayout;

    @BindView(2131493438)
    TextView mineMediaTipTV;

    @BindView(2131493484)
    HoloCircularProgressBar progress;

    @BindView(2131493486)
    FrameLayout progressLayout;

    @BindView(2131493487)
    TextView progressTV;

    @BindView(2131493515)
    TextView reminderTV;

    private AlbumListFragment albumListFragment;
    private SelectedMediaFragment selectedMediaFragment;

    @BindView(2131493573)
    FrameLayout selectedLayout;

    @BindView(2131493741)
    FrameLayout typeSelectLayout;

    @BindView(2131493748)
    SelectedImageView videoIV;

    /**
     * The item last opened in preview, kept so onActivityResult can apply the preview's selected
     * flag to it.
     */
    private Object pendingItem;

    private final int type = 3;
    /**
     * Used as the tag for the image list fragment and never changed, so that fragment is always
     * tagged "0".
     */
    private int currentTab = 0;
    private int selectedIndex = 0;
    /**
     * Fragments shown through showFragment, most recent first; each one is told to reset its
     * selection whenever items changes from a tap.
     */
    private List<BaseSelectFragment> fragments = new ArrayList<BaseSelectFragment>();
    /**
     * Set before compileVideo runs and cleared on its early returns, on error, and after
     * navigating on success; while set, the edit button and back press do nothing.
     */
    private boolean compiling = false;

    /**
     * Order matters: views must be bound and the effect injected before init reads reminderTV and
     * effect.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_select3);
        YPStatusBarUtil.setColor(this, Color.parseColor("#19191C"));
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        init();
    }

    /**
     * Shows the loading view until showAlbum, showAlbums or showError stops it.
     */
    private void init() {
        if (effect != null) {
            reminderTV.setText(effect.getHint());
            templateRes = YPJsonUtils.fromJson(effect.getExtra(), MVEffectExtraResModel.class);
        }
        editor = new YPVEEditor();
        presenter = new MediaSelectPresenter(this);
        presenter.loadDefaultAlbum(true);
        dyLoadingView.setVisibility(View.VISIBLE);
        dyLoadingView.startLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Until an album has loaded, any click only retries the default album load and is otherwise
     * ignored.
     */
    @OnClick({2131493024, 2131493416})
    public void onClick(View view) {
        if (album == null) {
            presenter.loadDefaultAlbum(true);
            return;
        }
        int id = view.getId();
        if (id == R.id.backIV) {
            finish();
        } else if (id == R.id.mediaLayout) {
            if (albumListFragment != null && albumListFragment.isAdded()) {
                hideAlbumList();
            } else {
                presenter.loadFilteredMedia(true);
            }
        }
    }

    /**
     * Plays the slide-down exit animation on every finish.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.album_bottom_out);
    }

    /**
     * Lets the presenter clean up and frees the native editor after the activity goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (editor != null) {
            editor.release();
        }
    }

    /**
     * Ignores a null album, the album already shown, and any call once the content view is gone.
     * Otherwise it stops loading, shows the album name, reuses the list fragment already
     * registered under the currentTab tag or creates one wired to mediaClickListener, loads the
     * album's photos into it and shows it.
     */
    @Override
    public void showAlbum(AlbumMediaModel albumModel, String selectedName) {
        if (albumModel == null || this.album != null && this.album == albumModel) {
            return;
        }
        if (!isContentViewSet()) {
            return;
        }
        dyLoadingView.stopLoading();
        dyLoadingView.setVisibility(View.GONE);
        this.album = albumModel;
        mediaTV.setText(selectedName);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(currentTab));
        // The image tab is marked and the video tab cleared because only the photo list is loaded.
        imageIV.setSelected(true);
        videoIV.setSelected(false);
        if (fragment == null) {
            fragment = ImageSelectFragment.newInstance(mediaClickListener);
        }
        ((ImageSelectFragment) fragment).setDataList(album.getPhotoList());
        showFragment(String.valueOf(currentTab), (BaseSelectFragment) fragment);
    }

    /**
     * Works on a copy so the caller's list is not altered, drops every album with no photos, then
     * opens the album list with what remains.
     */
    @Override
    public void showAlbums(List<AlbumMediaModel> albums) {
        if (!isContentViewSet()) {
            return;
        }
        dyLoadingView.stopLoading();
        dyLoadingView.setVisibility(View.GONE);
        List<AlbumMediaModel> list = new ArrayList<AlbumMediaModel>(albums);
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            AlbumMediaModel albumModel = (AlbumMediaModel) iterator.next();
            if (albumModel.getPhotoList().isEmpty()) {
                iterator.remove();
            }
        }
        showAlbumList(list);
    }

    /**
     * Does nothing unless the activity is resumed. Adds the fragment under the tag, or just shows
     * it if already attached, and hides every other tracked fragment in the same transaction.
     */
    private void showFragment(String tag, BaseSelectFragment toFragment) {
        if (toFragment == null || tag == null) {
            return;
        }
        if (!isActivityResumed()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (toFragment.isAdded()) {
            transaction.show(toFragment);
        } else {
            transaction.add(R.id.containerLayout, toFragment, tag);
        }
        Iterator iterator = fragments.iterator();
        while (iterator.hasNext()) {
            Fragment fragment = (Fragment) iterator.next();
            if (fragment != toFragment) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
        // Removing before inserting keeps each fragment in the list once, with the one just shown
        // at index 0.
        if (fragments.contains(toFragment)) {
            fragments.remove(toFragment);
        }
        fragments.add(0, toFragment);
    }

    /**
     * Hides the selected panel and the type tabs while the list covers the container. The list
     * fragment and its listener are built once and reused; later calls only replace its albums.
     */
    private void showAlbumList(List<AlbumMediaModel> albums) {
        hideSelectedMedia();
        typeSelectLayout.setVisibility(View.INVISIBLE);
        arrowsIV.setImageResource(R.drawable.activity_arrow_up_icon);
        FragmentManager manager = getSupportFragmentManager();
        if (albumListFragment == null) {
            albumListFragment = AlbumListFragment.newInstance(new OnItemClickListener<AlbumMediaModel>() {
                @Override
                public void onItemClick(int position, AlbumMediaModel item) {
                    // Picking an album asks the presenter to load it and closes the list, which
                    // brings the selected panel back.
                    if (item != null) {
                        presenter.loadAlbum(item.getAlbumName(), true);
                        hideAlbumList();
                    }
                }
            });
        }
        albumListFragment.setAlbums(albums, true);
        // Added and logged only when not yet attached and the activity is resumed; otherwise only
        // its data is updated.
        if (!albumListFragment.isAdded() && isActivityResumed()) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setCustomAnimations(R.anim.album_bottom_in, 0);
            transaction.add(R.id.containerLayout, albumListFragment, "select_album");
            transaction.commitAllowingStateLoss();
            UILog.builder("ad_choose_local_album").build().report();
        }
    }

    /**
     * The selected panel and down arrow are restored even when the list is not attached; the
     * removal itself waits for a resumed activity.
     */
    private void hideAlbumList() {
        showSelectedMedia();
        arrowsIV.setImageResource(R.drawable.activity_arrow_down_icon);
        FragmentManager manager = getSupportFragmentManager();
        if (albumListFragment != null && albumListFragment.isAdded()) {
            if (isActivityResumed()) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.setCustomAnimations(0, R.anim.album_bottom_out);
                transaction.remove(albumListFragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Keeps the bottom panel in step with items. With no items it pushes the empty list and
     * removes the panel; otherwise it builds the panel fragment if needed, sets its items and adds
     * it when it is not already showing.
     */
    private void showSelectedMedia() {
        if (items.isEmpty()) {
            if (selectedMediaFragment != null && selectedMediaFragment.isAdded()) {
                selectedMediaFragment.setSelectedItems(items);
                hideSelectedMedia();
            }
            return;
        }
        selectedLayout.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (selectedMediaFragment == null) {
            selectedMediaFragment = SelectedMediaFragment.newInstance(1, new SelectedMediaFragment.OnEditBtnClickListener() {
                @Override
                public void onEditBtnClick() {
                    // The flag is set before compileVideo so a second tap during a running compile
                    // is ignored.
                    if (!compiling) {
                        compiling = true;
                        compileVideo();
                    }
                }

                @Override
                public void onItemClick(int position, Object item) {
                    // A panel thumbnail tap removes that item by position after a bounds check,
                    // then refreshes the panel or removes it when empty, and resets selection in
                    // each list fragment.
                    if (items.size() > position && selectedMediaFragment != null) {
                        items.remove(position);
                        if (items.isEmpty()) {
                            hideSelectedMedia();
                        } else {
                            selectedMediaFragment.setSelectedItems(items);
                        }

                        for (BaseSelectFragment fragment : fragments) {
                            fragment.onSelectionReset();
                        }
                    }

                }
            });
        }
        selectedMediaFragment.setSelectedItems(items);
        if (!selectedMediaFragment.isShowing()) {
            selectedMediaFragment.setShowing(true);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.album_bottom_in, 0);
            transaction.add(R.id.selectedLayout, selectedMediaFragment, "tag_selected");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * The fragment is dropped after removal, so the next showSelectedMedia builds a new one with a
     * fresh listener.
     */
    private void hideSelectedMedia() {
        FragmentManager manager = getSupportFragmentManager();
        if (selectedMediaFragment != null && selectedMediaFragment.isAdded()) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setCustomAnimations(0, R.anim.album_bottom_out);
            transaction.remove(selectedMediaFragment);
            selectedMediaFragment.setShowing(false);
            transaction.commitAllowingStateLoss();
            selectedLayout.setVisibility(View.GONE);
            selectedMediaFragment = null;
        }
    }

    /**
     * Stops loading and shows the message as a toast, unless the content view is gone.
     */
    @Override
    public void showError(String error) {
        if (!isContentViewSet()) {
            return;
        }
        dyLoadingView.stopLoading();
        dyLoadingView.setVisibility(View.GONE);
        SystemUtils.showToast(error);
    }

    /**
     * Checks the item count against the template's range before doing any work; e.g. with a
     * minimum of 3 and 2 items, the minimum reminder is shown and compiling is cleared so the
     * button works again. Passing items go through copy, resize and MV build off the main thread.
     */
    private void compileVideo() {
        if (templateRes == null) {
            compiling = false;
            return;
        }
        if (items.size() < templateRes.template_min_material) {
            SystemUtils.showToast(getResources().getString(R.string.min_reminder, templateRes.template_min_material));
            compiling = false;
            return;
        }
        if (items.size() > templateRes.template_max_material) {
            SystemUtils.showToast(getResources().getString(R.string.max_reminder, templateRes.template_max_material));
            compiling = false;
            return;
        }
        progressLayout.setVisibility(View.VISIBLE);
        progress.setProgress(0.0f);
        progressTV.setText("0%");
        // Fixed before the work starts so onComplete reads the same file the editor wrote.
        File outputFile = new File(FileUtils.getAppDir("dy_mv_video"), FileUtils.getTimestampName(".mp4"));

        Observable.create(new ObservableOnSubscribe<Float>() {
            @Override
            public void subscribe(final ObservableEmitter<Float> emitter) throws Exception {
                String fillMode = templateRes.template_pic_fill_mode;
                // A missing or unknown mode keeps 0.
                int fillModeType = 0;     //图片填充类型    1: AspectFill 2: AspectWidth 3: AspectFit
                if ("AspectFill".equals(fillMode)) {
                    fillModeType = 1;
                } else if ("AspectFit".equals(fillMode)) {
                    fillModeType = 3;
                } else if ("AspectWidth".equals(fillMode)) {
                    fillModeType = 2;
                }
                int width = templateRes.template_pic_input_width;
                int height = templateRes.template_pic_input_height;
                // If either size is 0, both fall back to the defaults, not only the missing one.
                if (width == 0 || height == 0) {
                    width = 720; //默认宽度
                    height = 1280;//默认高度
                }

                //1、拷贝至App内部目录
                String[] imagePaths = new String[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    Object item = items.get(i);
                    // Entries for items that are not YPMediaModel stay null in imagePaths.
                    if (item instanceof YPMediaModel) {
                        imagePaths[i] = ((YPMediaModel) item).getFilePath();
                    }
                }
                // Copy progress is squeezed into the first 5% of the bar; half copied gives 0.025,
                // shown as 2%.
                String[] copyImages = FileUtils.copyFilesInApp(BaseConfig.getApplication(), imagePaths, FileUtils.getAppDir("mv_src"), new FileUtils.CopyProcessListener() {
                    @Override
                    public void onProgress(float p) {
                        emitter.onNext(p * 0.05f);
                    }
                });
                // A null copy result ends the stream through onError with the fail message.
                if (copyImages == null) {
                    throw new Exception(SystemUtils.getString(R.string.mv_compile_fail));
                }
                //2、图片切图(按照要求尺寸)
                List<String> imagePathList = new ArrayList<String>();
                for (int i = 0; i < copyImages.length; i++) {
                    String imagePath = copyImages[i];
                    // Files that no longer exist are dropped but still count toward progress.
                    if (FileUtils.fileExists(imagePath)) {
                        // When the size cannot be read, the copy is used as is; otherwise it is
                        // converted into a new bmp at the target size and fill mode, falling back
                        // to the copy if conversion fails.
                        if (MvBitmapUtils.getImageSize(imagePath) == null) {
                            imagePathList.add(imagePath);
                            continue;
                        } else {
                            final String tempoutPath = new File(FileUtils.getAppDir("mv_src"), FileUtils.getTimestampName(".bmp")).getAbsolutePath();
                            if (MvBitmapUtils.convertImage(imagePath, tempoutPath, width, height, fillModeType)) {
                                imagePathList.add(tempoutPath);
                            } else {
                                imagePathList.add(imagePath);
                            }
                        }
                    }
                    // With 4 images, after the second (i = 1) progress is 2/4 * 0.25 + 0.05 =
                    // 0.175, shown as 17%.
                    emitter.onNext((i + 1) * 1.0f / copyImages.length * 0.25f + 0.05f); //0.05~0.3
                }
                // Dropped files can take the count under the template minimum, so the minimum is
                // checked again before merging.
                if (imagePathList.size() < templateRes.template_min_material) {
                    throw new Exception(SystemUtils.getString(R.string.mv_compile_fail));
                }
                //3、合成图
                String[] inputImages = new String[imagePathList.size()];
                imagePathList.toArray(inputImages);
                // The editor drives the rest of the stream: errors end it through onError, done
                // completes it and progress fills the last 70%.
                editor.makeMv(inputImages, effect, outputFile.getAbsolutePath(), new VEListener.VEEditorCompileListener() {
                    @Override
                    public void onCompileError(int errorCode, int extErrorCode, float p, String videoPath) {
                        emitter.onError(new Exception(SystemUtils.getString(R.string.mv_compile_fail)));
                    }

                    @Override
                    public void onCompileDone() {
                        emitter.onComplete();
                    }

                    @Override
                    public void onCompileProgress(float p) {
                        // Editor progress 0.5 becomes 0.65, shown as 65%.
                        emitter.onNext(p * 0.7f + 0.3f);   //0.3~1
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Float>() {
            // Runs only while the view still exists: it wraps the output file in one segment from
            // 0 to its measured duration, builds a draft model, and opens the edit screen with the
            // launching extras plus page_from and the model as JSON.
            public void onComplete() {
                if (isContentViewSet()) {
                    progressTV.setText("100%");
                    progress.setProgress(1f);
                    SegmentVideoModel videoModel = new SegmentVideoModel();
                    videoModel.path = outputFile.getAbsolutePath();
                    videoModel.duration = (int) editor.getVideoDuration(outputFile.getAbsolutePath());
                    videoModel.startTime = 0;
                    videoModel.endTime = videoModel.duration;
                    videoModel.type = 1;

                    VideoModel model = new VideoModel();
                    model.orientation = 1;
                    model.videoList = new ArrayList<SegmentVideoModel>();
                    model.videoList.add(videoModel);
                    model.draftType = 4;

                    // Reusing the incoming extras carries along whatever the launcher passed,
                    // including the effect extra when present.
                    Intent intent = getIntent();
                    Bundle bundle = null;
                    if (intent != null) {
                        bundle = intent.getExtras();
                    }
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    bundle.putString("page_from", "upload"); //上传素材素材
                    bundle.putString("videoModel", YPJsonUtils.toJson(model));
                    progressLayout.setVisibility(View.GONE);
                    ARouter.getInstance().build("/video/view/activity/VideoEditActivity").with(bundle).navigation();
                    compiling = false;
                }
            }

            // Any failure in copying, the second minimum check or the editor lands here; compiling
            // is cleared even when the view is gone so a later tap can retry.
            public void onError(Throwable e) {
                SystemUtils.showToast(SystemUtils.getString(R.string.mv_compile_fail));
                if (isContentViewSet()) {
                    progressLayout.setVisibility(View.GONE);
                }
                compiling = false;
            }

            public void onSubscribe(Disposable d) {
            }

            // Ignores null values and updates after the view is gone; the cast truncates, so 0.999
            // shows 99%.
            public void onNext(Float p) {
                if (!isContentViewSet() || p == null) {
                    return;
                }
                progress.setProgress(p);
                progressTV.setText(((int) (100 * p)) + "%");
            }
        });
    }

    /**
     * Handed to the image list fragment in showAlbum; it turns preview taps, selection toggles and
     * select-all into changes to items and the panel.
     */
    MediaSelect1Activity.SelectMediaOnItemClickListener mediaClickListener = new MediaSelect1Activity.SelectMediaOnItemClickListener() {
        @Override
        public void onItemPreview(int position, Object item) {
            VideoModel videoModel = null;
            boolean showTime = false;
            if (item instanceof YPMediaModel) {
                ArrayList<SegmentVideoModel> videoList = new ArrayList<SegmentVideoModel>();
                SegmentVideoModel segment = new SegmentVideoModel();
                segment.videoFrom = "upload"; //素材的来源  upload:本地相册
                segment.selectUUID = UUID.randomUUID().toString();
                segment.path = ((YPMediaModel) item).getFilePath();
                if (((YPMediaModel) item).getType() == 0) {
                    segment.duration = 10000;
                    segment.endTime = 3000;
                } else if (((YPMediaModel) item).getType() == 1) {
                    segment.duration = (int) ((YPMediaModel) item).getDuration();
                    segment.endTime = (int) ((YPMediaModel) item).getDuration();
                    showTime = true;
                }
                segment.type = ((YPMediaModel) item).getType();
                videoList.add(segment);
                videoModel = new VideoModel();
                videoModel.orientation = 1;
                videoModel.videoList = videoList;
                videoModel.originalFrom = "upload";
            } else if (item instanceof VideoModel) {
                showTime = true;
                videoModel = (VideoModel) item;
            }
            if (videoModel == null) {
                return;
            }
            // Request code 100 ties the preview's answer back to this item in onActivityResult.
            pendingItem = item;
            ARouter.getInstance().build("/video/view/activity/MediaSelectPreviewActivity")
                    .withObject("videoModel", videoModel)
                    .withBoolean("selected", indexOfMedia(item) >= 0)
                    .withBoolean("showTime", showTime).navigation(MediaSelect3Activity.this, 100);
            UILog.builder("ad_preview_local_material").build().report();
        }

        @Override
        public void onItemSelectChanged(int index, Object item, boolean newSelectedState) {
            // A selection is refused with a toast once items reaches the template maximum; with a
            // maximum of 5 and 5 items the sixth tap adds nothing and skips the reset below.
            if (newSelectedState) {
                //限制最大个数
                if (templateRes != null && items.size() == templateRes.template_max_material) {
                    SystemUtils.showToast(getResources().getString(R.string.max_reminder, templateRes.template_max_material));
                    return;
                }
                items.add(item);
                showSelectedMedia();
            } else if (item instanceof YPMediaModel) {
                for (int i = 0; i < items.size(); i++) {
                    Object media = items.get(i);
                    if (media.equals(item)) {
                        items.remove(media);
                        showSelectedMedia();
                        break;
                    }
                }
            } else if (item instanceof VideoModel) {
                for (int i = 0; i < items.size(); i++) {
                    Object media = items.get(i);
                    if (media instanceof VideoModel) {
                        if (((VideoModel) media).draftId == ((VideoModel) item).draftId) {
                            items.remove(media);
                            showSelectedMedia();
                            break;
                        }
                    }
                }
            }
            //重置全选按钮
            for (BaseSelectFragment fragment : fragments) {
                // Reached on every deselect and every accepted select.
                fragment.onSelectionReset();
            }
        }

        @Override
        public void onSelectAllToggled(boolean isAllChecked) {
            if (mediaTV != null && album != null && MediaManager.allImageAlbumName.equals(album.getAlbumName())) {
                if (isAllChecked) {
                    mediaTV.setText(MediaManager.allImageAlbumName);
                } else {
                    mediaTV.setText(MediaManager.allVideoAlbumName);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100: {
                    if (pendingItem != null) {
                        boolean isSelected = data.getBooleanExtra("selected", false);
                        int index = indexOfMedia(pendingItem);
                        if (isSelected && index < 0) {
                            items.add(pendingItem);
                            showSelectedMedia();
                        }
                        if (!isSelected && index >= 0 && index < items.size()) {
                            items.remove(index);
                            showSelectedMedia();
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Back is ignored while compiling, so the screen cannot be left mid-compile.
     */
    @Override
    public void onBackPressed() {
        if (!compiling) {
            super.onBackPressed();
        }
    }

}
