/*
 * Renders an edited VideoModel into an mp4 file, then acts on it according to operateType: it
 * copies the file into the gallery (300), or it uploads the file through ShortVideoPublishService
 * and then syncs it to the selected advertiser accounts (100, 101) or requests share info (200).
 * onCreate injects the route extras, builds the preview timeline in setupEditor and posts
 * startCompile, whose outcome arrives in compileListener. A successful compile starts and binds
 * the publish service, whose binder drives the progress, success and failure callbacks of
 * ServiceConnectionImpl. Upload progress continues the compile bar, so both stages share one
 * 0–100% display. Compile, upload and sync failures each set their own flag, and a retry result
 * from the failure page resumes at the first stage whose flag is set.
 */
package com.bytedance.ad.videotool.video.view.publish;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.response.ShareInfoResModel;
import com.bytedance.ad.videotool.base.model.response.TemplateModel;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.utils.BusinessUtils;
import com.bytedance.ad.videotool.base.view.fragement.ShareDialogContract;
import com.bytedance.ad.videotool.base.view.fragement.ShareDialogPresenter;
import com.bytedance.ad.videotool.base.view.fragement.ShareViewProxy;
import com.bytedance.ad.videotool.base.widget.HoloCircularProgressBar;
import com.bytedance.ad.videotool.editjni.MediaFileUntils;
import com.bytedance.ad.videotool.editjni.ShortVideoConfig;
import com.bytedance.ad.videotool.editjni.VideoEditor;
import com.bytedance.ad.videotool.editjni.VideoEditorNvsImpl;
import com.bytedance.ad.videotool.editjni.VideoKeyFrameUtil;
import com.bytedance.ad.videotool.editjni.model.EffectPointModel;
import com.bytedance.ad.videotool.editjni.model.SegmentMusicModel;
import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel;
import com.bytedance.ad.videotool.editjni.model.StickerModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.editjni.resolution.YPVideoResolution;
import com.bytedance.ad.videotool.editjni.track.YPNvsVideoTrack;
import com.bytedance.ad.videotool.utils.FileUtils;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPBitmapUtils;
import com.bytedance.ad.videotool.utils.YPDefaultTaskExecutor;
import com.bytedance.ad.videotool.utils.YPJsonUtils;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.R2;
import com.bytedance.ad.videotool.video.view.publish.pre.PublishPreviewContract;
import com.bytedance.ad.videotool.video.view.publish.pre.PublishPreviewPresenter;
import com.bytedance.ad.videotool.video.view.publish.service.Callbacks;
import com.bytedance.ad.videotool.video.view.publish.service.ShortVideoPublishService;
import com.meicam.sdk.NvsLiveWindow;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Serves as the view for both the preview presenter, which reports advertiser sync results, and
 * the share presenter, which returns share info or errors.
 */
@Route(path = "/video/view/activity/PublishCompileActivity")
public class PublishCompileActivity extends BaseActivity implements ShareDialogContract.View, PublishPreviewContract.View {
    /**
     * The timeline renders into this preview window; updateCompileViews sets its aspect ratio from
     * the model's orientation.
     */
    @BindView(R2.id.activity_compile_video_texture)
    NvsLiveWindow activityCompileVideoTexture; // 视频预览窗口
    @BindView(R2.id.activity_compile_hint)
    TextView activityCompileHint; // 生成视频 提示
    @BindView(R2.id.activity_compile_tip)
    TextView activityCompileTip; //生成视频 提示
    @BindView(R2.id.activity_compile_loading_progress)
    HoloCircularProgressBar activityCompileLoadingProgress;
    @BindView(R2.id.activity_compile_loading_progress_text)
    TextView activityCompileLoadingProgressText; // 进度百分比

    /**
     * Filled by route injection from a JSON extra. onCreate finishes at once when it is null or
     * has no segments, so later code reads videoList.get(0) without checks. startCompile writes
     * the output path into its videoPublishPath.
     */
    public VideoModel videoModel;
    /**
     * Values other than the four listed are labelled like 100 in analytics.
     */
    public int operateType; // 100：账号选择页 101：一键推 200：分享 300：保存本地
    /**
     * Passed unchanged to requestShareInfo after an upload in share mode (200).
     */
    public int shareType;
    /**
     * Used for the advertiser sync and passed on to the success page; it is null when the route
     * carried no such extra.
     */
    public ArrayList<String> selectAdvertiserIds; // 上传到广告账号的ids
    /**
     * When true and videoPublishPath already names an existing file, setupEditor skips compiling
     * and goes straight to upload.
     */
    public boolean hasSaveLocal;

    /**
     * Created in setupEditor and released in finish.
     */
    private VideoEditor videoEditor; // 视频合成工具

    private PublishPreviewContract.Presenter previewPresenter;
    private ShareDialogContract.View shareView; // 分享
    private ShareDialogContract.Presenter sharePresenter;

    /**
     * Kept so that a sync retry from onActivityResult can reuse the id without uploading again.
     */
    private String videoId; // 发布后获取的视频id

    /**
     * startPublishService is called directly only while this is true; otherwise pendingPublish
     * defers the call to onResume.
     */
    private boolean resumed; // 生命周期是否可见

    private boolean pendingPublish = false; // 是否等待视频发布

    @BindView(R2.id.activity_compile_advice_layout)
    LinearLayout activityCompileAdviceLayout; // 保存本地提示
    @BindView(R2.id.activity_compile_progress_layout)
    FrameLayout activityCompileProgressLayout;

