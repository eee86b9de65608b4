/*
 * Sends a nickname change to UserApi and routes the result to the view: the request runs on the io
 * scheduler, callbacks arrive on the main thread, and each subscription is kept in disposables so
 * detach can cancel work still in flight. A response with code 0 goes to showModifySuccess, any
 * other code only shows its msg as a toast, and a failed request reports a fixed network error
 * text.
 */
package com.bytedance.ad.videotool.user.view.personal.nick;

import com.bytedance.ad.videotool.base.model.response.AdvertiserResModel;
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

public class ModifyNickPresenter implements ModifyNickContract.Presenter {

    private ModifyNickContract.View view;

    private final CompositeDisposable disposables = new CompositeDisposable();

    public ModifyNickPresenter(ModifyNickContract.View view) {
        this.view = view;
    }

    @Override
    public void modifyNick(String newNick) {
        YPNetUtils
                .getService(UserApi.class)
                .modifyUserNickService(newNick)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel<AdvertiserResModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Without this, detach could not dispose the request and the callbacks
                        // below could still reach the view.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(BaseResModel<AdvertiserResModel> user) {

                        handleResponse(user);
                    }

                    private void handleResponse(BaseResModel<AdvertiserResModel> response) {
                        if (response.code != 0) {
                            SystemUtils.showToast(response.msg);
                        } else {
                            view.showModifySuccess(response.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable itself is not shown; every failure yields the same
                        // network_error string.
                        view.showModifyError(SystemUtils.getString(R.string.network_error));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void detach() {
        // clear() disposes every pending request but, unlike dispose(), leaves the container
        // usable for later modifyNick calls.
        disposables.clear();
    }
}
