/*
 * Drives the license picker. loadLicList fetches a page of license resources from the server API
 * and hands it to the view. select either reuses a license already recorded in InstalledLicSp or
 * starts a download and install through DownloadInstallLicPresenter. Network and install results
 * arrive on the main thread and are dropped once detach has been called.
 */
package com.bytedance.ad.videotool.base.presenter;

import com.bytedance.ad.videotool.base.api.BaseApi;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.model.response.LicResModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.editjni.model.LicModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/***
 * 获取lic文件
 */
public class FetchLicPresenter implements FetchLicContract.Presenter {

    private DownloadInstallLicPresenter installer = null;

    /**
     * Set by detach and never cleared. The network and install callbacks check it before touching
     * the view, so results that arrive later are ignored.
     */
    private boolean detached;   //是否撤出

    private FetchLicContract.View view;

    /**
     * One listener shared by every install started from this presenter.
     */
    private DownloadInstallLicPresenter.DownloadInstallLicPresenterListener installListener = new DownloadInstallLicPresenter.DownloadInstallLicPresenterListener() {
        @Override
        public void onInstalled(LicModel licModel) {
            if (detached) return;
            view.showInstalledLic(licModel);
        }

        @Override
        public void onFailed(String msg) {
            if (detached) return;

            view.showDownloadError(msg);
        }
    };

    public FetchLicPresenter(FetchLicContract.View view) {
        this.view = view;
        this.detached = false;

        installer = new DownloadInstallLicPresenter(installListener);
    }

    @Override
    public void select(LicResModel licResModel) {
        // The lookup uses uuid, type and version. A stored record with the same uuid and type but
        // another version is deleted inside getInstalledLic, so this call then goes on to a fresh
        // install.
        LicModel installedModel = InstalledLicSp.getInstance().getInstalledLic(licResModel.uuid, licResModel.type, licResModel.version);

        if ((installedModel != null) && (view != null)) {
            view.showInstalledLic(installedModel);
        } else {
            installer.install(licResModel);
        }
    }

    @Override
    public void loadLicList(int index) {
        // The request runs on the IO scheduler and its result arrives on the main thread. The
        // Disposable is not kept, so detach mutes the result but does not cancel the request.
        YPNetUtils.getRetrofit()
                .create(BaseApi.class)
                .licListService(index)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel<List<LicResModel>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResModel<List<LicResModel>> listBaseResModel) {
                        handleResponse(listBaseResModel);
                    }

                    public void handleResponse(BaseResModel<List<LicResModel>> listBaseResModel) {
                        if (detached) return;
                        // Code 0 means success and the data list goes to the view; any other code
                        // shows the server's message instead.
                        if (listBaseResModel.code == 0) {
                            view.showLicList(listBaseResModel.data);
                        } else {
                            view.showMessage(listBaseResModel.msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (detached) return;

                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void detach() {
        // Only silences future callbacks; requests and installs already running continue.
        this.detached = true;
    }
}
