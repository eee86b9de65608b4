/*
 * Implements the factory with a Retrofit GET for the upload configuration and a TTVideoUploader
 * run wrapped in a ProgressiveFuture. The uploader is configured and started inside the future's
 * instance initializer, so createFuture returns a future whose upload is already running. The
 * uploader's callbacks drive the future: progress callbacks call setProgress. The completion
 * callback either completes the future with the configuration, which now carries the new video id,
 * or fails it with the result code.
 */
package com.bytedance.ad.videotool.video.view.publish.service;

import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.model.response.UploadVideoConfig;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.utils.L;
import com.ss.ttuploader.TTVideoUploader;

import io.reactivex.Observable;

import retrofit2.http.GET;

public class ShortVideoFutureFactoryTTUploader extends AbstractFutureFactory {


    public interface CreateAwemeApi {
        @GET("video_capture/api/server/init/")
        Observable<BaseResModel<UploadVideoConfig>> getUploadAuthKeyConfig();
    }

    /**
     * The Retrofit proxy is built once per factory instance, when this field is initialized.
     */
    private CreateAwemeApi api = YPNetUtils.getRetrofit().create(CreateAwemeApi.class);

    @Override
    public Observable<BaseResModel<UploadVideoConfig>> fetchUploadConfig() {
        return api.getUploadAuthKeyConfig();
    }

    @Override
    public ProgressiveFuture<UploadVideoConfig> createFuture(VideoModel videoModel, UploadVideoConfig uploadVideoConfig) {
        // Uses the model's publish path as the file to upload and its cover time as the poster
        // position.
        return createUploadFuture(videoModel.videoPublishPath, videoModel.videoCoverTime, uploadVideoConfig);
    }

    public ProgressiveFuture<UploadVideoConfig> createUploadFuture(final String videoPath, final float videoCoverTime, final UploadVideoConfig config) {
        return new ProgressiveFuture<UploadVideoConfig>() {
            {
                // An exception thrown while building or starting the uploader fails the future
                // instead of escaping createUploadFuture.
                try {
                    TTVideoUploader mVideoUploader = new TTVideoUploader();

                    mVideoUploader.setListener(new TTVideoUploader.TTVideoUploaderListener() {
                        @Override
                        public void onInfoCallback(TTVideoUploader.TTVideoInfoEvent ttVideoInfoEvent, Object o) {
                            switch (ttVideoInfoEvent) {
                                case START: {
                                    L.logInfo("upload", "upload video start.");
                                    break;
                                }
                                case ERROR: {
                                    // The ERROR event's payload is cast to String for logging.
                                    // START is only logged, and any other event is ignored.
                                    String error = (String) o;
                                    L.logInfo("upload", "upload video error: " + error);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onProgressCallback(long current, long all) {
                            // Maps uploaded bytes into the range 30 to 100. For example, 50 of 200
                            // bytes gives 30 + 0.25 * 70 = 47.5, which the int cast truncates to
                            // 47.
                            int progress = (int) (30.0 + (double) current / all * 70.0);
                            setProgress(progress);
                            L.logInfo("upload", "progress: " + progress);

                        }

                        @Override
                        public void onCompleteCallback(TTVideoUploader.UploadState state, String vid, int code) {
                            // The vid is stored on the config before the code is checked, and
                            // Publisher reads it from the completed value.
                            config.videoId = vid;
                            if (code == 0) {
                                set(config);
                            } else {
                                // The failure carries only the numeric code; the upload state
                                // argument is not used.
                                setException(new Exception("Upload Video failed. Code: " + code));
                            }
                        }
                    });

                    // Slice, retry, timeout, host and credential settings come from the fetched
                    // configuration, while the file retry count and the socket count are fixed at
                    // 1.
                    mVideoUploader.setMaxFailTime(config.maxFailTime);

                    mVideoUploader.setSliceSize(config.sliceSize);

                    mVideoUploader.setFileUploadDomain(config.fileHostName);
                    mVideoUploader.setVideoUploadDomain(config.videoHostName);

                    mVideoUploader.setSliceTimeout(config.sliceTimeout);
                    mVideoUploader.setSliceReTryCount(config.sliceRetryCount);

                    mVideoUploader.setPoster(videoCoverTime);
                    mVideoUploader.setPathName(videoPath);
                    mVideoUploader.setFileRetryCount(1);
                    mVideoUploader.setMaxFailTime(config.maxFailTime);
                    mVideoUploader.setUserKey(config.appKey);
                    mVideoUploader.setAuthorization(config.authorization);
                    mVideoUploader.setSocketNum(1);

                    // start is called last, after the listener and all settings are in place.
                    mVideoUploader.start();
                } catch (Exception e) {
                    setException(e);
                }
            }
        };
    }
}
