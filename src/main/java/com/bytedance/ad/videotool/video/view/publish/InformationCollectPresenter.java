/*
 * Sends the user's feedback text to the collection API and reports the outcome to a view as a
 * single boolean. submitInformation subscribes straight away, runs the request on an IO thread and
 * delivers the callbacks on the Android main thread. As a result, showSubmitResult runs on the
 * main thread. A response counts as success only when it is non-null and its code is 0; any stream
 * error counts as failure.
 */
package com.bytedance.ad.videotool.video.view.publish;

import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.video.api.VideoApi;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class InformationCollectPresenter implements InformationCollectConstract.Presenter {

    /**
     * Receives results; it may be null, so every callback checks it before use.
     */
    InformationCollectConstract.View view;

    public InformationCollectPresenter(InformationCollectConstract.View view) {
        this.view = view;
    }

    @Override
    public void submitInformation(String message) {
        YPNetUtils.getService(VideoApi.class).collectInformation(message)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResModel objectBaseResModel) {
                        handleResponse(objectBaseResModel);
                    }

                    void handleResponse(BaseResModel objectBaseResModel) {
                        if (view != null) {
                            // A null body or a nonzero code both give false; e.g. code 0 gives
                            // true and code 1 gives false.
                            view.showSubmitResult(objectBaseResModel != null && objectBaseResModel.code == 0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // Errors such as a failed connection reach the view as a plain false,
                            // with no detail about the cause.
                            view.showSubmitResult(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
