/*
 * Drives one video publish in two stages. It fetches an upload configuration from the factory on
 * an IO thread, then, on the main thread, hands that configuration to the factory's upload future
 * and forwards the future's progress and result to the callbacks. Callbacks are wrapped in
 * MainThreadCallbacks, so every client notification is reposted to the main thread. Each stage
 * also reports a success or failure analytics event with account and device fields. A null
 * callbacks argument is allowed, and every notification is then skipped.
 */
package com.bytedance.ad.videotool.video.view.publish.service;

import android.annotation.SuppressLint;
import android.os.Build;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.model.response.UploadVideoConfig;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class Publisher {
    /**
     * Progress shown to clients passes through this calculator with a stage number: 2 with value 0
     * before the configuration request, and 1 with the future's progress during the upload.
     */
    private ProgressCalculator calculator = new ProgressCalculator();

    /**
     * Stays null when the constructor was given null callbacks, so every use checks for null
     * first.
     */
    private Callbacks callbacks;

    private final AbstractFutureFactory futureFactory;


    public Publisher(AbstractFutureFactory futureFactory, Callbacks callbacks) {
        this.futureFactory = futureFactory;
        if (callbacks != null) {
            this.callbacks = new MainThreadCallbacks(callbacks);
        }
    }

    public void publish(final VideoModel videoModel) {
        // A null model fails at once with a null throwable, and no configuration is fetched.
        if(videoModel == null){
            if (callbacks != null) {
                callbacks.onFailure(null);
            }
        } else {
            requestUploadConfig(videoModel);
        }
    }

    public void release(){

    }

    @SuppressLint("CheckResult")
    void requestUploadConfig(final VideoModel videoModel) {
        if (callbacks != null) {
            // First-stage progress is reported before the request, so clients see activity while
            // the configuration loads.
            callbacks.onProgress(calculator.calculate(2, 0));
        }
        // The request runs on an IO scheduler and both consumers run on the main thread, so
        // uploadToCdn is also started from the main thread.
        futureFactory.fetchUploadConfig()
                .subscribeOn(Schedulers.io())//请求网络
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResModel<UploadVideoConfig>>() {
                    @Override
                    public void accept(BaseResModel<UploadVideoConfig> uploadVideoConfigBaseResModel) throws Exception {
                        // A non-zero code is thrown, so it reaches the error consumer below and no
                        // upload starts.
                        if (uploadVideoConfigBaseResModel.code != 0) {
                            throw new Exception(uploadVideoConfigBaseResModel.msg);
                        }
                        // The authentication success event is sent only after uploadToCdn returns,
                        // which means the configuration was accepted and the upload future was
                        // created. If uploadToCdn throws, RxJava passes the exception to the error
                        // consumer below.
                        uploadToCdn(videoModel, uploadVideoConfigBaseResModel.data);
                        //上报鉴权
                        UILog.builder("ad_upload_video_authentication")
                                .addParam("user_id", UserSp.getInstance().getAccountId())
                                .addParam("advertiser_name", UserSp.getInstance().getAdName())
                                .addParam("agent_name", UserSp.getInstance().getAdDisplayName())
                                .addParam("email_name", UserSp.getInstance().getAdEmail())
                                .addParam("phone_number", UserSp.getInstance().getAdPhoneNumber())
                                .addParam("os_version", Build.VERSION.SDK_INT)
                                .addParam("device_type", SystemUtils.getDeviceType(BaseConfig.getApplication()))
                                .addParam("upload_status", "success")
                                .build()
                                .report();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Reached for network errors, a non-zero response code, and anything
                        // thrown by the success consumer. The report writes the text null when no
                        // throwable is given.
                        if (callbacks != null) {
                            callbacks.onFailure(throwable);
                        }
                        //上报鉴权
                        UILog.builder("ad_upload_video_authentication")
                                .addParam("user_id", UserSp.getInstance().getAccountId())
                                .addParam("advertiser_name", UserSp.getInstance().getAdName())
                                .addParam("agent_name", UserSp.getInstance().getAdDisplayName())
                                .addParam("email_name", UserSp.getInstance().getAdEmail())
                                .addParam("phone_number", UserSp.getInstance().getAdPhoneNumber())
                                .addParam("os_version", Build.VERSION.SDK_INT)
                                .addParam("device_type", SystemUtils.getDeviceType(BaseConfig.getApplication()))
                                .addParam("error_msg", throwable != null?throwable.getMessage():"null")
                                .addParam("upload_status", "failure")
                                .build()
                                .report();
                    }
                });
    }

    /**
     * Creates the upload future and attaches two listeners on MainThreadExecutor.executor: one for
     * the final result and one that relays progress.
     */
    void uploadToCdn(final VideoModel videoModel, UploadVideoConfig uploadVideoConfigData) {
        final ProgressiveFuture<UploadVideoConfig> future = futureFactory.createFuture(videoModel, uploadVideoConfigData);
        Futures.addCallback(future, new FutureCallback<UploadVideoConfig>() {
            @Override
            public void onSuccess(UploadVideoConfig config) {
                if (callbacks != null) {
                    // The video id is read from the completed config;
                    // ShortVideoFutureFactoryTTUploader stores the uploader's vid on that config
                    // before completing the future.
                    callbacks.onSuccess(config.videoId);
                }
                UILog.builder("ad_upload_video_cdn")
                        .addParam("user_id", UserSp.getInstance().getAccountId())
                        .addParam("advertiser_name", UserSp.getInstance().getAdName())
                        .addParam("agent_name", UserSp.getInstance().getAdDisplayName())
                        .addParam("email_name", UserSp.getInstance().getAdEmail())
                        .addParam("phone_number", UserSp.getInstance().getAdPhoneNumber())
                        .addParam("os_version", Build.VERSION.SDK_INT)
                        .addParam("device_type", SystemUtils.getDeviceType(BaseConfig.getApplication()))
                        .addParam("upload_status", "success")
                        .build()
                        .report();
            }

            @Override
            public void onFailure(Throwable t) {
                if (callbacks != null) {
                    callbacks.onFailure(t);
                    // Unlike onSuccess, this failure event is reported only when callbacks exist.
                    UILog.builder("ad_upload_video_cdn")
                            .addParam("user_id", UserSp.getInstance().getAccountId())
                            .addParam("advertiser_name", UserSp.getInstance().getAdName())
                            .addParam("agent_name", UserSp.getInstance().getAdDisplayName())
                            .addParam("email_name", UserSp.getInstance().getAdEmail())
                            .addParam("phone_number", UserSp.getInstance().getAdPhoneNumber())
                            .addParam("os_version", Build.VERSION.SDK_INT)
                            .addParam("device_type", SystemUtils.getDeviceType(BaseConfig.getApplication()))
                            .addParam("error_msg", t != null?t.getMessage():"null")
                            .addParam("upload_status", "failure")
                            .build()
                            .report();
                }
            }
        }, MainThreadExecutor.executor);

        // The listener reads the future's current value instead of receiving it, so a run delayed
        // on the executor reports the newest progress, mapped through calculator stage 1.
        future.addProgressListener(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null) {
                    callbacks.onProgress(calculator.calculate(1, future.getProgress()));
                }
            }
        }, MainThreadExecutor.executor);
    }


}
