/*
 * Supplies the two steps a Publisher runs in order: fetch an upload configuration, then create the
 * future that uploads a video with that configuration.
 */
package com.bytedance.ad.videotool.video.view.publish.service;

import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.model.response.UploadVideoConfig;
import com.bytedance.ad.videotool.editjni.model.VideoModel;

import io.reactivex.Observable;

public abstract class AbstractFutureFactory {
    public abstract Observable<BaseResModel<UploadVideoConfig>> fetchUploadConfig();

    public abstract ProgressiveFuture<UploadVideoConfig> createFuture(VideoModel videoModel, UploadVideoConfig uploadVideoConfig);
}
