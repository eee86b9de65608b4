/*
 * Turns a channel chosen in the share dialog into a share. When it holds both a view and share
 * info, it shares at once if the cover URL is empty. Otherwise it downloads the cover to a new
 * file, builds a thumbnail on an io thread and shares on the main thread, with the bytes or with a
 * null image. In every other case it forwards the ad id, video id, image path and channel to the
 * presenter's requestShareInfo.
 */
package com.bytedance.ad.videotool.base.view.fragement;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bytedance.ad.videotool.base.model.response.ShareInfoResModel;
import com.bytedance.ad.videotool.base.presenter.Downloader;
import com.bytedance.ad.videotool.utils.FileUtils;
import com.bytedance.ad.videotool.utils.YPBitmapUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class ShareTypeClickProxy implements ShareDialogFragment.ShareTypeSelectListener {
    private int adId;
    private String videoId;
    private String imagePath;
    /**
     * Together with view, this decides the path taken in onShareTypeSelected: both non-null means
     * share directly, anything else means the presenter is asked.
     */
    private ShareInfoResModel shareInfo;
    private ShareDialogContract.Presenter presenter;
    private ShareDialogContract.View view;

    /**
     * The ids and the image path stored here are exactly the arguments later passed to
     * requestShareInfo.
     */
    public ShareTypeClickProxy(ShareDialogContract.Presenter presenter, int adId, String videoId, String imagePath) {
        this.presenter = presenter;
        this.adId = adId;
        this.videoId = videoId;
        this.imagePath = imagePath;
    }

    @Override
    public void onShareTypeSelected(final int type) {
        if (view != null && shareInfo != null) {
            if (TextUtils.isEmpty(shareInfo.cover)) {
                view.shareToChannel(shareInfo, null, type);
            } else {
                // The download and decoding run on an io thread, and the share callbacks run on
                // the main thread.
                Observable.create(new ObservableOnSubscribe<byte[]>() {
                    @Override
                    public void subscribe(ObservableEmitter<byte[]> emitter) throws Exception {
                        // Each selection downloads to a new file in the app's "cover" directory,
                        // named by System.currentTimeMillis() plus ".jpg".
                        File destPath = new File(FileUtils.getAppDir("cover"), System.currentTimeMillis() + ".jpg");
                        // A failed download emits an empty array, as does a failed decode or
                        // compression, so the subscriber shares with a null image in each case.
                        if (Downloader.getInstance().download(shareInfo.cover, destPath.getAbsolutePath(), null)) {
                            Bitmap bitmap = YPBitmapUtils.decodeFile(destPath, 72, 128);
                            byte[] thumb = null;
                            if (bitmap != null) {
                                thumb = YPBitmapUtils.compressToBytes(bitmap, 32 * 1024, true);
                            }
                            if (thumb == null) {
                                thumb = new byte[]{};
                            }
                            emitter.onNext(thumb);
                        } else {
                            emitter.onNext(new byte[]{});
                        }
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
                                if (bytes.length == 0) {
                                    view.shareToChannel(shareInfo, null, type);
                                } else {
                                    view.shareToChannel(shareInfo, bytes, type);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // An exception thrown during the download or decoding still leads
                                // to a share, without an image.
                                view.shareToChannel(shareInfo, null, type);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        } else {
            // Without cached share info, the presenter does the fetch and builds the thumbnail
            // from the local image path rather than from the cover URL.
            if (this.presenter != null) {
                presenter.requestShareInfo(adId, videoId, imagePath, type);
            }
        }
    }
}
