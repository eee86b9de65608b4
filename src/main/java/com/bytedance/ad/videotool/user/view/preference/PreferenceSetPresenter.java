/*
 * Loads the full preference catalogue and saves the chosen second-level codes through UserApi,
 * reporting each outcome to the view. Both requests run on the RxJava io scheduler and deliver
 * results on the Android main thread, so every view callback happens on the UI thread. Each
 * subscription is added to one shared CompositeDisposable, and detach clears it so that responses
 * arriving after the screen goes away are dropped instead of reaching the view. A response with a
 * nonzero code shows its msg, and a transport failure shows the network_error string.
 */
package com.bytedance.ad.videotool.user.view.preference;

import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.user.api.UserApi;
import com.bytedance.ad.videotool.user.model.ModifyPreferenceReqModel;
import com.bytedance.ad.videotool.user.model.PreferenceResModel;
import com.bytedance.ad.videotool.utils.SystemUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PreferenceSetPresenter implements PreferenceSetContract.Presenter {

    /**
     * Receives every result; it is never cleared here, so stopping callbacks depends on detach
     * being called.
     */
    private PreferenceSetContract.View view;

    /**
     * Tracks every in-flight request so detach can cancel them all; clear leaves the container
     * usable, so fetch or save can still be called after detach.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public PreferenceSetPresenter(
        PreferenceSetContract.View view) {
        this.view = view;
    }


    @Override
    public void fetchPreferences() {
        YPNetUtils.getService(UserApi.class)
            .fetchAllPreferenceService()
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseResModel<PreferenceResModel>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Registering before any result arrives lets detach cancel even a request that
                    // is still in flight.
                    disposables.add(d);
                }

                @Override
                public void onNext(BaseResModel<PreferenceResModel> baseResModel) {
                    handlePreferenceResponse(baseResModel);
                }

                @Override
                public void onError(Throwable e) {
                    view.showLoadError(SystemUtils.getString(R.string.network_error));
                }

                @Override
                public void onComplete() {

                }
            });

    }

    /**
     * A null body is ignored, so the view gets neither data nor an error in that case; code 0
     * means success and passes data, which may itself be null, to showPreferences.
     */
    private void handlePreferenceResponse(BaseResModel<PreferenceResModel> baseResModel) {
        if (baseResModel == null) {
            return;
        }
        if (baseResModel.code != 0) {
            view.showLoadError(baseResModel.msg);

        } else {
            view.showPreferences(baseResModel.data);
        }
    }

    @Override
    public void savePreferences(List<Long> preferenceIds) {
        // The ids are sent as l2_codes in the request body, in the order the caller gives them.
        ModifyPreferenceReqModel modifyPreferenceReqModel = new ModifyPreferenceReqModel();
        modifyPreferenceReqModel.l2_codes = preferenceIds;
        YPNetUtils.getService(UserApi.class)
            .updatePreferenceService(modifyPreferenceReqModel)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseResModel>() {
                @Override
                public void onSubscribe(Disposable d) {
                    disposables.add(d);
                }

                @Override
                public void onNext(BaseResModel baseResModel) {
                    handleSaveResponse(baseResModel);
                }

                @Override
                public void onError(Throwable e) {
                    view.showSaveError(SystemUtils.getString(R.string.network_error));
                }

                @Override
                public void onComplete() {

                }
            });
    }

    /**
     * Works like handlePreferenceResponse: null is ignored, a nonzero code shows the server msg,
     * and code 0 shows the localized save_success text.
     */
    private void handleSaveResponse(BaseResModel baseResModel) {
        if (baseResModel == null) {
            return;
        }
        if (baseResModel.code != 0) {
            view.showSaveError(baseResModel.msg);
        } else {
            view.showSaveSuccess(SystemUtils.getString(R.string.save_success));
        }
    }



    /**
     * Call when the view is going away; clear disposes every tracked request so no callback
     * reaches a screen that is gone.
     */
    @Override
    public void detach() {
        disposables.clear();
    }


}
