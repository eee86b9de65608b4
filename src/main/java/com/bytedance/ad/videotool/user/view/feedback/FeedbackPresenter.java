/*
 * Sends feedback text to the user API and reports the result to the view. The request runs on an
 * io thread and its callbacks on the main thread. Each subscription is kept in disposables so
 * detach can cancel pending requests before dropping the view.
 */
package com.bytedance.ad.videotool.user.view.feedback;

import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.user.api.UserApi;
import com.bytedance.ad.videotool.utils.SystemUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FeedbackPresenter implements FeedbackContract.Presenter {

    private FeedbackContract.View view;

    private final CompositeDisposable disposables = new CompositeDisposable();

    public FeedbackPresenter(FeedbackContract.View view) {
        this.view = view;
    }

    @Override
    public void detach() {
        // clear disposes pending requests but, unlike dispose, leaves the container usable for
        // later submissions.
        disposables.clear();
        view = null;
    }

    @Override
    public void submitFeedback(String content) {

        YPNetUtils.getService(UserApi.class)
                .feedbackService(content)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseResModel response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error from the request is shown as the same generic network-error
                        // text.
                        view.showError(SystemUtils.getString(R.string.network_error));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void handleResponse(BaseResModel response) {
        // Code 0 means success. Any other code, e.g. 1, toasts the server message and gives the
        // view no callback, so the screen stays open.
        if (response.code != 0) {
            SystemUtils.showToast(response.msg);
            return;
        }
        view.onSubmitSuccess(response.msg);

    }
}
