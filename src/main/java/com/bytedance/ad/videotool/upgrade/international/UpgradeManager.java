/*
 * Runs the app's upgrade flow as a shared singleton. init builds the file and info managers from
 * the parameters and passes the stored upgrade info to the file manager. checkUpgrade then asks
 * the server on a background task and does one of three things: reports a web download link,
 * reuses an APK that is already downloaded, or starts a new download. showUpgradeDialog offers to
 * install the APK or open the link, no more than once per interval unless the update is forced.
 * init must run before checkUpgrade, which uses the managers without checking them.
 */
package com.bytedance.ad.videotool.upgrade.international;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ad.videotool.upgrade.international.model.UpgradeInfoResModel;

/**
 * 升级模块的入口类
 */
public class UpgradeManager {

    /**
     * volatile works with the double-checked locking in getInstance, so another thread never sees
     * a half-built instance.
     */
    private static volatile UpgradeManager instance;
    private Context context;

    private final String tag = "UpgradeManager";
    private boolean initialized = false;
    private UpgradeFileManager fileManager;
    private UpgradeInfoManager infoManager;

    //dialog
    private UpgradeDialog dialog;
    /**
     * 60,000 ms. shouldShowDialog compares the time since lastShowTime against this value; a
     * forced update skips the check.
     */
    private long minIntervalMillis = 1 * 60 * 1000L;  //1分钟弹出一次dialog
    /**
     * Stays 0 until the first dialog is shown, so the first interval check always passes.
     */
    private long lastShowTime = 0;

    private UpgradeParam param;

    public UpgradeManager() {
    }

    /**
     * The outer check avoids taking the lock once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static UpgradeManager getInstance() {
        if (instance == null) {
            synchronized (UpgradeManager.class) {
                if (instance == null) {
                    instance = new UpgradeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化升级模块
     */
    public void init(UpgradeParam param, Context context) {
        initialized = true;
        this.context = context;
        this.param = param;
        this.fileManager = new UpgradeFileManager(param, context);
        this.infoManager = new UpgradeInfoManager(param);
        // Gives the file manager the info the info manager already holds, so hasDownloadedApk can
        // answer before any network request.
        fileManager.setUpgradeInfo(infoManager.getUpgradeInfo());
    }

    public Context getContext(){
        return this.context;
    }

    /**
     * 检查升级，有升级就开始下载
     */
    public void checkUpgrade(final UpgradeFileManager.DownloadApkCallback callback) {
        // Returns early when the info manager says no request is needed, or when a download is
        // already running, so two downloads never start from here.
        if (!this.infoManager.shouldRequestUpgradeInfo(context) || this.fileManager.isDownloading()) {
            return;
        }
        UpgradeParam param = this.param;
        // The request and all later steps run inside the task given to NetworkUtil.executeTask,
        // and the callback is called from within that task.
        NetworkUtil.executeTask(param, new Runnable() {
            @Override
            public void run() {
                //请求升级信息
                UpgradeInfoResModel resModel = infoManager.requestUpgradeInfo();
                // A null response leaves the stored info and any files unchanged.
                if (resModel == null) return;

                //更新本地的
                fileManager.setUpgradeInfo(resModel);
                if (infoManager.hasNewVersionToDownload()) {
                    //网页下载链接格式
                    if (infoManager.hasWebDownloadUrl()) {
                        // A web link counts as success right away, and no file is downloaded.
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return;
                    }

                    //不符合条件，无法下载
                    if (TextUtils.isEmpty(resModel.download_url) || !resModel.download_url.endsWith(".apk")) {
                        return;
                    }

                    //符合条件，已经下载好了
                    if (fileManager.hasDownloadedApk()) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        //符合条件，直接下载
                        if (NetworkUtil.isWifiConnected(context) ||
                                (infoManager.isForceUpdate() && NetworkUtil.isNetworkAvailable(context))) {
                            // Old files are cleared before the new download starts.
                            fileManager.clearOldFiles();
                            fileManager.downloadApk(callback);
                        }
                    }
                }
            }
        });
    }


    /**
     * 显示升级对话框
     * <p>
     * 有可用的就显示dialog
     */
    public void showUpgradeDialog(final Context context, FragmentManager fragmentManager) {
        // Without init, infoManager would be null below.
        if (!initialized || fragmentManager == null) return;

        if (this.shouldShowDialog()) {
            // A visible dialog is left alone. A hidden leftover is dismissed so that only one
            // dialog is kept.
            if (dialog != null) {
                if (dialog.isVisible()) {
                    return;
                } else {
                    dialog.dismissAllowingStateLoss();
                }
            }
            //新建对话框
            dialog = UpgradeDialog.newInstance(infoManager.getUpgradeInfo());
            dialog.setOnPositiveClickListener(new UpgradeDialog.OnPositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    // Clears the field so the next showUpgradeDialog builds a new dialog.
                    if (dialog != null) {
                        dialog.dismissAllowingStateLoss();
                        dialog = null;
                    }

                    // Failures while opening the link or installing are logged, not thrown.
                    try {
                        //安装包在网上就直接去网页下载
                        if (infoManager.hasWebDownloadUrl()) {
                            Uri uri = Uri.parse(infoManager.getUpgradeInfo().download_url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // Starts the link only when some activity can handle it.
                            if (intent.resolveActivity(context.getPackageManager()) != null) {
                                context.startActivity(intent);
                            }
                        } else {
                            UpgradeInstaller.install(context, fileManager.getDownloadedApkFile());
                        }
                    } catch (Throwable throwable) {
                        Log.i(tag, "showUpgradeDialogIfNeed: " + throwable.getMessage());
                    }
                }
            });

            dialog.setOnNegativeClickListener(new UpgradeDialog.OnNegativeClickListener() {
                @Override
                public void onNegativeClick() {
                    // Records the cancellation in the info manager before closing the dialog.
                    infoManager.setCancelledByUser();
                    dialog.dismissAllowingStateLoss();
                    dialog = null;
                }
            });

            dialog.setOnCheckBoxClickListener(new UpgradeDialog.OnCheckBoxClickListener() {
                @Override
                public void onCheckChanged(boolean checked) {
                    infoManager.setVersionDisabled(checked);
                }
            });

            // A forced update can't be dismissed with the back button.
            if (infoManager.isForceUpdate()) {
                dialog.setCancelable(false);
            }

            try {
                dialog.show(fragmentManager, "upgradeDialog");
                dialog.setCanceledOnTouchOutsideSafely(false);
                // Set only when show did not throw, so a failed show does not start the interval.
                lastShowTime = System.currentTimeMillis();
            } catch (Throwable throwable) {
                Log.i(tag, "showUpgradeDialogIfNeed: " + throwable.getMessage());
            }
        }
    }

    private boolean shouldShowDialog() {
        // Example: shown at time t, checked again at t+30,000 ms, so 30,000 > 60,000 is false and
        // the dialog is suppressed unless the update is forced.
        boolean intervalEnough = (System.currentTimeMillis() - lastShowTime) > minIntervalMillis;
        // All three must hold: the timing allows it, a new version is ready, and there is either a
        // downloaded APK or a web link.
        return (intervalEnough || infoManager.isForceUpdate()) && //有相应时机
                (infoManager.isNewVersionReady() && //有可用的版本
                        (fileManager.hasDownloadedApk() || infoManager.hasWebDownloadUrl()));  //有下载到本地或者有网页下载链接
    }
}
