/*
 * Fetches share info for a channel and passes it to the view, with an optional thumbnail.
 * requestShareInfo shows loading, calls the share-info endpoint on an io thread and handles the
 * reply on the main thread. A successful reply gets the video id copied into it. If the image path
 * names an existing file, the image is decoded and compressed on an io thread and its bytes go to
 * view.shareToChannel; otherwise the view receives a null image. A failed reply or request goes to
 * view.showShareError instead.
 */
package com.bytedance.ad.videotool.base.view.fragement;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.api.BaseApi;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.model.response.ShareInfoResModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPBitmapUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class ShareDialogPresenter implements ShareDialogContract.Presenter {

    /**
     * Receives every result; it is set once, by the constructor.
     */
    ShareDialogContract.View view;

    public ShareDialogPresenter(ShareDialogContract.View view) {
        this.view = view;
    }

    @Override
    public void requestShareInfo(final int id, final String videoId, final String imagePath, final int channel) {

        if (view != null) {
            view.showLoading();
        }
        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) makes
        // every callback below run on the main thread, where it can update views.
        YPNetUtils.getService(BaseApi.class)
                .fetchShareInfoService(id, videoId, channel)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel<ShareInfoResModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResModel<ShareInfoResModel> model) {
                        // Success means code 0 with non-null data; any other code, or missing
                        // data, shows model.msg as the error, and ShareViewProxy logs
                        // shareInfo.vid, so the video id is copied into the data here.
                        if (model.code == 0 && model.data != null) {
                            model.data.vid = videoId;
                            // Thumbnail work happens only for a non-empty path to a file that
                            // exists; otherwise the share goes ahead at once with a null image.
                            if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
                                Observable.create(new ObservableOnSubscribe<byte[]>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<byte[]> emitter) throws Exception {
                                        // Decoding with 72 and 128 and compressing with 32 * 1024
                                        // (32768) run on an io thread; a null bitmap or a null
                                        // compressed result becomes an empty array, because RxJava
                                        // does not allow null in onNext.
                                        Bitmap bitmap = YPBitmapUtils.decodeFile(new File(imagePath), 72, 128);
                                        byte[] thumb = null;
                                        if (bitmap != null) {
                                            thumb = YPBitmapUtils.compressToBytes(bitmap, 32 * 1024, true);
                                        }
                                        if (thumb == null) {
                                            thumb = new byte[]{};
                                        }
                                        emitter.onNext(thumb);
                                        emitter.onComplete();
                                    }
                                })
                                        .subscribeOn(Schedulers.io())
                                        .unsubscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<byte[]>() {
                                            @Override
                                            public void onSubscribe(Disposable disposable) {

                                            }

                                            @Override
                                            public void onNext(byte[] bytes) {
                                                handleImageBytes(bytes);
                                            }

                                            private void handleImageBytes(byte[] bytes) {
                                                // An empty array stands for no thumbnail and is
                                                // passed on as null, so the view gets either real
                                                // bytes or null.
                                                if (bytes.length == 0) {
                                                    view.shareToChannel(model.data, null, channel);
                                                } else {
                                                    view.shareToChannel(model.data, bytes, channel);
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable throwable) {
                                                view.shareToChannel(model.data, null, channel);
                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });
                            } else {
                                view.shareToChannel(model.data, null, channel);
                            }
                        } else {
                            view.showShareError(model.msg, channel);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Network or parsing failures show a fixed localized string instead of a
                        // message from the server.
                        view.showShareError(SystemUtils.getString(R.string.fetch_share_msg_fail), channel);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void release() {

    }
}
