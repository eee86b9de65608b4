/*
 * Sends a video's metadata and the chosen advertiser ids to the sync endpoint and reports the
 * result to its view. syncAdvertiser builds an ordered map of strings from the model and runs the
 * request on the io scheduler. It observes the result on the Android main thread. A response code
 * of 0 calls onSyncSuccess with the video id, while any other code or a stream error calls
 * showShareError with the caller's errorType.
 */
package com.bytedance.ad.videotool.video.view.publish.pre;

import android.text.TextUtils;

import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.video.api.VideoApi;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PublishPreviewPresenter implements PublishPreviewContract.Presenter {

    private PublishPreviewContract.View view;

    public PublishPreviewPresenter(PublishPreviewContract.View view) {
        this.view = view;
    }

    @Override
    public void detach() {

    }

    @Override
    public void syncAdvertiser(VideoModel videoModel, final String videoId, ArrayList<String> selectAdvertiserIds,final int errorType) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // video_id is always sent, even when videoModel is null and no other keys are added.
        map.put("video_id", videoId);
        if (videoModel != null) {
            if (!TextUtils.isEmpty(videoModel.videoName)) {
                map.put("video_name", videoModel.videoName);
            }
            if (videoModel.musicList != null && !videoModel.musicList.isEmpty()) {
                // Only the first music entry's id is sent.
                map.put("music_key", videoModel.musicList.get(0).id);
            }
            // The flags are sent as the strings "true" or "false".
            map.put("has_used_shot",Boolean.valueOf(videoModel.useShoot).toString());
            map.put("has_used_edit",Boolean.valueOf(videoModel.useEdit).toString());
            // A draftType of 4 maps to "1", and every other value maps to "0": a draftType of 1 is
            // sent as "0".
            map.put("video_source",videoModel.draftType == 4 ? "1":"0");
        }
        YPNetUtils.getService(VideoApi.class).syncAdvertiserService(map, selectAdvertiserIds)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The Observer is raw, so each item is cast to BaseResModel here.
                        handleResponse((BaseResModel) o);
                    }


                    public void handleResponse(BaseResModel model) {
                        if (model.code == 0) {
                            view.onSyncSuccess(videoId);
                        } else {
                            view.showShareError(model.msg,errorType);
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        // The exception message is passed as-is and may be null.
                        view.showShareError(e.getMessage(),errorType);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
