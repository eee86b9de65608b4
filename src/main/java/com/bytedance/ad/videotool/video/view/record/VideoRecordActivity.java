/*
 * Records a camera video in several segments, then passes the result to an edit screen, a preview
 * screen or the calling screen. onCreate injects route extras, builds the VideoModel and its first
 * SegmentVideoModel, and creates the recorder, filter, sticker, speed, countdown and local-media
 * modules, whose callbacks report back into this activity. Recording switches between startSegment
 * and stopSegment using the idle and recording flags, while UpdateProgressSegment re-posts itself
 * to refresh progress and stop at the limit. Each finished segment adds a VETimeSpeedModel to
 * segmentVideo.durings and its length to recordedDuration, which drive the progress bar, delete
 * button and next button. exportVideo concatenates files on an io thread, and onExportFinished
 * routes by pageFrom.
 */
package com.bytedance.ad.videotool.video.view.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.activity.ListenableActivityRegistry;
import com.bytedance.ad.videotool.base.anim.KeyFrameManager;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.ActivityOnKeyDownListener;
import com.bytedance.ad.videotool.base.model.ActivityResultListener;
import com.bytedance.ad.videotool.base.shortvideo.ScaleOnTouchListener;
import com.bytedance.ad.videotool.base.shortvideo.VideoRecordPreferences;
import com.bytedance.ad.videotool.base.shortvideo.config.CameraFilterStrategy;
import com.bytedance.ad.videotool.base.shortvideo.config.CameraFilterStrategyImpl;
import com.bytedance.ad.videotool.base.shortvideo.countdown.CountDownModule;
import com.bytedance.ad.videotool.base.shortvideo.countdown.ICountDownView;
import com.bytedance.ad.videotool.base.shortvideo.gesture.GestureDelegateListener;
import com.bytedance.ad.videotool.base.shortvideo.gesture.defult.DefaultGesturePresenter;
import com.bytedance.ad.videotool.base.shortvideo.gesture.defult.IDefaultView;
import com.bytedance.ad.videotool.base.shortvideo.ui.ProgressiveStateListDrawable;
import com.bytedance.ad.videotool.base.shortvideo.ui.ScreenSizeAspectFrameLayout;
import com.bytedance.ad.videotool.base.shortvideo.ui.VideoRecordGestureLayout;
import com.bytedance.ad.videotool.base.shortvideo.utils.ListFunctor;
import com.bytedance.ad.videotool.base.shortvideo.widget.ProgressSegmentView;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.ui.UploadButton;
import com.bytedance.ad.videotool.base.utils.AllScreenConfig;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.base.utils.ViewUtils;
import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.utils.FileUtils;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.ScreenUtils;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.TimeUtil;
import com.bytedance.ad.videotool.utils.YPJsonUtils;
import com.bytedance.ad.videotool.video.view.record.filter.FilterFuncSwitch;
import com.bytedance.ad.videotool.video.view.record.filter.FilterHelper;
import com.bytedance.ad.videotool.video.view.record.filter.FilterModule;
import com.bytedance.ad.videotool.video.view.record.filter.FilterRequestPresenter;
import com.bytedance.ad.videotool.video.view.record.record.FilterDataSource;
import com.bytedance.ad.videotool.video.view.record.record.RecordSpeedModule;
import com.bytedance.ad.videotool.video.view.record.sticker.FaceStickerBean;
import com.bytedance.ad.videotool.video.view.record.sticker.StickerModule;
import com.bytedance.ad.videotool.video.view.record.sticker.ar.ARGestureDelegateListener;
import com.bytedance.ad.videotool.video.view.record.sticker.impl.StickerFragment;
import com.bytedance.ad.videotool.video.view.record.sticker.viewmodel.CurVideoRecordModel;
import com.bytedance.ad.videotool.video.widget.RecordLayout;
import com.bytedance.common.utility.Lists;
import com.google.common.base.Function;
import com.ss.android.ugc.aweme.base.fp.compat.SupplierC;
import com.ss.android.ugc.aweme.base.sharedpref.SharedPreferencesAnnotatedManager;
import com.ss.android.ugc.aweme.filter.FilterBean;
import com.ss.android.ugc.aweme.video.FileHelper;
import com.ss.android.vesdk.VETimeSpeedModel;
import com.ss.android.vesdk.VEUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

