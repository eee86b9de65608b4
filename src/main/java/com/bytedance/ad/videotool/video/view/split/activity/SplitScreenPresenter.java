/*
 * Requests the split-screen license list from the server, installs it, and tells the view whether
 * it is ready. The request, its disposal and its callbacks all run on the IO scheduler, so the
 * response is handled off the main thread. After a successful install, an empty Completable
 * observed on the main thread relays the result before onLicenseReady is called. Both failure
 * paths call onLicenseFailed directly from the IO thread with the same install-failure message.
 */
package com.bytedance.ad.videotool.video.view.split.activity;

import com.bytedance.ad.videotool.base.api.BaseApi;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.model.response.LicResModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.base.presenter.TemplateListPresenter;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.video.R;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SplitScreenPresenter implements SplitScreenContract.Presenter {

    private SplitScreenContract.View view;

    /**
     * The view is held for the presenter's lifetime and is called from the callbacks below.
     */
    public SplitScreenPresenter(SplitScreenContract.View view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void fetchLicense() {
        YPNetUtils.getRetrofit().create(BaseApi.class).licListService(6)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<BaseResModel<List<LicResModel>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResModel<List<LicResModel>> data) {
                        // A response is usable only with code 0 and a non-null data list; a null
                        // response, any other code or null data all report failure.
                        if (data != null && data.code == 0 && data.data != null) {
                            List<LicResModel> licList = data.data;
                            if (TemplateListPresenter.installLicenses(licList)) {
                                // report success to the view on the main thread
                                Completable.create(new CompletableOnSubscribe() {
                                    @Override
                                    public void subscribe(CompletableEmitter emitter) throws Exception {
                                        // Completing at once makes this Completable a plain thread
                                        // hop: its only effect is delivering onComplete on the
                                        // main thread.
                                        emitter.onComplete();
                                    }
                                })
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new CompletableObserver() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onComplete() {
                                                view.onLicenseReady();
                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }
                                        });
                            } else {
                                // installLicenses returned false, so the downloaded licenses could
                                // not be installed.
                                view.onLicenseFailed(SystemUtils.getString(R.string.src_install_fail));
                            }
                        } else {
                            view.onLicenseFailed(SystemUtils.getString(R.string.src_install_fail));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
