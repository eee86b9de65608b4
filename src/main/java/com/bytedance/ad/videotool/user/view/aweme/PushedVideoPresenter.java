/*
 * Loads pages of pushed videos, 20 per page, and deletes videos through the user API. The network
 * work runs on the io scheduler, and results reach the view on the main thread. Each load
 * subscription is added to disposables, so onDetach cancels loads still pending. A load result is
 * routed by the page number captured for that call.
 */
package com.bytedance.ad.videotool.user.view.aweme;

import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.user.api.UserApi;
import com.bytedance.ad.videotool.user.model.PushedVideoResModel;
import com.bytedance.ad.videotool.utils.SystemUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PushedVideoPresenter implements PushedVideoContract.Presenter {
    private PushedVideoContract.View view;
    /**
     * Holds load subscriptions only. clear disposes them and leaves the container usable for later
     * loads.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public PushedVideoPresenter(PushedVideoContract.View view) {
        this.view = view;
    }

    @Override
    public void loadVideos(final int page) {
        YPNetUtils.getService(UserApi.class)
                .fetchPushedVideoService(page, 20)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel<PushedVideoResModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseResModel<PushedVideoResModel> value) {
                        handleLoadResult(value);
                    }

                    private void handleLoadResult(BaseResModel<PushedVideoResModel> value) {
                        // A null value is ignored, and no view callback is made.
                        if (value == null) {
                            return;
                        }
                        // A non-zero code is a server-side failure, and the server's msg goes to
                        // showLoadError. Code 0 goes to onVideosLoaded for page 1 and to
                        // onMoreVideosLoaded for any other page.
                        if (value.code != 0) {
                            view.showLoadError(value.msg);
                        } else if (page == 1) {
                            view.onVideosLoaded(value.data);
                        } else {
                            view.onMoreVideosLoaded(value.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures go to showMessage with the network error string, not
                        // to showLoadError.
                        view.showMessage(SystemUtils.getString(R.string.network_error));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDetach() {
        // Disposes every pending load. New loads can still start afterwards because clear, unlike
        // dispose, keeps the container open.
        disposables.clear();
    }

    @Override
    public void deleteVideo(final String videoId, final int position) {
        YPNetUtils.getService(UserApi.class)
                .deleteUserVideoService(videoId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResModel value) {
                        handleDeleteResult(value);
                    }

                    private void handleDeleteResult(BaseResModel value) {
                        if (value == null) {
                            return;
                        }
                        // A non-zero code reports the server's msg. Success passes back the
                        // videoId and position given to deleteVideo.
                        if (value.code != 0) {
                            view.showMessage(value.msg);
                        } else {
                            view.onVideoDeleted(videoId, position);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showMessage(SystemUtils.getString(R.string.network_error));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
