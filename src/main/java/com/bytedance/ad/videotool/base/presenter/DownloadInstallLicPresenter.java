/*
 * Downloads a license zip, checks its MD5, unpacks it into a folder named by uuid and version, and
 * installs the result into the video editor engine. The outcome is reported to a listener.
 * install() does the download and unpacking on the IO scheduler, then runs the engine install and
 * the listener callbacks on the main thread. Both the zip and the unpack folder sit under an app
 * folder built from "lic_dir" and the type, and both paths are checked to stay inside it. A
 * license the engine accepts is recorded in InstalledLicSp, so a later selection of the same
 * version can skip the download.
 */
package com.bytedance.ad.videotool.base.presenter;

import android.text.TextUtils;

import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.model.response.LicResModel;
import com.bytedance.ad.videotool.editjni.VideoEditorNvsImpl;
import com.bytedance.ad.videotool.editjni.model.LicModel;
import com.bytedance.ad.videotool.utils.FileUtils;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.SystemUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

/***
 * 下载和安装lic资源(耗时操作)
 */
public class DownloadInstallLicPresenter {

    /**
     * May be null; every callback checks it before use.
     */
    private DownloadInstallLicPresenterListener listener;

    public interface DownloadInstallLicPresenterListener {
        void onInstalled(LicModel licModel);

        void onFailed(String msg);
    }

    public DownloadInstallLicPresenter(DownloadInstallLicPresenterListener listener) {
        this.listener = listener;
    }

    public void install(final LicResModel resModel) {
        Observable.create(new ObservableOnSubscribe<LicModel>() {
            @Override
            public void subscribe(ObservableEmitter<LicModel> emitter) throws Exception {
                // Throws IllegalArgumentException when the uuid or version would resolve outside
                // the license folder. An exception thrown here reaches onError.
                File licFile = getLicZipFile(resModel);
                // A leftover zip from an earlier attempt is removed before the new download is
                // written to the same path.
                if (licFile.exists() && licFile.isFile()) {
                    licFile.delete();
                }
                // Blocks this IO thread until the file is written; no progress listener is passed.
                boolean downloadSuccess = Downloader.getInstance().download(resModel.url, licFile.getAbsolutePath(), null);

                // Throwing here ends the stream in onError, and the listener receives this
                // message.
                if (!downloadSuccess) {
                    throw new Exception("网络下载失败");
                }

                LicModel licModel = extractLicModel(resModel);
                if (licModel == null) {
                    throw new Exception("文件解压失败");
                }

                emitter.onNext(licModel);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LicModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LicModel licModel) {
                        handleModel(licModel);
                    }

                    // Runs on the main thread. The record is stored only when the engine accepts
                    // the license, so a rejected one is downloaded again on the next selection.
                    public void handleModel(LicModel licModel) {

                        boolean installSuccess = VideoEditorNvsImpl.installLicense(licModel);
                        if (installSuccess) {
                            InstalledLicSp.getInstance().insertLicModel(licModel);
                            if (listener != null) {
                                listener.onInstalled(licModel);
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailed(SystemUtils.getString(R.string.src_install_fail));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /***
     * 解压后获取抽象lic
     */
    static LicModel extractLicModel(LicResModel resModel) {

        // Returns null for a missing zip, an MD5 mismatch (compared ignoring case), a target path
        // outside the base folder, a failed unzip, or unpacked files that lack either the license
        // or the resource.
        File licFile = getLicZipFile(resModel);
        if (licFile.exists() && licFile.isFile()) {
            //检测md5
            String md5 = FileUtils.getFileMd5(licFile);
            if (md5 == null || !md5.equalsIgnoreCase(resModel.md5)) {
                return null;
            }
            //解压到目录
            File licBaseDir = FileUtils.getAppDir(new String[]{"lic_dir", Integer.toString(resModel.type)});
            String licTargetPath = licBaseDir.getAbsolutePath() + File.separator + resModel.uuid + "." + resModel.version;
            // Example: with base ".../lic_dir/3", uuid "../x" and version 1, the path
            // ".../lic_dir/3/../x.1" canonicalises to ".../lic_dir/x.1". That is outside the base,
            // so the method returns null.
            if (!isInsideDir(licBaseDir, new File(licTargetPath))) {
                return null;
            }
            File licTargetDir = FileUtils.ensureDir(licTargetPath);
            //删除旧的文件
            for (File oldFile : licTargetDir.listFiles()) {
                if (oldFile.isFile()) {
                    oldFile.delete();
                }
            }
            //开始解压
            boolean success = FileUtils.unzip(licFile, licTargetDir.getAbsolutePath());

            if (!success) {
                L.logInfo("DownloadInstallLicPresenter", "zip解压失败");
                return null;
            }

            String licFilePath = null;
            String scrFilePath = null;

            // A file that starts with the uuid and ends in "lic" is taken as the license; any
            // other uuid-prefixed file becomes the resource. For uuid "abc", "abc.lic" is the
            // license and "abc.data" the resource. If several files match a role, the last one
            // listed wins.
            for (File file : licTargetDir.listFiles()) {
                String name = file.getName();
                if (name.startsWith(resModel.uuid)) {
                    if (name.endsWith("lic")) {
                        licFilePath = file.getAbsolutePath();
                    } else {
                        scrFilePath = file.getAbsolutePath();
                    }
                }
            }

            // Both paths are required; a zip holding only one of them yields null.
            if(!TextUtils.isEmpty(licFilePath) && !TextUtils.isEmpty(scrFilePath)) {

                return new LicModel(
                        resModel.type, licFilePath, scrFilePath, resModel.uuid, resModel.mode, resModel.version, resModel.name
                );
            }
            return null;
        }

        return null;
    }

    /***
     * lic的压缩包
     */
    static File getLicZipFile(LicResModel resModel) {
        File licDir = FileUtils.getAppDir(new String[]{"lic_dir", Integer.toString(resModel.type)});
        File zipFile = new File(licDir.getAbsolutePath(), resModel.uuid + "." + resModel.version + ".zip");
        if (!isInsideDir(licDir, zipFile)) {
            throw new IllegalArgumentException("invalid lic file name");
        }
        return zipFile;
    }

    /**
     * Compares canonical paths, which resolves ".." and symlinks. A separator is appended to the
     * base so that a sibling such as "lic_dir/30" does not pass as inside "lic_dir/3". The base
     * folder itself does not count as inside. An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }


}