    /**
     * A single instance is reused for every bind and unbind, and it holds the service binder
     * between callbacks.
     */
    private ServiceConnectionImpl serviceConnection = new ServiceConnectionImpl();

    /**
     * Stage failure flags that onActivityResult reads to choose which stage a retry restarts; each
     * flag is cleared when its retry begins.
     */
    private boolean compileFailed = false;
    private boolean uploadFailed = false;
    private boolean syncFailed = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_compile);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        // With no segment there is nothing to compile, and later code reads videoList.get(0), so
        // the page closes with a load-failure toast.
        if (videoModel == null || videoModel.videoList == null || videoModel.videoList.isEmpty()) {
            SystemUtils.showToast(BaseConfig.getApplication().getString(R.string.load_fail));
            finish();
            return;
        }
        // The presenters report back through onSyncSuccess, shareToChannel and showShareError on
        // this activity.
        previewPresenter = new PublishPreviewPresenter(this);
        shareView = new ShareViewProxy(this);
        sharePresenter = new ShareDialogPresenter(this);

        updateCompileViews();
        setupEditor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // A compile or upload that finished while the page was paused left pendingPublish set; the
        // service is started here once the page is visible again.
        if (pendingPublish) {
            startPublishService();
            pendingPublish = false;
        }
        // Keeps the screen on only while the page is visible; onPause clears the flag again.
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Save-local mode reports a different page-show event; both events carry the page-source
        // label.
        if (operateType == 300) {
            UILog.builder("ad_export_sync_page_show")
                    .putString("page_source", getPageSource())
                    .build()
                    .report();
        } else {
            UILog.builder("ad_video_sync_page_show")
                    .putString("page_source", getPageSource())
                    .build()
                    .report();
        }
    }

    /**
     * Maps operateType to the page-source label used in analytics; unknown codes fall back to the
     * same label as 100.
     */
    private String getPageSource() {
        if (operateType == 100) {
            return "账号选择页";
        } else if (operateType == 101) {
            return "一键推";
        } else if (operateType == 200) {
            return "分享";
        } else if (operateType == 300) {
            return "保存本地";
        } else {
            return "账号选择页";
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching the editor listener and dropping compileListener keep late compile callbacks
        // away from this destroyed activity.
        if (videoEditor != null) {
            videoEditor.setOnCompileVideoListener(null);
        }
        compileListener = null;
        // unbindService throws IllegalArgumentException when the connection is not bound, for
        // example after onSuccess already unbound it or when no upload began, so the exception is
        // only logged.
        try {
            if (serviceConnection != null) {
                unbindService(serviceConnection);
            }
        } catch (Exception e) {
            Log.e("BaseActivity", "onDestroy: " + e.getMessage());
        }
        super.onDestroy();
    }

    private void updateCompileViews() {
        // Portrait models get a width-constrained 9:16 ratio and landscape models a
        // height-constrained 16:9 ratio, in ConstraintLayout's dimensionRatio syntax.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) activityCompileVideoTexture.getLayoutParams();
        if (videoModel.orientation() == 1) {
            params.dimensionRatio = "w,9:16";
        } else {
            params.dimensionRatio = "h,16:9";
        }
        activityCompileVideoTexture.setLayoutParams(params);
        // Only save-local mode shows the advice layout and its own hint texts.
        if (operateType == 300) {
            activityCompileHint.setText(R.string.save_local_hint);
            activityCompileTip.setText(R.string.save_local_tip);
            activityCompileAdviceLayout.setVisibility(View.VISIBLE);
        } else {
            activityCompileHint.setText(R.string.compile_hint);
            activityCompileTip.setText(R.string.compile_tip);
            activityCompileAdviceLayout.setVisibility(View.GONE);
        }
    }

    private void setupEditor() {
        if (videoEditor == null) {
            videoEditor = new VideoEditorNvsImpl();
        }
        videoEditor.setOnCompileVideoListener(compileListener);
        YPVideoResolution resolution;
        // HD selects 1080p and the other case 720p, and orientation 1 puts the longer side
        // vertical; for example, an HD portrait model gives 1080×1920.
        if (videoModel.HD) {
            if (videoModel.orientation() == 1) {
                resolution = new YPVideoResolution(1080, 1920);
            } else {
                resolution = new YPVideoResolution(1920, 1080);
            }
        } else {
            if (videoModel.orientation() == 1) {
                resolution = new YPVideoResolution(720, 1280);
            } else {
                resolution = new YPVideoResolution(1280, 720);
            }
        }
        videoEditor.initTimeline(activityCompileVideoTexture, resolution, this);

        // The model is applied first to the appended video track and then to the editor as a
        // whole; when no track is returned, only the editor-level model is applied.
        YPNvsVideoTrack track = videoEditor.appendVideoTrack();
        if (track != null) {
            track.applyModel(videoModel);
        }

        videoEditor.applyVideoModel(videoModel);

        // 视频最长60秒
        if (videoEditor.getDuration() > 60000L) {
            track.removeRange(0L, 60000L);
        }

        // Seeks to the start so that the live window shows the first frame.
        videoEditor.seekTo(0L);

        // The compile-or-upload decision is posted to the preview view's queue, so it runs on a
        // later main-thread pass; isContentViewSet stops it if the page was torn down in the
        // meantime.
        activityCompileVideoTexture.post(new Runnable() {
            @Override
            public void run() {
                if (isContentViewSet()) {
                    // With hasSaveLocal set and a file still present from an earlier compile, that
                    // file is uploaded directly; an empty or missing path falls back to compiling.
                    if (hasSaveLocal) {
                        if (TextUtils.isEmpty(videoModel.videoPublishPath) || !new File(videoModel.videoPublishPath).exists()) {
                            startCompile();
                        } else {
                            if (resumed) {
                                startPublishService();
                            } else {
                                pendingPublish = true;
                            }
                        }
                    } else {
                        startCompile();
                    }
                }
            }
        });
    }

    /**
     * Receives the editor's compile callbacks; each method returns early once isContentViewSet is
     * false, so callbacks that arrive after teardown do nothing.
     */
    private VideoEditor.OnCompileVideoListener compileListener = new VideoEditor.OnCompileVideoListener() {
        @Override
        public void onCompileProgress(int progress) {
            if (!isContentViewSet()) {
                return;
            }
            // 非保存本地时，合成占总进度的60%
            if (operateType != 300) {
                // For example, editor progress 50 becomes 30, shown as 30% and as 0.30 on the bar;
                // the upload stage later continues from 60.
                progress = (int) (progress * 0.60);
            }
            if (activityCompileLoadingProgress != null) {
                // The circular bar takes a 0–1 fraction, while the text shows the integer percent.
                activityCompileLoadingProgress.setProgress(progress / 100f);
            }
            if (activityCompileLoadingProgressText != null) {
                activityCompileLoadingProgressText.setText(progress + "%");
            }
        }

        @Override
        public void onCompileFailed() {
            if (!isContentViewSet()) {
                return;
            }
            if (activityCompileProgressLayout != null) {
                activityCompileProgressLayout.setVisibility(View.GONE);
            }
            // Recorded so that a retry from the failure page recompiles instead of re-uploading.
            compileFailed = true;

            UILog.builder("ad_video_compose_response")
                    .putString("page", getPageSource())
                    .putString("error_msg", "合成失败")
                    .putString("status", "failure")
                    .build().report();
            // The account-publishing modes open the failure page, whose result may request a
            // retry; the share and save-local modes show a toast and close.
            if (operateType == 100 || operateType == 101) {
                showPublishFailure();
            } else {
                SystemUtils.showToast(getString(R.string.publish_export_video_fail));
                finish();
            }
        }

        @Override
        public void onCompileSuccess() {
            if (!isContentViewSet()) {
                return;
            }
            // Save-local mode copies the file into the gallery; the other modes upload it, and
            // they defer the service start to onResume while the page is hidden.
            if (operateType == 300) {
                saveToGallery();
            } else {    // 账号选择页，一键推，分享 这三种情况都要上传视频
                if (resumed) {
                    startPublishService();
                } else {
                    pendingPublish = true;
                }
            }
            UILog.builder("ad_video_compose_response")
                    .putString("page", getPageSource())
                    .putString("status", "success")
                    .build().report();
        }

        @Override
        public void onCompileCanceled() {
            if (!isContentViewSet()) {
                return;
            }
            if (activityCompileProgressLayout != null) {
                activityCompileProgressLayout.setVisibility(View.GONE);
            }
        }
    };

    // 开始合成视频
    private String outputFileName = "";

    /**
     * Resets the progress display, stores the output path in videoModel.videoPublishPath, then
     * starts the editor's compile; the result comes back through compileListener.
     */
    private void startCompile() {
        compileFailed = false;
        activityCompileLoadingProgress.setProgress(0);
        activityCompileLoadingProgressText.setText("0%");
        activityCompileProgressLayout.setVisibility(View.VISIBLE);
        try {
            File file;
            if (operateType == 300) {
                // 如果是保存到本地，输出到外部存储下的相册目录
                file = new File(Environment.getExternalStorageDirectory(), SystemUtils.getString(R.string.app_album_name));
                if (!file.exists()) {
                    file.mkdir();
                }
                // Without a video name, the file is named after the current time in epoch seconds;
                // otherwise the video name gets an underscore and a numeric time suffix.
                if (TextUtils.isEmpty(videoModel.videoName)) {
                    outputFileName = System.currentTimeMillis() / 1000 + ".mp4";
                } else {
                    outputFileName = videoModel.videoName + "_" + System.currentTimeMillis() / 1000000 + ".mp4";
                }
                videoModel.videoPublishPath = new File(file, outputFileName).getAbsolutePath();
            } else {
                // 非保存到本地，输出到工作目录下的 publish 文件夹
                file = new File(ShortVideoConfig.ROOT_DIR, "publish");
                // The account and share modes always write the same file name, so a file left by a
                // previous run is deleted first.
                File out = new File(file.getAbsolutePath(), "video_publish.mp4");
                // 删除已存在的文件
                if (out.exists()) {
                    out.delete();
                }
                videoModel.videoPublishPath = out.getAbsolutePath();
            }
        } catch (Exception e) {
            Log.e("BaseActivity", "startCompile: " + e.getMessage());
        }
        videoEditor.compileVideo(videoModel.videoPublishPath);
    }

    /**
     * 启动发布服务，前台通知栏显示
     */
    private void startPublishService() {
        Intent intent = new Intent(this, ShortVideoPublishService.class);
        Bundle bundle = new Bundle();
        // The model is handed to the service as a JSON string, so the service receives the model's
        // state at this moment.
        bundle.putString("extra_video_publish_args", YPJsonUtils.toJson(videoModel));
        intent.putExtras(bundle);

        // The intent is built before this check, but a finishing activity starts nothing.
        if (isFinishing()) {
            return;
        }
        // From Android O a started background service has to be launched with
        // startForegroundService; earlier versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        // The service is both started and bound; the binding gives access to its Binder, and the
        // upload begins in onServiceConnected.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Serves both as the connection to ShortVideoPublishService and as the receiver of its upload
     * callbacks; binder is non-null from connection until success or disconnection.
     */
    private class ServiceConnectionImpl implements ServiceConnection, Callbacks {
        @Nullable
        public ShortVideoPublishService.Binder binder;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // If the IBinder is not the service's local Binder, the cast fails and neither the
                // upload nor the callbacks are set up.
                binder = (ShortVideoPublishService.Binder) service;
                startUpload();
            } catch (ClassCastException e) {
                return;
            }
            binder.addCallbacks(this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears the binder on disconnection, so that startUpload does nothing until a new
            // connection arrives.
            if (binder != null) {
                binder.removeCallbacks(this);
                binder = null;
            }
        }

        @Override
        public void onProgress(int progress) {
            if (!isContentViewSet()) {
                return;
            }
            // 上传占总进度的后40%，最多显示99%
            float uploadProgress = 60 + 0.4f * progress;
            if (uploadProgress >= 99) {
                uploadProgress = 99;
            }
            if (activityCompileLoadingProgress != null) {
                activityCompileLoadingProgress.setProgress(uploadProgress / 100);
            }
            if (activityCompileLoadingProgressText != null) {
                activityCompileLoadingProgressText.setText((int) uploadProgress + "%");
            }
        }

        @Override
        public void onSuccess(final String publishedVideoId) {
            // Stored for a later sync retry.
            videoId = publishedVideoId;
            // The service is unbound as soon as the upload succeeds; any exception here, including
            // a binder that is already gone, is only printed.
            try {
                binder.removeCallbacks(this);
                unbindService(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            binder = null;
            if (!isContentViewSet()) {
                return;
            }
            // The account modes sync the new video id to the selected advertisers, and the result
            // arrives in onSyncSuccess or showShareError; share mode first builds a cover image.
            if (operateType == 100 || operateType == 101) {
                if (previewPresenter != null) {
                    previewPresenter.syncAdvertiser(videoModel, publishedVideoId, selectAdvertiserIds, operateType);
                }
            } else if (operateType == 200) {
                // Runs on an io thread because frame extraction, scaling and the file write block;
                // requestShareInfo is also called from that thread.
                Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter emitter) throws Exception {
                        String imagePath = null;
                        try {
                            // The first segment provides the cover: an image segment is used as it
                            // is, and a video segment's frame at time 0 is scaled to 72×128 and
                            // saved in the app's cover directory. Any error leaves imagePath null,
                            // and the share request still goes out.
                            if (videoModel != null && videoModel.videoList != null && !videoModel.videoList.isEmpty()) {
                                SegmentVideoModel segmentVideoModel = videoModel.videoList.get(0);
                                if (segmentVideoModel != null) {
                                    if (MediaFileUntils.isImage(segmentVideoModel.path)) {
                                        imagePath = segmentVideoModel.path;
                                    } else {
                                        Bitmap bitmap = VideoKeyFrameUtil.getFrameAtTime(segmentVideoModel.path, 0L);
                                        if (bitmap != null) {
                                            Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 72, 128, true);
                                            if (newBitmap != null) {
                                                imagePath = YPBitmapUtils.saveBitmap(newBitmap, FileUtils.getAppDir("cover").getAbsolutePath());
                                                newBitmap.recycle();
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.e("BaseActivity", "subscribe: " + e.getMessage());
                        }
                        if (sharePresenter != null) {
                            sharePresenter.requestShareInfo(6, publishedVideoId, imagePath, shareType);
                        }
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
            }
        }

        @Override
        public void onFailure(Throwable t) {
            // Records the upload failure for a retry; share mode gives up with a toast, and the
            // other modes open the failure page.
            if (activityCompileProgressLayout != null) {
                activityCompileProgressLayout.setVisibility(View.GONE);
            }
            uploadFailed = true;
            if (operateType == 200) {
                SystemUtils.showToast(getString(R.string.upload_fail));
                finish();
            } else {
                showPublishFailure();
            }
        }

        /**
         * Called on connection and on an upload retry, and does nothing without a binder.
         * Otherwise it asks the service to publish and resets the display to 60%, the point where
         * compile progress ends.
         */
        public void startUpload() {
            if (binder != null) {
                binder.publish();
            } else {
                return;
            }
            if (activityCompileProgressLayout != null) {
                if (activityCompileLoadingProgressText != null) {
                    activityCompileLoadingProgress.setProgress(0.6f);
                    activityCompileLoadingProgressText.setText("60%");
                }
                activityCompileProgressLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showShareError(String msg, int shareId) {
        if (!isContentViewSet()) {
            return;
        }
        if (activityCompileProgressLayout != null) {
            activityCompileProgressLayout.setVisibility(View.GONE);
        }

        // Share ids 100 and 101 match the account-publishing operate types that syncAdvertiser is
        // given, so they are handled as sync failures that the failure page can retry.
        if (shareId == 100 || shareId == 101) {
            syncFailed = true;
            showPublishFailure();

            // A sync failure is reported as three events: the sync state, the distribution receipt
            // and the upload receipt, each carrying user and device details and the error message.
            UILog.builder("ad_video_upload_syn_ad_state")
                    .putString("state", "失败")
                    .build()
                    .report();

            UILog.builder("ad_distribute_video_response") // 分发回执
                    .putString("email_name", UserSp.getInstance().getAdEmail())
                    .putString("phone_number", UserSp.getInstance().getAdPhoneNumber())
                    .putInt("os_version", Build.VERSION.SDK_INT)
                    .putString("device_type", SystemUtils.getDeviceType(BaseConfig.getApplication()))
                    .putString("page", "视频制作页 ") // 切勿写错 这里有空格
                    .putString("error_msg", msg)
                    .putString("status", "failure")
                    .putString("api", "sync_advertiser")
                    .build()
                    .report();

            UILog.builder("ad_upload_video_commit") // 上传回执
                    .putString("user_id", String.valueOf(UserSp.getInstance().getAccountId()))
                    .putString("advertiser_name", UserSp.getInstance().getAdName())
                    .putString("agent_name", UserSp.getInstance().getAdDisplayName())
                    .putString("email_name", UserSp.getInstance().getAdEmail())
                    .putString("phone_number", UserSp.getInstance().getAdPhoneNumber())
                    .putInt("os_version", Build.VERSION.SDK_INT)
                    .putString("device_type", SystemUtils.getDeviceType(BaseConfig.getApplication()))
                    .putString("error_msg", msg)
                    .putString("upload_status", "failure")
                    .build()
                    .report();
        } else {
            // For other share ids, only the message is shown.
            SystemUtils.showToast(msg);
        }
    }

    @Override
    public void showLoading() {

    }

    /**
     * The operateType parameter shadows the field, and the parameter is what gets forwarded; this
     * page closes after handing the share info to the proxy view.
     */
    @Override
    public void shareToChannel(ShareInfoResModel shareInfo, byte[] imageBytes, int operateType) {
        if (!isContentViewSet()) {
            return;
        }
        if (shareView != null) {
            shareView.shareToChannel(shareInfo, imageBytes, operateType);
        }
        finish();
    }

    @Override
    public void onSyncSuccess(String videoId) {
        // Final step of account publishing: it reports the success events, fills the bar, opens
        // the success page with the model, video id and advertiser ids, saves the draft and closes
        // this page.
        if (!isContentViewSet()) {
            return;
        }
        UILog.builder("ad_distribute_video_response") // 分发回执
                .putString("email_name", UserSp.getInstance().getAdEmail())
                .putString("phone_number", UserSp.getInstance().getAdPhoneNumber())
                .putInt("os_version", Build.VERSION.SDK_INT)
                .putString("device_type", SystemUtils.getDeviceType(BaseConfig.getApplication()))
                .putString("video_id", videoId)
                .putString("page", "视频制作页 ") // 切勿写错 这里有空格
                .putString("status", "success")
                .putString("api", "sync_advertiser")
                .build()
                .report();

        UILog.builder("ad_video_upload_syn_ad_state")
                .putString("state", "成功")
                .putString("video_id", videoId)
                .build()
                .report();

        if (activityCompileLoadingProgress != null) {
            activityCompileLoadingProgress.setProgress(1);
        }
        if (activityCompileProgressLayout != null) {
            activityCompileProgressLayout.setVisibility(View.GONE);
        }

        reportPublishAnalytics(videoId);

        ARouter.getInstance().build("/video/view/activity/PublishSuccessActivity")
                .withObject("videoModel", videoModel)
                .withString("videoId", videoId)
                .withStringArrayList("selectAdvertiserIds", selectAdvertiserIds)
                .navigation();
        // 发布后状态改为已发布
        if (videoModel.draftType != 4) {
            // Draft type 4 stays as it is; every other type becomes 1 before the draft is saved.
            videoModel.draftType = 1;
        }
        BusinessUtils.saveDraft(videoModel, null);
        finish();
    }

    /**
     * Opens the success page in failure mode with request code 1234; onActivityResult does not
     * check that code and reads only the result code and the retry extra.
     */
    private void showPublishFailure() {
        ARouter.getInstance().build("/video/view/activity/PublishSuccessActivity")
                .withObject("videoModel", videoModel)
                .withBoolean("isFail", true)
                .navigation(PublishCompileActivity.this, 1234);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Retry order: a compile failure recompiles; otherwise an upload failure publishes again
        // through the existing binder; otherwise a sync failure reruns the sync at 99% with the
        // stored videoId. Any other result, including a retry with no flag set, closes the page.
        if (resultCode == RESULT_OK) {
            boolean isRetry = false;
            if (data != null) {
                isRetry = data.getBooleanExtra("retry", false);
            }
            if (isRetry) {
                if (compileFailed) {
                    compileFailed = false;
                    startCompile();
                    return;
                } else if (uploadFailed) {
                    if (serviceConnection != null) {
                        uploadFailed = false;
                        serviceConnection.startUpload();
                        return;
                    }
                } else if (syncFailed) {
                    if (previewPresenter != null) {
                        syncFailed = false;
                        if (activityCompileLoadingProgress != null) {
                            activityCompileLoadingProgress.setProgress(0.99f);
                        }
                        if (activityCompileLoadingProgressText != null) {
                            activityCompileLoadingProgressText.setText("99%");
                        }
                        previewPresenter.syncAdvertiser(videoModel, videoId, selectAdvertiserIds, operateType);
                        return;
                    }
                }
                finish();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * In save-local mode, the back button deletes the file at videoPublishPath before closing; the
     * other modes keep their output.
     */
    @OnClick({R2.id.activity_compile_back})
    public void onClick(View view) {
        if (view.getId() == R.id.activity_compile_back) {
            if (operateType == 300 && !TextUtils.isEmpty(videoModel.videoPublishPath)) {
                File f = new File(videoModel.videoPublishPath);
                if (f.exists()) {
                    f.delete();
                }
            }
            finish();
        }
    }

    /**
     * Reports the first segment's source, the upload receipt and a video-info event. Optional
     * fields are added only when their joined string is non-empty, so empty sticker, effect or
     * transition lists add nothing.
     */
    private void reportPublishAnalytics(String videoId) {
        if ("record".equals(videoModel.videoList.get(0).videoFrom)) {
            UILog.builder("video_ad_1").build().report();
        } else if ("upload".equals(videoModel.videoList.get(0).videoFrom)) {
            UILog.builder("video_ad_2").build().report();
        }

        UILog.builder("ad_upload_video_commit") // 上传回执
                .putString("user_id", String.valueOf(UserSp.getInstance().getAccountId()))
                .putString("advertiser_name", UserSp.getInstance().getAdName())
                .putString("agent_name", UserSp.getInstance().getAdDisplayName())
                .putString("email_name", UserSp.getInstance().getAdEmail())
                .putString("phone_number", UserSp.getInstance().getAdPhoneNumber())
                .putInt("os_version", Build.VERSION.SDK_INT)
                .putString("device_type", SystemUtils.getDeviceType(BaseConfig.getApplication()))
                .putString("upload_status", "success")
                .build()
                .report();

        UILog.Builder builder = UILog.builder("ad_upload_video_info") // 视频信息
                .putString("video_id", videoId)
                .putString("user_id", String.valueOf(UserSp.getInstance().getAccountId()))
                .putString("advertiser_name", UserSp.getInstance().getAdName())
                .putString("agent_name", UserSp.getInstance().getAdDisplayName())
                .putString("email_name", UserSp.getInstance().getAdEmail())
                .putString("phone_number", UserSp.getInstance().getAdPhoneNumber())
                .putInt("os_version", Build.VERSION.SDK_INT)
                .putString("device_type", SystemUtils.getDeviceType(BaseConfig.getApplication()))
                .putInt("video_total_duration", videoModel.computePlayDuration())
                .putInt("video_original_num", videoModel.computeOriginVideoCount())
                .putInt("video_shoot_num", countRecordVideos())
                .putInt("video_album_num", countUploadVideos())
                .putInt("short_shot_total_num", countShortVideos())
                .putInt("split_screen_num", countSplitScreenVideos())
                ;
        // Each helper is called once for the check and again for the value; both calls read only
        // videoModel, so they return the same string.
        if (!TextUtils.isEmpty(getSmoothSkinLevels())) {
            builder.putString("buffing_num", getSmoothSkinLevels());
        }
        if (!TextUtils.isEmpty(getBigEyeLevels())) {
            builder.putString("eye_face_num", getBigEyeLevels());
        }
        if (!TextUtils.isEmpty(getSceneUsedFlags())) {
            builder.putString("scene_used", getSceneUsedFlags());
        }
        if (!TextUtils.isEmpty(getShootFilterIds())) {
            builder.putString("shoot_filter_selectId", getShootFilterIds())
                    .putString("shoot_filter_name", getShootFilterNames());
        }
        if (!TextUtils.isEmpty(getEffectIds())) {
            builder.putString("effect_id", getEffectIds())
                    .putString("effect_name", getEffectNames())
                    .putInt("effect_total_num", getEffectCount())
            ;
        }
        if (!TextUtils.isEmpty(getMusicIds())) {
            builder.putString("music_id", getMusicIds())
                    .putString("music_name", getMusicNames())
                    .putInt("music_number", getMusicCount())
            ;
        }
        if (videoModel != null && videoModel.wholeFilterModel != null) {
            builder.putString("edit_filter_selectId", videoModel.wholeFilterModel.leftFilterName)
                    .putString("edit_filter_name",videoModel.wholeFilterModel.name);
        }
        if (!TextUtils.isEmpty(getTransitionIds())) {
            builder.putString("transitions_name", getTransitionNames())
                    .putString("transitions_id", getTransitionIds())
            ;
        }
        // Type 1 stickers are reported as pasters together with the total sticker count, and type
        // 0 stickers as captions.
        if (!TextUtils.isEmpty(getStickerIdsByType(1))) {
            builder.putString("paster_id", getStickerIdsByType(1))
                    .putString("paster_name", getStickerNamesByType(1))
                    .putInt("paster_total_num", getStickerCount())
            ;
        }
        if (!TextUtils.isEmpty(getStickerIdsByType(0))) {
            builder.putString("caption_id", getStickerIdsByType(0))
                    .putString("caption_name", getStickerNamesByType(0))
            ;
        }
        // Template fields are added only when the md5 is set and neither the md5 nor the id equals
        // its TemplateModel NONE constant.
        if (videoModel != null && videoModel.templateMd5 != null && !TemplateModel.NONE_MD5.equals(videoModel.templateMd5) && !TemplateModel.NONE_ID.equals(videoModel.templateId)) {
            builder.putString("theme_id", videoModel.templateId)
                    .putString("theme_name",videoModel.templateName)
            ;
        }
        if (videoModel != null && videoModel.audioList != null && !videoModel.audioList.isEmpty()) {
            builder.putInt("dub_count", videoModel.audioList.size());
        }

        // A null model is reported as vertical.
        if (videoModel != null) {
            if (videoModel.orientation() == 1) {
                builder.putString("video_ratio", "vertical");
            } else {
                builder.putString("video_ratio", "horizontal");
            }
        } else {
            builder.putString("video_ratio", "vertical");
        }

        builder.build().report();
    }

    /**
     * Counts null entries as well; an absent list gives 0.
     */
    private int getMusicCount() {
        if (videoModel != null && videoModel.musicList != null) {
            return videoModel.musicList.size();
        }
        return 0;
    }

    /**
     * Joins the ids with commas between items and none at the end, and a null entry leaves an
     * empty slot; for example, [a, null, b] gives "a,,b". Returns null for a missing or empty
     * list.
     */
    private String getMusicIds() {
        if (videoModel != null && videoModel.musicList != null && !videoModel.musicList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < videoModel.musicList.size(); i++) {
                SegmentMusicModel musicModel = videoModel.musicList.get(i);
                if (musicModel != null) {
                    sb.append(musicModel.id);
                }
                if (i < videoModel.musicList.size() - 1) {
                    sb.append(",");
                }
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Same joining as getMusicIds, using names; the positions line up with the ids.
     */
    private String getMusicNames() {
        if (videoModel != null && videoModel.musicList != null && !videoModel.musicList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < videoModel.musicList.size(); i++) {
                SegmentMusicModel musicModel = videoModel.musicList.get(i);
                if (musicModel != null) {
                    sb.append(musicModel.name);
                }
                if (i < videoModel.musicList.size() - 1) {
                    sb.append(",");
                }
            }
            return sb.toString();
        }
        return null;
    }

    private int getStickerCount() {
        if (videoModel != null && videoModel.stickerList != null) {
            return videoModel.stickerList.size();
        }
        return 0;
    }

    //type 1:贴纸 0:字幕
    private String getStickerNamesByType(int type) {
        if (videoModel != null && videoModel.stickerList != null && !videoModel.stickerList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < videoModel.stickerList.size(); i++) {
                StickerModel stickerModel = videoModel.stickerList.get(i);
                if (stickerModel != null && type == stickerModel.type) {
                    sb.append(stickerModel.name);
                    sb.append(",");
                }
            }
            return sb.toString();
        }
        return null;
    }

    //type 1:贴纸 0:字幕
    private String getStickerIdsByType(int type) {
        if (videoModel != null && videoModel.stickerList != null && !videoModel.stickerList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < videoModel.stickerList.size(); i++) {
                StickerModel stickerModel = videoModel.stickerList.get(i);
                if (stickerModel != null && type == stickerModel.type) {
                    sb.append(stickerModel.stickerId);
                    sb.append(",");
                }
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * 获取特效id
     */
    private String getEffectIds() {
        if (videoModel != null) {
            StringBuilder sb = new StringBuilder();

            if (videoModel.filterEffectList != null && !videoModel.filterEffectList.isEmpty()) {
                for (int i = 0; i < videoModel.filterEffectList.size(); i++) {
                    EffectPointModel effectPointModel = videoModel.filterEffectList.get(i);
                    if (effectPointModel != null) {
                        sb.append(effectPointModel.getKey());
                    }
                    if (i < videoModel.filterEffectList.size() - 1) {
                        sb.append(",");
                    }
                }
            }

            return sb.toString();
        }
        return null;
    }

    /**
     * 获取特效名称
     */
    private String getEffectNames() {
        if (videoModel != null) {
            StringBuilder sb = new StringBuilder();
            if (videoModel.filterEffectList != null && !videoModel.filterEffectList.isEmpty()) {
                for (int i = 0; i < videoModel.filterEffectList.size(); i++) {
                    EffectPointModel effectPointModel = videoModel.filterEffectList.get(i);
                    if (effectPointModel != null) {
                        sb.append(effectPointModel.getName());
                    }
                    if (i < videoModel.filterEffectList.size() - 1) {
                        sb.append(",");
                    }
                }
            }

            return sb.toString();
        }
        return null;
    }

    /**
     * 获取特效数量
     */
    private int getEffectCount() {
        int effectNumber = 0;
        if (videoModel != null) {
            if (videoModel.filterEffectList != null && !videoModel.filterEffectList.isEmpty()) {
                effectNumber += videoModel.filterEffectList.size();
            }
        }
        return effectNumber;
    }

    /**
     * 获取拍摄滤镜名称
     */
    private String getShootFilterNames() {
        if (videoModel != null && videoModel.videoList != null && !videoModel.videoList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < videoModel.videoList.size(); i++) {
                SegmentVideoModel segmentVideoModel = videoModel.videoList.get(i);
                if (segmentVideoModel != null) {
                    sb.append(segmentVideoModel.shootFilterName);
                }
                if (i < videoModel.videoList.size() - 1) {
                    sb.append(",");
                }
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * 获取拍摄滤镜id
     */
    private String getShootFilterIds() {
        if (videoModel != null && videoModel.videoList != null && !videoModel.videoList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < videoModel.videoList.size(); i++) {
                SegmentVideoModel segmentVideoModel = videoModel.videoList.get(i);
                if (segmentVideoModel != null) {
                    sb.append(segmentVideoModel.shootFilterId);
                }
                if (i < videoModel.videoList.size() - 1) {
                    sb.append(",");
                }
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * 获取美颜大眼
     */
    private String getBigEyeLevels() {
        if (videoModel != null && videoModel.videoList != null && !videoModel.videoList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < videoModel.videoList.size(); i++) {
                SegmentVideoModel segmentVideoModel = videoModel.videoList.get(i);
                if (segmentVideoModel != null) {
                    sb.append(segmentVideoModel.bigEyeLevel);
                }
                if (i < videoModel.videoList.size() - 1) {
                    sb.append(",");
                }
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * 获取美颜磨皮级别
     */
    private String getSmoothSkinLevels() {
        if (videoModel != null && videoModel.videoList != null && !videoModel.videoList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < videoModel.videoList.size(); i++) {
                SegmentVideoModel segmentVideoModel = videoModel.videoList.get(i);
                if (segmentVideoModel != null) {
                    sb.append(segmentVideoModel.smoothSkinLevel);
                }
                if (i < videoModel.videoList.size() - 1) {
                    sb.append(",");
                }
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * 获取场景使用情况
     */
    public String getSceneUsedFlags() {
        if (videoModel != null && videoModel.videoList != null && !videoModel.videoList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < videoModel.videoList.size(); i++) {
                SegmentVideoModel segmentVideoModel = videoModel.videoList.get(i);
                if (segmentVideoModel != null) {
                    sb.append(segmentVideoModel.isUseScene ? "use" : "notuse");
                }
                if (i < videoModel.videoList.size() - 1) {
                    sb.append(",");
                }
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * 转场id
     */
    public String getTransitionIds() {
        if (videoModel != null && videoModel.videoList != null && !videoModel.videoList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < videoModel.videoList.size(); i++) {
                SegmentVideoModel segmentVideoModel = videoModel.videoList.get(i);
                if (segmentVideoModel.transitionModel != null && segmentVideoModel.transitionModel.mode != 3) {
                    sb.append(segmentVideoModel.transitionModel.uuid);
                    sb.append(",");
                }
            }
            return sb.toString();
        }
        return null;
    }

    //获取转场名称
    public String getTransitionNames() {
        if (videoModel != null && videoModel.videoList != null && !videoModel.videoList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < videoModel.videoList.size(); i++) {
                SegmentVideoModel segmentVideoModel = videoModel.videoList.get(i);
                if (segmentVideoModel.transitionModel != null && segmentVideoModel.transitionModel.mode != 3) {
                    sb.append(segmentVideoModel.transitionModel.name);
                    sb.append(",");
                }
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * 计算拍摄视频的数量
     */
    public int countRecordVideos() {
        int count = 0;
        if (videoModel != null) {
            if (videoModel.videoList != null) {
                for (SegmentVideoModel segment : videoModel.videoList) {
                    if ("record".equals(segment.videoFrom)) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * 计算上传视频的数量
     */
    public int countUploadVideos() {
        int count = 0;
        if (videoModel != null) {
            if (videoModel.videoList != null) {
                for (SegmentVideoModel segment : videoModel.videoList) {
                    if ("upload".equals(segment.videoFrom)) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * 计算小视频的数量
     */
    public int countShortVideos() {
        int count = 0;
        if (videoModel != null) {
            if (videoModel.videoList != null) {
                for (SegmentVideoModel segment : videoModel.videoList) {
                    if ("shorv".equals(segment.videoFrom)) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * 计算分屏视频的数量
     */
    private int countSplitScreenVideos() {
        int count = 0;
        if (videoModel != null) {
            if (videoModel.videoList != null) {
                for (SegmentVideoModel segment : videoModel.videoList) {
                    if ("split_screen".equals(segment.videoFrom)) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    @Override
    public void finish() {
        if (videoEditor != null) {
            videoEditor.release();
        }
        super.finish();
    }

    /**
     * 保存到本地
     */
    private void saveToGallery() {
        YPDefaultTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    ContentValues values = new ContentValues();

                    values.put(MediaStore.Video.Media.DISPLAY_NAME,"");
                    if (videoEditor != null) {
                        values.put(MediaStore.Video.Media.WIDTH,videoEditor.getVideoWidth());
                        values.put(MediaStore.Video.Media.HEIGHT,videoEditor.getVideoHeight());
                        values.put(MediaStore.Video.Media.DURATION,videoEditor.getDuration());
                    }
                    values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                    values.put(MediaStore.Video.Media.RELATIVE_PATH, SystemUtils.getString(R.string.app_album_name));

                    ContentResolver resolver = getContentResolver();
                    Uri uri = null;
                    FileInputStream inputStream;
                    FileOutputStream targetStream;
                    ParcelFileDescriptor pfd;
                    try {
                        uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        // When MediaStore returns no uri, the method returns without navigating or
                        // closing.
                        if (uri == null) {
                            return;
                        }
                        byte[] buffer = new byte[1024*1024];
                        pfd = resolver.openFileDescriptor(uri, "w");
                        if (pfd != null) {
                            targetStream = new FileOutputStream(pfd.getFileDescriptor());
                            inputStream = new FileInputStream(videoModel.videoPublishPath);
                            int numBytesRead;
                            while ((numBytesRead = inputStream.read(buffer)) != -1) {
                                targetStream.write(buffer,0,numBytesRead);
                            }
                            targetStream.flush();
                        }
                        navigateToLocalFinish();
                    } catch (Exception e) {
                        Log.e("BaseActivity", "Failed to insert media file", e);
                        if (uri != null) {
                            resolver.delete(uri,null,null);
                        }
                        finish();
                    }

                } else {
                    MediaScannerConnection.scanFile(PublishCompileActivity.this,
                            new String[] {videoModel.videoPublishPath},
                            new String[] {"video/mp4"},
                            new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            navigateToLocalFinish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens the local-finish page with the model and closes this one; it is reached after the
     * gallery copy or the media scan.
     */
    private void navigateToLocalFinish() {
        ARouter.getInstance().build("/video/view/activity/PublishLocalFinishActivity").withObject("videoModel", videoModel).navigation();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Does the same as the back button in onClick: in save-local mode the output file is
        // removed before leaving.
        if (operateType == 300 && !TextUtils.isEmpty(videoModel.videoPublishPath)) {
            File f = new File(videoModel.videoPublishPath);
            if (f.exists()) {
                f.delete();
            }
        }
        super.onBackPressed();
    }
}