@Route(path = "/video/view/activity/VideoRecordActivity")
public class VideoRecordActivity extends BaseActivity implements
        View.OnClickListener, ListenableActivityRegistry,
        IDefaultView, RecordLayout.IRecordListener {

    /**
     * Whether beauty mode is on. It starts true, AR stickers turn it off and normal stickers turn
     * it back on through applyFilterState. It also decides whether onFilterChanged applies beauty
     * levels.
     */
    protected boolean filterEnabled = true;


    @BindView(R.id.fl_record_root)
    VideoRecordGestureLayout mRecordRoot;

    @BindView(R.id.surfaceView)
    SurfaceView mSurfaceView;
    @BindView(R.id.tv_next)
    TextView mNext;
    @BindView(R.id.img_close_record)
    ImageView mCloseRecord;

    @BindView(R.id.rl_btns_container)
    RelativeLayout mBtnsContainer;
    @BindView(R.id.segmentView)
    ProgressSegmentView mProgressSegmentView;
    @BindView(R.id.iv_deleteLast)
    ImageView mDeleteLast;
    @BindView(R.id.iv_stop_record)
    ImageView mStopRecord;
    @BindView(R.id.ll_record)
    RecordLayout mRecord;

    @BindView(R.id.misc_container)
    FrameLayout mMiscContainer;

    @BindView(R.id.fl_surface_sizelayout)
    ScreenSizeAspectFrameLayout mSurfaceSizeLayout;
    @BindView(R.id.extra_layout)
    FrameLayout mExtraLayout;
    @BindView(R.id.btn_upload)
    UploadButton mUploadButton;

    @BindView(R.id.progress_record_time_v)
    TextView progressRecordTimeV;
    @BindView(R.id.tv_countdown)
    TextView txtCountdown;

    private FilterModule filterModule;
    private RecordSpeedModule speedModule;
    private CountDownModule countDownModule;
    private StickerModule stickerModule;
    private ChooseLocalMediaModule localMediaModule;
    private VERecorderModule recorderModule;
    private DefaultGesturePresenter gesturePresenter;
    private FilterFuncSwitch filterSwitch;
    private CameraFilterStrategy cameraFilterStrategy;

    // false while a segment is being recorded
    private boolean idle = true;
    /**
     * True only between startSegment and stopSegment. While it is true the back key is swallowed,
     * and deleteLastSegment may open its dialog even with no stored segments.
     */
    private boolean recording = false;
    /**
     * Milliseconds of finished segments. It is seeded from segmentVideo.duration in initModules,
     * grows in stopSegment where it is clamped to maxDuration, and is recomputed from durings
     * after a removal.
     */
    private long recordedDuration = 0;

    /**
     * Bound to the looper of the constructing thread. UpdateProgressSegment runs on it and
     * re-posts itself there.
     */
    private Handler handler = new Handler(Looper.myLooper());

    /**
     * Filled by ARouter injection from the "videoModel" extra; initVideoModel creates a fresh
     * model when injection left it null.
     */
    public VideoModel videoModel;
    /**
     * The first entry of videoModel.videoList. It holds the durings list, the workspace folder,
     * filter details and export results.
     */
    private SegmentVideoModel segmentVideo;
    /**
     * Recording limit in milliseconds, 60000 here. It is passed to the recorder, the progress bar
     * and the countdown.
     */
    private long maxDuration = 60000L;
    /**
     * Set by the speed picker. It is applied to the recorder at each segment start and stored with
     * each finished segment.
     */
    private float recordSpeed = 1.0f;
    public String pageFrom;
    /**
     * Upper bound handed to the media picker; a value of zero or less makes the picker use 9
     * instead.
     */
    public int limit;
    /**
     * Blocks a second concurrent export. The error path and onResume clear it; a successful export
     * leaves it set until the activity resumes again.
     */
    private boolean publishing;

    /**
     * Listeners are asked in insertion order, and the first one that returns true consumes the
     * event; the key-down list works the same way.
     */
    private List<ActivityResultListener> activityResultListeners;
    private List<ActivityOnKeyDownListener> keyDownListeners;

    public VideoRecordActivity() {
        cameraFilterStrategy = new CameraFilterStrategyImpl();
        activityResultListeners = new ArrayList<>();
        keyDownListeners = new ArrayList<>();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Releases FilterModule's static filter helper before the superclass and modules are set
        // up.
        FilterModule.releaseFilterHelper();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_record);
        ButterKnife.bind(this);
        // Injection fills pageFrom, videoModel and limit, so it must run before initVideoModel
        // reads them.
        ARouter.getInstance().inject(this);

        if (!AllScreenConfig.isAllScreen(this)) {
            ViewUtils.hideNavigationBar(this);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // With too little free storage, the activity shows a toast and finishes before any model
        // or module is built.
        if (FileHelper.getAvailableSpace() < 20971520L) {
            SystemUtils.showToast(getResources().getString(R.string.hint_disk_full));
            finish();
            return;
        }

        showWaitingView();
        initVideoModel();

        // A draft's files are copied into a fresh workspace. This must happen before initModules
        // because initRecorderModule reads segmentVideo.workSpace.
        if ("draft".equals(pageFrom)) {
            copyDraftWorkspace();
        }

        initModules();
        // Runs after initModules because it needs recorderModule to exist.
        applyDraftSegments();

        // Screens other than "shorv" and "record" open the media picker at once. The upload button
        // does the same but passes true to setSelectionDone.
        if (localMediaModule != null && !"shorv".equals(pageFrom) && !"record".equals(pageFrom)) {
            localMediaModule.openMediaSelect(pageFrom, limit > 0 ? limit : 9);
            localMediaModule.setSelectionDone(false);
        }

        setRecordUiVisible(true);

        hideWaitingView();

    }

    private void initModules() {
        // The surface is sized first, then the recorder is built, because the filter and sticker
        // modules take recorderModule. The gesture presenter is created later; module callbacks
        // that use it only run after setup finishes.
        layoutSurfaceView();

        initRecorderModule();
        initFilterModule();
        initStickerModule();
        initSpeedModule();
        initCountDownModule();
        initLocalMediaModule();

        initViews();
        // Restores the duration carried by a draft, so the progress bar and buttons start from the
        // stored segments.
        recordedDuration = segmentVideo.duration;

        gesturePresenter = new DefaultGesturePresenter(this, this, mRecordRoot);
        gesturePresenter.updateProtectY(findViewById(R.id.iv_tool));

        mRecord.setScaleGestureDetector(mRecordRoot.getScaleGestureDetector());

        mProgressSegmentView.setMaxDuration(maxDuration);
        // Passing -1 shows only stored segments, because updateProgress adds tmpDuration only when
        // it is positive.
        updateProgress(segmentVideo.durings, -1);

        // Delete and upload are exclusive: with stored segments the delete button shows, and with
        // none the upload button shows.
        if (segmentVideo.durings.size() > 0) {
            setDeleteLastVisibility(View.VISIBLE);
            setUploadButtonVisibility(View.GONE);
        } else {
            setDeleteLastVisibility(View.GONE);
            setUploadButtonVisibility(View.VISIBLE);
        }

        initCurVideoRecordModel();
        mRecord.setRecordMode(1, false);
    }

    private void initLocalMediaModule() {
        localMediaModule = new ChooseLocalMediaModule(this, this, new ChooseLocalMediaModule.OnLocalMediaSelectListener() {
            @Override
            public void onMediaSelected(List<SegmentVideoModel> segmentVideoModels, int position, boolean isLocal) {
                // Only these two page sources return the picked media to the caller and close; for
                // any other source this callback does nothing.
                if ("edit_to_add_video".equals(pageFrom) || "split_screen".equals(pageFrom)) {
                    returnSegmentsResult(segmentVideoModels);
                    finish();
                }
            }
        });
        // Posted to the button's queue, so refresh runs after the current onCreate work rather
        // than inside it.
        mUploadButton.post(new Runnable() {
            @Override
            public void run() {
                mUploadButton.refresh();
            }
        });
    }

    private void initRecorderModule() {
        // The workspace must already be final, which is why initVideoModel and copyDraftWorkspace
        // run earlier in onCreate.
        recorderModule = new VERecorderModule(this, mSurfaceView, (int) this.maxDuration, segmentVideo.workSpace);
        recorderModule.bindGestureLayout(mRecordRoot);
    }

    private void applyDraftSegments() {
        // Hands the draft's segment durations and speeds to the recorder; when there are no
        // segments, nothing happens.
        if (segmentVideo == null || segmentVideo.durings == null || segmentVideo.durings.size() <= 0) {
            return;
        }
        recorderModule.setTimeSpeed(segmentVideo.durings);
    }

    private void initSpeedModule() {
        speedModule = new RecordSpeedModule((RadioGroup) findViewById(R.id.radioGroup), new RecordSpeedModule.RecordSpeedChangeListener() {
            @Override
            public void onSpeedChanged(float speed) {
                // The new speed only takes effect when the next segment starts, because
                // startSegment is where it reaches the recorder.
                recordSpeed = speed;
                UILog.builder("ad_shoot_speed")
                        .addParam("speed_type", getSpeedType())
                        .report()
                        .commit();
            }

            // Matches the speed within 0.1 of each preset: 0.33 gives "veryslow", 0.5 "slow", 2.0
            // "fast" and 3.0 "veryfast". A value such as 1.5 matches no preset and stays "normal".
            private String getSpeedType() {
                String speedType = "normal";
                if (Math.abs(recordSpeed - 0.33f) <= 0.1f) {
                    speedType = "veryslow";
                } else if (Math.abs(recordSpeed - 0.5f) <= 0.1f) {
                    speedType = "slow";
                } else if (Math.abs(recordSpeed - 1.0f) <= 0.1f) {
                    speedType = "normal";
                } else if (Math.abs(recordSpeed - 2.0f) <= 0.1f) {
                    speedType = "fast";
                } else if (Math.abs(recordSpeed - 3.0f) <= 0.1f) {
                    speedType = "veryfast";
                }
                return speedType;
            }
        });
    }

    private void initCountDownModule() {
        // Loads the countdown animation in advance so the first countdown does not wait for it.
        KeyFrameManager.getInstance().preload("anim_video_countdown");
        countDownModule = new CountDownModule(this, mExtraLayout, new ICountDownView.OnCountDownAnimListener() {
            @Override
            public void onCountDownStart() {
                // Hides the controls and record button during the countdown and shows the stop
                // button as selected.
                prepareRecordingUi();

                mRecord.setVisibility(View.GONE);
                mStopRecord.setSelected(true);
            }

            @Override
            public void onCountDownEnd() {
                setRecordUiVisible(true);
                mRecord.switchRecordMode(1);
                mRecord.startRecordAnim();

                // startSegment ignores the call if a segment is already running, so a
                // touch-started recording is not started twice.
                startSegment();
            }
        });
    }

    private void initStickerModule() {
        stickerModule = new StickerModule(this, mRecordRoot, mExtraLayout, recorderModule, new StickerModule.OnStickerSelectListener() {
            @Override
            public void onArStickerSelected(@NonNull FaceStickerBean sticker) {
                // When the camera facing is not 0, onTouchUp switches the camera, so AR stickers
                // run with facing 0.
                if (recorderModule.getCameraFacing() != 0) {
                    onTouchUp();
                }

                filterSwitch.switchReshape(false, true);
                filterSwitch.switchSmooth(false, true);

                // Beauty is turned off only once; selecting a second AR sticker does not repeat
                // applyFilterState.
                if (filterEnabled) {
                    applyFilterState(false);
                    filterEnabled = false;
                }

                gesturePresenter.setDelegateListener(new ARGestureDelegateListener(sticker));

                if (segmentVideo != null){
                    segmentVideo.isUseScene = true;
                }
            }

            @Override
            public void onNormalStickerSelected(@NonNull FaceStickerBean sticker) {
                if (!filterEnabled) {
                    applyFilterState(true);
                    filterEnabled = true;
                }

                filterSwitch.enableAll(true);
                gesturePresenter.setDelegateListener(new GestureDelegateListener.DefaultGestureDelegateListener());

                if (segmentVideo != null){
                    segmentVideo.isUseScene = true;
                }
            }

            @Override
            public void onFaceReplaceStickerSelected(@NonNull FaceStickerBean sticker) {
                // Without tags the sticker leaves the reshape, smooth and beautify switches
                // unchanged. Otherwise each "disable_" tag turns its effect off, and a missing tag
                // turns it on.
                if (sticker.getTags() == null){
                    return;
                }

                filterSwitch.switchReshape(!sticker.getTags().contains("disable_reshape"), true);
                filterSwitch.switchSmooth(!sticker.getTags().contains("disable_smooth"), true);
                filterSwitch.setBeautifyFilterEnabled(!sticker.getTags().contains("disable_beautify_filter"), true);
                gesturePresenter.setDelegateListener(new GestureDelegateListener.DefaultGestureDelegateListener());

                if (segmentVideo != null){
                    segmentVideo.isUseScene = true;
                }
            }
        }, new StickerModule.OnVisibilityListener() {
            @Override
            public void onShow() {
                setRecordUiVisible(false);
            }

            @Override
            public void onHide() {
                setRecordUiVisible(true);
            }
        });
        // Removes StickerFragment instances the fragment manager already holds, such as ones
        // restored when the activity is recreated, so StickerModule is the only owner of the
        // sticker UI.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (Lists.notEmpty(fragments)) {
            List<Fragment> stickerFragment = ListFunctor.filter(fragments, new Function<Fragment, Boolean>() {
                @Override
                public Boolean apply(@NonNull Fragment fragment) {
                    return fragment instanceof StickerFragment;
                }
            });
            if (Lists.notEmpty(stickerFragment)) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                for (Fragment fragment : stickerFragment) {
                    fragmentTransaction.remove(fragment);
                }
                fragmentTransaction.commit();
            }
        }
    }

    private void initFilterModule() {
        filterModule = new FilterModule(this,
                recorderModule,
                mRecordRoot, new FilterModule.OnFilterChange() {
            @Override
            public void onFilterSelected(FilterBean filterBean) {
                if (recorderModule == null || filterBean == null) {
                    return;
                }
                // Remembers the chosen filter index for the current camera facing;
                // applyFilterState reads it back by facing later.
                cameraFilterStrategy.setFilter(recorderModule.getCameraFacing(), filterBean.getIndex());
                gesturePresenter.setProgress(0.0f);
            }

            @Override
            public void onScrolled(float progress) {
                if (recorderModule == null || filterModule == null) {
                    return;
                }

                // With no current filter, index 0 is used. The scroll progress becomes the filter
                // intensity.
                int filterId = filterModule.getCurrentFilter() == null ? 0 : filterModule.getCurrentFilter().getIndex();
                FilterDataSource filterDataSource = new FilterDataSource(filterId);
                recorderModule.applyFilterWithIntensity(filterDataSource, progress);
            }

            @Override
            public void onFilterChanged(FilterBean filterBean) {
                if (filterBean == null) {
                    return;
                }

                if (recorderModule != null) {
                    // Beauty levels are only set while filterEnabled is true, so an active AR
                    // sticker keeps beauty off when the filter changes.
                    recorderModule.setFilter(new FilterDataSource(filterBean.getIndex()));
                    if (filterEnabled) {
                        // A filter index of 0 applies smoothing 0.35 and whitening 0.35, and any
                        // other index smoothing 0.35 with no whitening.
                        float smoothLevel = 0.35f;
                        float whiteLevel = filterBean.getIndex() == 0 ? 0.35f : 0.0f;
                        recorderModule.setBeautyLevel(smoothLevel, whiteLevel);
                    }
                }

                if (segmentVideo != null) {
                    // The filter id is stored as a string on the segment, so the exported model
                    // carries which filter was used.
                    segmentVideo.shootFilterId = "" + filterBean.getId();
                    segmentVideo.shootFilterName = filterBean.getName();
                }

                UILog.builder("ad_shoot_filter_selectId")
                        .addParam("user_id", UserSp.getInstance().getAccountId())
                        .addParam("advertiser_name", UserSp.getInstance().getAdName())
                        .addParam("agent_name", UserSp.getInstance().getAdDisplayName()).addParam("filter_id", "" + filterBean.getId()).addParam("filter_name", filterBean.getName())
                        .report()
                        .commit();
            }
        }, new FilterModule.OnVisibilityListener() {
            @Override
            public void onVisible() {
                setRecordUiVisible(false);
            }

            @Override
            public void onHidden() {
                setRecordUiVisible(true);
            }
        }, new FilterModule.FilterAnimationListener() {
            @Override
            public void onFilterAnimationStart() {
                // Gestures are locked while the filter switch animation plays, so a second swipe
                // cannot start mid-animation.
                gesturePresenter.setGestureLocked(true);
            }

            @Override
            public void onFilterAnimationEnd() {
                gesturePresenter.setGestureLocked(false);
            }
        }, new SupplierC() {
            @Override
            public Object get() {
                return getValue();
            }

            public JSONObject getValue() {
                return null;
            }
        });

        // The same object is reached through the FilterFuncSwitch view, which the sticker
        // callbacks use for reshape, smooth and beautify switches.
        filterSwitch = filterModule;
        filterModule.setSmoothSupported(filterEnabled);
        filterModule.setSmoothSwitchable(false);
        filterModule.setupFilterView();
        // The "colorfilter" channel fills FilterManager; the pager then lists its filters.
        new FilterRequestPresenter(new Runnable() {
            @Override
            public void run() {
                if (filterModule != null && !isFinishing()) {
                    // Once the filter list arrives, this re-applies the current filter so the
                    // pager shows it. The step is skipped if the activity is finishing.
                    filterModule.setCurrentFilter(filterModule.getCurrentFilter());
                }
            }
        }).requestFilters();
    }


    @Override
    public void onFocusTouch(MotionEvent e) {
        recorderModule.showFocusIndicator(e.getX(), e.getY());
    }

    @Override
    public void onTouchUp() {
        // The sticker listener also calls this to switch the camera for AR stickers.
        recorderModule.switchCamera();
    }

    @Override
    public void onHorizontalProgress(float progress) {
        filterModule.setPagerProgress(progress);
    }

    @Override
    public void onRecordStart() {
        // Filter paging and the sticker tool stay disabled until stopSegment turns them back on.
        filterModule.setPagerEnabled(false);
        stickerModule.setToolEnabled(false);

        prepareRecordingUi();
        beginRecordingSegment();

        filterModule.resetToCurrent();
        Log.i("VideoRecordActivity", "onRecordStart: ");
    }

    @Override
    public boolean onRecordEnd() {
        Log.i("VideoRecordActivity", "onRecordEnd: ");
        // Only a running segment can be ended here, and it needs at least 1000 ms of new footage.
        // For example, a recorder total of 4200 with 3500 stored leaves 700, so a toast shows,
        // false is returned and recording continues. True means the segment was stopped.
        if (!idle) {

            Log.i("VideoRecordActivity", "onRecordEnd: " + !idle);
            if (recorderModule.getTotalDuration() - recordedDuration >= 1000) {
                Log.i("VideoRecordActivity", "onRecordEnd: " + (recorderModule.getTotalDuration() - recordedDuration));
                stopSegment();
                return true;
            } else {
                SystemUtils.showToast(BaseConfig.getApplication()
                        .getString(R.string.video_record_segment_min_time_hint));
            }
        }
        return false;
    }

    @Override
    public void onRecordGestureEnd() {
        if (recorderModule != null) {
            // Ending the gesture drops any zoom and returns the record button to scale mode 0.
            recorderModule.resetZoom();
        }
        mRecord.setCurrentScaleMode(0);
    }

    @Override
    public void onHorizontalFling(float xv, float yv) {
        filterModule.animateFilterSwitch(xv, yv);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!AllScreenConfig.isAllScreen(this)) {
            ViewUtils.hideNavigationBar(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared and the field set to null, so null checks in stopSegment and
        // UpdateProgressSegment stop work after destruction.
        if (this.recorderModule != null) {
            this.recorderModule.clearFaceDetectListener();
            this.recorderModule = null;
        }

        if (localMediaModule != null) {
            localMediaModule.unregisterResultListener();
        }
    }

    private void initViews() {
        mNext.setBackground(new ProgressiveStateListDrawable(mNext.getBackground()));
        mNext.setOnClickListener(this);
        // Next starts unselected; updateProgress selects it once more than 1000 ms is recorded.
        mNext.setSelected(false);
        mRecord.setRecordListener(this);

        VideoRecordPreferences preferences = SharedPreferencesAnnotatedManager.get(this, VideoRecordPreferences.class);
        // Chooses between the countdown icon with a "new" tag and the plain icon. Tapping the
        // countdown button replaces either with the plain icon.
        if (preferences.shouldShowCountDownNewTag(true)) {
            txtCountdown.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_stopwatch_new_tag), null, null);
        } else {
            txtCountdown.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_stopwatch), null, null);
        }

        setupTextButton();
        mUploadButton.setOnTouchListener(new ScaleOnTouchListener(1.2f, 150L, null));
    }

    @Override
    @OnClick({R.id.iv_deleteLast,
            R.id.img_close_record,
            R.id.tv_countdown,
            R.id.iv_stop_record,
            R.id.btn_upload,
            R.id.tv_next
    })
    public void onClick(View v) {
        // Clicks that arrive while the activity is finishing are ignored.
        if (isFinishing()) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_next:
                // A running segment must reach 1000 ms before Next can end it. When idle,
                // stopSegment returns at once and the export goes ahead.
                if (!idle && recorderModule.getTotalDuration() - recordedDuration < 1000) {
                    SystemUtils.showToast(BaseConfig.getApplication()
                            .getString(R.string.video_record_segment_min_time_hint));
                    return;
                }
                stopSegment();
                goToNext();
                break;
            case R.id.iv_deleteLast:
                deleteLastSegment();
                break;
            case R.id.img_close_record:
                handleClose();
                break;
            case R.id.tv_countdown:
                UILog.builder("ad_shoot_time_button")
                        .addParam("user_id", UserSp.getInstance().getAccountId())
                        .addParam("advertiser_name", UserSp.getInstance().getAdName())
                        .addParam("agent_name", UserSp.getInstance().getAdDisplayName())
                        .report().commit();

                // Once the limit is reached, the countdown does not open; only the log event is
                // sent.
                if (recordedDuration >= maxDuration) {
                    return;
                }

                ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_stopwatch), null, null);

                countDownModule.show(null, null, getTotalDuration(), maxDuration, 0L, maxDuration,
                        new CountDownModule.OnVisibilityListener() {
                            @Override
                            public void onShow() {
                                setRecordUiVisible(false);
                            }

                            @Override
                            public void onHide() {
                                // While counting down, the UI stays hidden; onCountDownEnd makes
                                // it visible when recording starts.
                                if (countDownModule.isCountingDown()) {
                                    return;
                                }
                                setRecordUiVisible(true);
                            }
                        });
                break;
            case R.id.iv_stop_record:
                // Uses the same 1000 ms minimum as onRecordEnd before ending the segment.
                if (recorderModule.getTotalDuration() - recordedDuration < 1000) {
                    SystemUtils.showToast(BaseConfig.getApplication()
                            .getString(R.string.video_record_segment_min_time_hint));
                    return;
                }
                stopSegment();
                break;
            case R.id.btn_upload:
                UILog.builder("ad_shoot_album_button")
                        .report().commit();
                if (localMediaModule == null) {
                    return;
                }

                // Same call as the one in onCreate, but the selection-done flag is true here
                // instead of false.
                localMediaModule.openMediaSelect(pageFrom, limit > 0 ? limit : 9);
                localMediaModule.setSelectionDone(true);
                break;
            default:
                break;
        }
    }

    private void applyFilterState(boolean enabled) {
        // Updates the flag, smooth support and recorder beauty mode together, then sets the same
        // levels that onFilterChanged uses. When enabled is true, the module must have a current
        // filter.
        filterEnabled = enabled;
        filterModule.setSmoothSupported(filterEnabled);
        recorderModule.updateBeautyMode(filterEnabled);
        if (filterEnabled) {
            float smoothLevel = 0.35f;
            float whiteLevel = filterModule.getCurrentFilter().getIndex() == 0 ? 0.35f : 0.0f;
            recorderModule.setBeautyLevel(smoothLevel, whiteLevel);
        }
        // Re-selects the filter stored in the strategy for the current camera facing.
        filterModule.setCurrentFilter(FilterHelper.getFilterById(cameraFilterStrategy.getFilter(recorderModule.getCameraFacing())));
    }

    protected void handleClose() {
        // With recorded segments the user must confirm discarding them; with none the activity
        // closes at once.
        if (segmentVideo != null && !segmentVideo.durings.isEmpty()) {
            showGiveUpDialog();
        } else {
            finish();
        }
    }

    private void showGiveUpDialog() {
        new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(R.string.tip)
                .setMessage(R.string.video_record_giveup)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (isViewValid()) {
                            dialogInterface.dismiss();
                        }
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Clears both the stored durations and the recorder's fragments before
                        // finishing.
                        clearSegments();
                        finish();
                    }
                }).show();
    }

    private void deleteLastSegment() {
        // Deleting is ignored during a countdown.
        if (countDownModule.isCountingDown()) {
            return;
        }
        // The confirm dialog appears while recording or when segments are stored; otherwise a
        // toast says there is nothing to delete.
        if (recording || (segmentVideo != null && segmentVideo.durings != null && segmentVideo.durings.size() > 0)) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoRecordActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert);
                builder.setTitle(getResources().getString(R.string.tip));
                builder.setMessage(getResources().getString(R.string.video_record_delete_last_hint));
                builder.setPositiveButton(getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                removeLastSegment(true);
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                if (!isFinishing()) {
                    // No dialog is shown while finishing. On devices that are not all-screen, the
                    // dialog's navigation bar is hidden to match the activity.
                    AlertDialog dialog = builder.show();
                    if (!AllScreenConfig.isAllScreen(this)) {
                        ViewUtils.hideDialogNavigationBar(dialog);
                    }
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else {
            SystemUtils.showToast(getResources()
                    .getString(R.string.video_record_empty));
        }
    }

    private void removeLastSegment(boolean needRefreshFilter) {
        // Does nothing when there are no segments.
        if (segmentVideo == null || segmentVideo.durings == null || segmentVideo.durings.isEmpty()) {
            return;
        }
        segmentVideo.durings.remove(segmentVideo.durings.size() - 1);
        // Recomputed from the remaining segments instead of subtracted: stored 3000 and 2000 gives
        // 3000 after the removal.
        recordedDuration = getTotalDuration();
        updateProgress(segmentVideo.durings, -1);

        if (segmentVideo.durings.isEmpty()) {
            setDeleteLastVisibility(View.GONE);
            setUploadButtonVisibility(View.VISIBLE);
        }
        // Next stays selectable only while more than 1000 ms remain.
        mNext.setSelected(recordedDuration > 1000L);
        // The recorder drops its last fragment so its fragments stay in step with durings.
        recorderModule.deleteLastFrag();

        // True for a user deletion. stopSegment passes false when it removes a very short segment,
        // and refreshes nothing then.
        if (needRefreshFilter) {
            filterModule.clearPendingTexts();
        }

    }

    private void goToNext() {
        UILog.builder("ad_shoot_next_button").report().commit();
        exportVideo();
    }

    @SuppressLint({"StaticFieldLeak", "CheckResult"})
    public void exportVideo() {
        if (publishing) {
            return;
        }
        publishing = true;

        showWaitingView();
        // Concatenation runs on an io thread; both result paths run on the main thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) {

                String[] files = recorderModule.getDeviceInfo();
                // When the recorder reports two or more files, the first two are joined into a
                // timestamp-named mp4 in the "publish" cache folder.
                if (files == null || files.length <= 1) {
                    e.onNext(null);
                } else {
                    try {
                        File target = new File(FileUtils.getCacheDir("publish"), "concat_" + System.currentTimeMillis() + ".mp4");
                        // A return of 0 counts as success; any other code emits null.
                        if (VEUtils.concatVideo(files[0], files[1], target.getAbsolutePath()) == 0) {
                            e.onNext(target.getAbsolutePath());
                        } else {
                            e.onNext(null);
                        }
                    } catch (Exception ex) {
                        // Exceptions go to the error consumer, which shows a toast and clears
                        // publishing.
                        e.onError(ex);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String path) throws Exception {
                hideWaitingView();
                // On success, publishing stays set, so another export cannot start until onResume
                // clears it.
                onExportFinished(path);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                showExportFailed();
                hideWaitingView();
                publishing = false;
            }
        });

    }

    private void prepareRecordingUi() {
        // Does nothing once the view is no longer valid. Otherwise it hides delete, upload, close,
        // stop and every record control for the segment.
        if (!isViewValid()) {
            return;
        }
        setDeleteLastVisibility(View.GONE);
        setUploadButtonVisibility(View.GONE);
        mCloseRecord.setVisibility(View.INVISIBLE);
        mStopRecord.setVisibility(View.GONE);
        setRecordControlsVisible(false);
    }

    private void setupTextButton() {
        txtCountdown.setEnabled(true);
        txtCountdown.setAlpha(1.0f);
        txtCountdown.setOnClickListener(this);
    }

    private void beginRecordingSegment() {
        countDownModule.dismiss();
        startSegment();
    }


    private void startSegment() {
        // Ignored while a segment is already running, so countdown and touch starts cannot
        // overlap.
        if (!idle) {
            return;
        }
        recording = true;
        idle = false;
        // The speed is set before the progress loop starts, so the whole segment records at one
        // speed.
        recorderModule.setSpeed(recordSpeed);
        final UpdateProgressSegment updateProgress = new UpdateProgressSegment();
        handler.post(updateProgress);
        progressRecordTimeV.setVisibility(View.VISIBLE);
    }

    private boolean stopSegment() {
        // Returns true right away when no segment is running, so onPause and Next can call it
        // unconditionally.
        if (idle) {
            return true;
        }

        if (mRecord != null) {
            mRecord.stopRecordAnim();
        }

        recording = false;
        idle = true;
        // The flags are already reset at this point. After onDestroy the recorder is null and
        // nothing is stored.
        if (recorderModule == null) {
            return false;
        }
        long duration = recorderModule.getRecordedDuration();
        if (duration >= 0) {
            // The segment is stored with its speed. The total is clamped: 58000 plus 4000 gives
            // 62000, which becomes 60000.
            segmentVideo.durings.add(new VETimeSpeedModel((int) duration, this.recordSpeed));
            recordedDuration += duration;

            if (recordedDuration > maxDuration) {
                recordedDuration = maxDuration;
            }

            segmentVideo.duration = (int) recordedDuration;
            segmentVideo.endTime = segmentVideo.duration;
        }

        // Segments of 0 to 10 ms are added and then removed again, without the user's filter
        // refresh.
        if (duration <= 10 && duration >= 0) {
            removeLastSegment(false);
        } else {
            filterModule.refreshCurrentFilter();
        }
        updateProgress(segmentVideo.durings, -1);
        // Reaching the limit starts the export immediately.
        if (recordedDuration >= maxDuration) {
            goToNext();
        }

        // Restores the controls hidden by prepareRecordingUi and shows the record button instead
        // of the stop button.
        setRecordControlsVisible(true);
        mStopRecord.setSelected(false);
        mStopRecord.setVisibility(View.GONE);
        mRecord.setVisibility(View.VISIBLE);

        filterModule.setPagerEnabled(true);
        stickerModule.setToolEnabled(true);

        progressRecordTimeV.setVisibility(View.GONE);

        return true;
    }


    /**
     * Progress loop for a running segment. It re-posts itself on the main handler with no delay
     * until the segment stops or a limit is passed.
     */
    public class UpdateProgressSegment implements Runnable {

        @Override
        public void run() {
            // Ends the loop once stopSegment has set idle.
            if (idle) {
                return;
            }

            if (recorderModule == null || countDownModule == null) {
                return;
            }

            // The recorder total minus the stored segments gives the current segment's length:
            // 7500 minus 5000 is 2500, and with 5000 recorded the current total is 7500.
            long finishedDuration = recorderModule.getTotalDuration() - getTotalDuration();
            L.logInfo("VideoRecordActivity", "duration: " + finishedDuration);

            long currDuration = recordedDuration + finishedDuration;
            L.logError("Rowan", "time elapsed: " + currDuration + ", max duration: " + maxDuration);

            boolean exceedMaxDuration = currDuration > maxDuration;
            // A positive countdown time acts as a second stop point before maxDuration.
            boolean exceedCountDownDuration = countDownModule.getCountDownTime() > 0 && currDuration > countDownModule.getCountDownTime();
            if (exceedMaxDuration || exceedCountDownDuration) {
                L.logWarn("VideoRecordActivity", "video record exceed 15 seconds, automatically jump to next page");
                stopSegment();
            } else {
                updateProgress(segmentVideo.durings, finishedDuration);
                // Posting itself again keeps the loop going for the next main-loop pass.
                handler.post(this);
            }
        }
    }

    private void updateProgress(ArrayList<VETimeSpeedModel> durings, long tmpDuration) {
        // A non-positive tmpDuration is ignored, so -1 shows only the stored segments.
        long total = recordedDuration;
        if (tmpDuration > 0) {
            total += tmpDuration;
        }
        // Next becomes selectable above 1000 ms in total, counting the live segment as well.
        if (total > 1000L) {
            if (!mNext.isSelected())
                mNext.setSelected(true);
        } else {
            mNext.setSelected(false);
        }
        mProgressSegmentView.setSegments(durings, total);
        progressRecordTimeV.setText(TimeUtil.formatDuration(total));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Registered listeners see keys first; one that returns true stops further handling.
        for (ActivityOnKeyDownListener activityOnKeyDownListener : keyDownListeners) {
            if (activityOnKeyDownListener.onKeyDown(keyCode, event)) {
                return true;
            }
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed while recording; otherwise it goes through the same discard check
            // as the close button.
            if (recording) {
                return true;
            }
            handleClose();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag allows another export after returning from the next screen.
        publishing = false;

        requestAudioFocus();

        if (mRecord != null) {
            mRecord.setCurrentScaleMode(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any running segment is ended before audio focus is given up.
        stopSegment();
        abandonAudioFocus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The first listener that handles the result consumes it; otherwise the superclass gets
        // it.
        for (ActivityResultListener activityResultListener : activityResultListeners) {
            if (activityResultListener.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void addActivityResultListener(@NonNull ActivityResultListener listener) {
        activityResultListeners.add(listener);
    }

    @Override
    public void removeActivityResultListener(@NonNull ActivityResultListener listener) {
        activityResultListeners.remove(listener);
    }

    public void addKeyDownListener(@NonNull ActivityOnKeyDownListener listener) {
        keyDownListeners.add(listener);
    }

    public void removeKeyDownListener(@NonNull ActivityOnKeyDownListener listener) {
        keyDownListeners.remove(listener);
    }

    //maintain aspect ratio
    private void layoutSurfaceView() {
        final int screenHeight = ScreenUtils.getScreenHeight(this);
        final int screenWidth = ScreenUtils.getScreenWidth(this);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Fits a 9:16 preview. For 1080x2340, 21060 exceeds 17280, so the width becomes 1316, the
        // height 2340 and leftMargin -118, centring the overflow. For 1080x1920 the else branch
        // gives 1080x1920 with no margins.
        if (screenHeight * 9 > screenWidth * 16) {
            lp.width = screenHeight * 9 / 16;
            lp.height = screenHeight;
            lp.leftMargin = (screenWidth - lp.width) / 2;
            lp.topMargin = 0;
        } else {
            lp.width = screenWidth;
            lp.height = screenWidth * 16 / 9;
            lp.topMargin = (screenHeight - lp.height) / 2;
            // Only the top margin is clamped to zero; the left margin in the first branch can be
            // negative.
            lp.topMargin = lp.topMargin >= 0 ? lp.topMargin : 0;
            lp.leftMargin = 0;
        }

        // The start margin is mirrored from the left margin on API 17 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //noinspection WrongConstant
            lp.setMarginStart(lp.leftMargin);
        }

        mSurfaceView.setLayoutParams(lp);
    }

    private void setRecordControlsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;

        speedModule.setRadioGroupVisibility(visibility);
        txtCountdown.setVisibility(visibility);
        stickerModule.setToolVisibility(visibility);
        filterModule.setViewVisibility(visibility);
        recorderModule.setControlsVisibility(visibility);
        mMiscContainer.setVisibility(visibility);
        mCloseRecord.setVisibility(visibility);

        // When controls return, delete or upload is picked by whether any duration is recorded.
        if (visible) {
            if (recordedDuration > 0) {
                setDeleteLastVisibility(View.VISIBLE);
                setUploadButtonVisibility(View.GONE);
            } else {
                setDeleteLastVisibility(View.GONE);
                setUploadButtonVisibility(View.VISIBLE);
            }
        }
    }

    private void initVideoModel() {
        // An empty source is treated as "record".
        if (TextUtils.isEmpty(pageFrom)) {
            pageFrom = "record";
        }

        // Without an injected model, a new one is built with a single record-type segment and a
        // new workspace.
        if (videoModel == null) {
            videoModel = new VideoModel();
            segmentVideo = new SegmentVideoModel();
            segmentVideo.videoFrom = "record";
            segmentVideo.workSpace = getWorkSpace();

            videoModel.videoList.add(segmentVideo);
        } else {
            // An empty list or a null first entry is replaced by one new segment; otherwise the
            // first entry is reused, so edits to segmentVideo change the injected model.
            if (videoModel.videoList.isEmpty() || videoModel.videoList.get(0) == null) {
                videoModel.videoList.clear();
                segmentVideo = new SegmentVideoModel();
                videoModel.videoList.add(segmentVideo);
            } else {
                segmentVideo = videoModel.videoList.get(0);
            }

            if (TextUtils.isEmpty(segmentVideo.workSpace)) {
                segmentVideo.workSpace = getWorkSpace();
            }

        }
        videoModel.originalFrom = pageFrom;
    }

    public String getWorkSpace() {
        // Falls back to the "record" cache folder when the workspace lookup throws or returns an
        // empty path.
        String workSpace = "";
        try {
            workSpace = FileUtils.getWorkspaceDir("record");
        } catch (Exception e) {
            L.logError("VideoRecordActivity", e.getMessage());
        }
        if (TextUtils.isEmpty(workSpace)) {
            workSpace = FileUtils.getCacheDir("record");
        }
        return workSpace;
    }

    private void copyDraftWorkspace() {
        // Nothing is copied when there is no model, list, first entry or workspace.
        if (videoModel == null || videoModel.videoList == null
                || videoModel.videoList.get(0) == null || TextUtils.isEmpty(videoModel.videoList.get(0).workSpace)) {
            return;
        }
        try {
            String workSpace = getWorkSpace();
            // Files are copied before the path is switched. On an exception the old workspace path
            // stays and the error is only logged.
            FileUtils.copyDirContents(videoModel.videoList.get(0).workSpace, workSpace);
            videoModel.videoList.get(0).workSpace = workSpace;
        } catch (Exception e) {
            L.logInfo("VideoRecordActivity", e.getMessage());
        }
    }

    /**
     * Calls deleteLastFrag once per stored segment before clearing, as removeLastSegment does once
     * per removal.
     */
    private void clearSegments() {
        for (int i = 0; i < segmentVideo.durings.size(); i++) {
            recorderModule.deleteLastFrag();
        }
        segmentVideo.durings.clear();
        recordedDuration = 0;
        updateProgress(segmentVideo.durings, -1);
        // The bar is reset explicitly after the update with empty durings.
        mProgressSegmentView.setSegments(null, 0L);

        setDeleteLastVisibility(View.GONE);
        setUploadButtonVisibility(View.VISIBLE);
    }

    private long getTotalDuration() {
        // Sums the stored segment durations; returns 0 for a missing or empty list.
        long total = 0;
        if (segmentVideo == null || segmentVideo.durings == null || segmentVideo.durings.isEmpty()) {
            return total;
        }
        for (VETimeSpeedModel recordSegment : segmentVideo.durings) {
            total += recordSegment.getDuration();
        }
        return total;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // In scale mode 1 the event is consumed without zooming; otherwise the recorder handles
        // it.
        if (mRecord.getCurrentScaleMode() == 1) {
            return true;
        }

        return recorderModule.handleScale(detector);
    }

    @Override
    public boolean isRecordLimitReached() {
        // A toast is shown only when full and not recording. For 60000 ms recorded, it shows 60.
        // The method returns true to block new recording while a segment runs, the limit is
        // reached or the activity is finishing.
        if (!recording && recordedDuration >= maxDuration) {
            SystemUtils.showToast(getResources().getString(R.string.video_record_full_hint, maxDuration / 1000));
        }
        return !idle || recording || recordedDuration >= maxDuration || isFinishing();
    }

    @Override
    public void onVerticalSlide(float progress) {
        // A vertical slide cancels any zoom and resets the scale mode.
        recorderModule.resetZoom();
        mRecord.setCurrentScaleMode(0);
    }

    @Override
    public boolean onZoomFactor(float factor) {
        return false;
    }

    @Override
    public void onRecordCanceled() {
    }

    @Override
    public void onSingleTap() {

    }

    @Override
    public void onRecordTouchMove(float yRecord) {
        // The position is shifted by 100 px, and negative values are ignored. The factor is (y -
        // 20dp) / (record y - 210dp), with values above 0.98 snapped to 1. For example, y 500 px,
        // 20dp at 60 px and hint 870 px give about 0.506.
        yRecord += 100.0f;
        recorderModule.setZooming(false);
        if (yRecord < 0) {
            return;
        }
        mRecord.setHasBeenMoveScaled(true);
        float hintY = mRecord.getY() - DimenUtils.dpToPx(210);
        float scaleFactor = (yRecord - DimenUtils.dpToPx(20)) / hintY;
        scaleFactor = scaleFactor > 0.98 ? 1.0f : scaleFactor;
        recorderModule.handleZoomGesture(scaleFactor, hintY);
    }

    private void setDeleteLastVisibility(int visibility) {
        mDeleteLast.setVisibility(visibility);
        // The text label under the delete button follows the same visibility.
        findViewById(R.id.tv_delete_last_label).setVisibility(visibility);
    }

    private void setUploadButtonVisibility(int visibility) {
        if (mUploadButton != null) {
            // For "shorv" and "record" the upload button stays hidden whatever is requested.
            if (!"shorv".equals(pageFrom) && !"record".equals(pageFrom)) {
                mUploadButton.setVisibility(visibility);
            } else {
                mUploadButton.setVisibility(View.GONE);
            }
        }
    }

    private void initCurVideoRecordModel() {
        ViewModelProviders.of(this).get(CurVideoRecordModel.class)
                .setSelectedIndex(2);
    }

    public void showExportFailed() {
        SystemUtils.showToast(getString(R.string.publish_export_video_fail));
    }

    public void onExportFinished(String targetPath) {
        // Stores the exported path, final duration, current beauty levels and a new UUID on the
        // segment before routing.
        segmentVideo.path = targetPath;
        segmentVideo.duration = (int) recordedDuration;
        segmentVideo.endTime = segmentVideo.duration;
        segmentVideo.bigEyeLevel = this.filterModule.getBigEyesLevel();
        segmentVideo.smoothSkinLevel = this.filterModule.getSmoothSkinLevel();
        segmentVideo.selectUUID = UUID.randomUUID().toString();
        // The "shorv" source and the two return-to-caller sources close this screen; any other
        // source opens the editor and leaves this screen open.
        if ("shorv".equals(pageFrom)) {
            navigateToShortVPreview();
            finish();
        } else if ("edit_to_add_video".equals(pageFrom) || "split_screen".equals(pageFrom)) {
            returnSegmentsResult(videoModel.videoList);
            finish();
        } else {
            navigateToVideoEdit();
        }
    }

    private void navigateToShortVPreview() {
        if (videoModel != null) {
            // The model is passed as an object extra, which the receiving side parses back through
            // a SerializationService as the injector above does.
            videoModel.useShoot = true;
        }
        ARouter.getInstance()
                .build("/shortv/view/activity/ShortVRecordPreviewActivity")
                .withString("page_from", pageFrom)
                .withObject("videoModel", videoModel)
                .navigation();
    }

    private void returnSegmentsResult(List<SegmentVideoModel> segmentVideoModels) {
        Intent intent = new Intent();
        if (videoModel != null) {
            // Picked or recorded segments go back as JSON under "segmentVideoModels" with
            // RESULT_OK.
            intent.putExtra("segmentVideoModels", YPJsonUtils.toJson(segmentVideoModels));
        }
        setResult(Activity.RESULT_OK, intent);
    }

    private void navigateToVideoEdit() {
        if (videoModel != null) {
            videoModel.useShoot = true;
        }
        ARouter.getInstance()
                .build("/video/view/activity/VideoEditActivity")
                .withString("page_from", pageFrom)
                .withObject("videoModel", videoModel)
                .navigation();
    }

    private void setRecordUiVisible(boolean visible) {
        // Each view is null-checked before its visibility changes.
        if (mBtnsContainer != null) {
            mBtnsContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        if (mProgressSegmentView != null) {
            mProgressSegmentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        if (mRecord != null) {
            mRecord.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        if (visible) {
            if (recordedDuration > 0) {
                setDeleteLastVisibility(View.VISIBLE);
                setUploadButtonVisibility(View.GONE);
            } else {
                setDeleteLastVisibility(View.GONE);
                setUploadButtonVisibility(View.VISIBLE);
            }
        }
    }

    private void requestAudioFocus() {
        try {
            AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
            // Asks for transient focus on the music stream with no listener; onPause gives it up.
            // Any failure is only printed.
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void abandonAudioFocus() {
        try {
            AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
            am.abandonAudioFocus(null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
