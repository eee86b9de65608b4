package com.bytedance.ad.videotool.base.presenter;

import com.bytedance.ad.videotool.base.api.BaseApi;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.model.response.LicResModel;
import com.bytedance.ad.videotool.base.model.response.TemplateModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.editjni.ShortVideoConfig;
import com.bytedance.ad.videotool.editjni.VideoEditorNvsImpl;
import com.bytedance.ad.videotool.editjni.model.LicModel;

import java.io.File;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/***
 * 模板列表: loads the template list, and installs the resource packages (licences) that
 * templates and split screens use into the editing engine.
 */
public class TemplateListPresenter implements TemplateListContract.Presenter {

    private TemplateListContract.View view;

    /**
     * Set by detach(). Callbacks check it and return before touching the view.
     */
    private boolean detached;

    public TemplateListPresenter(TemplateListContract.View view) {
        this.view = view;
    }

    @Override
    public void loadTemplateList(int page) {
        YPNetUtils.getRetrofit()
                .create(BaseApi.class)
                .templeListService(page)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel<List<TemplateModel>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResModel<List<TemplateModel>> response) {
                        if (detached) return;
                        // Code 0 shows the list as is; any other code shows the server message.
                        if (response.code == 0) {
                            view.showTemplates(response.data);
                        } else {
                            view.showMessage(response.msg);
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
        detached = true;
    }

    /**
     * Blocking. Makes every package of the list available to the editing engine: a package
     * recorded with the same uuid, type and version is installed from disk, any other one is
     * downloaded, checked and unzipped first. Returns false as soon as one package fails.
     */
    public static boolean installLicenses(List<LicResModel> licList) {
        if (licList == null) {
            return false;
        }
        for (LicResModel resModel : licList) {
            LicModel licModel = InstalledLicSp.getInstance().getInstalledLic(resModel.uuid, resModel.type, resModel.version);
            if (licModel == null) {
                File zipFile = DownloadInstallLicPresenter.getLicZipFile(resModel);
                if (zipFile.isFile()) {
                    zipFile.delete();
                }
                if (!Downloader.getInstance().download(resModel.url, zipFile.getAbsolutePath(), null)) {
                    return false;
                }
                licModel = DownloadInstallLicPresenter.extractLicModel(resModel);
            }
            if (licModel == null || !VideoEditorNvsImpl.installLicense(licModel)) {
                return false;
            }
            InstalledLicSp.getInstance().insertLicModel(licModel);
        }
        return true;
    }

    /**
     * The engine keeps installed packages only for the process: at start-up every recorded
     * package whose files are still on disk is installed again.
     */
    public static void loadLocalTemplates() {
        for (LicModel licModel : InstalledLicSp.getInstance().getInstalledLics()) {
            // Built-in entries (no files) are part of the engine already.
            if (licModel.licFilePath != null && licModel.scrFilePath != null
                    && new File(licModel.licFilePath).isFile() && new File(licModel.scrFilePath).isFile()) {
                VideoEditorNvsImpl.installLicense(licModel);
            }
        }
    }

    /**
     * Path of the template's music: the resource file of the installed package with the music
     * item's uuid, else the track downloaded under its musicId ("<musicId>.mp3" in the music
     * download directory), else null.
     */
    public static String getMusicPath(TemplateModel templateModel) {
        if (templateModel == null || templateModel.music == null) {
            return null;
        }
        LicModel licModel = InstalledLicSp.getInstance().getLicByUuid(templateModel.music.uuid);
        if (licModel != null && licModel.scrFilePath != null) {
            return licModel.scrFilePath;
        }
        File downloaded = new File(ShortVideoConfig.rootDir + "download", templateModel.music.musicId + ".mp3");
        return downloaded.isFile() ? downloaded.getAbsolutePath() : null;
    }
}
