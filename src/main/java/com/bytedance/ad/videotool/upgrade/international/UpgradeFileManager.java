/*
 * Downloads the upgrade APK into a private "upgrade" folder and finds it again later.
 * setUpgradeInfo supplies the download_url, and getApkFileName derives from it the file name that
 * both downloadApk and getDownloadedApkFile use. downloadApk streams the body to a temporary file
 * and then moves it into place, so a file under the final name is treated as a finished download.
 * Downloads are serialised by lock, reads of upgradeInfo use the instance monitor, and the
 * volatile downloading flag lets other threads poll progress.
 */
package com.bytedance.ad.videotool.upgrade.international;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ad.videotool.upgrade.international.model.UpgradeInfoResModel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpgradeFileManager {

    private File upgradeDir;
    private volatile boolean downloading = false;
    private UpgradeInfoResModel upgradeInfo;
    private UpgradeParam upgradeParam;
    private Object lock = new Object();
    private Context context;


    UpgradeFileManager(UpgradeParam param,Context context){
        this.upgradeParam = param;
        this.context = context;
        // API 24 and above keep the folder under internal files; older versions use the app's
        // external files folder. mkdirs creates the folder on first use.
        if(Build.VERSION.SDK_INT >= 24){
            upgradeDir = new File(context.getFilesDir(), "upgrade");
        }else{
            upgradeDir = new File(context.getExternalFilesDir(""), "upgrade");
        }
        if (!upgradeDir.exists()) {
            upgradeDir.mkdirs();
        }
    }

    synchronized void setUpgradeInfo(UpgradeInfoResModel upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }

    boolean hasDownloadedApk(){
        return getDownloadedApkFile() != null;
    }

    /**
     * Any existing file under the name derived from the current download_url counts as downloaded.
     * This holds because a download only gets that name once it is fully written.
     */
    synchronized File getDownloadedApkFile() {
        if (upgradeInfo == null) {
            return null;
        } else if (TextUtils.isEmpty(upgradeInfo.download_url)) {
            Log.e("UpgradeFileManager", "invoke method hasDownloadApk , but the download_url is null", null);
            return null;
        }
        File downloadApk = new File(upgradeDir, getApkFileName(upgradeInfo.download_url));
        if (downloadApk.exists()) {
            return downloadApk;
        }
        return null;
    }

    /**
     * Removes each entry in the folder, including a finished APK, so getDownloadedApkFile returns
     * null afterwards.
     */
    synchronized void clearOldFiles() {
        if (upgradeDir.exists()) {
            File[] oldFiles = upgradeDir.listFiles();
            if (oldFiles != null) {
                for (File f : oldFiles) {
                    deleteFile(f);
                }
            }
        }
    }

    private void deleteFile(File f) {
        if (f == null || !f.exists()) {
            return;
        }
        // When an immediate delete fails, deletion is deferred until the JVM exits.
        if (!f.delete()) {
            f.deleteOnExit();
        }
    }

    boolean downloadApk(DownloadApkCallback callback) {
        // A second caller waits here while a download runs, then returns true through
        // hasDownloadedApk if that download succeeded.
        synchronized (lock) {
            if (hasDownloadedApk()) {
                return true;
            }
            Log.i("UpgradeFileManager", "download apk begin", null);

            String downloadUrl = "";
            // Reads download_url under the instance monitor, the same one setUpgradeInfo holds, so
            // a concurrent update is seen whole.
            synchronized (this) {
                if (upgradeInfo != null) {
                    downloadUrl = this.upgradeInfo.download_url;
                }
            }
            if (TextUtils.isEmpty(downloadUrl)) {
                return false;
            }
            Request request = new Request.Builder()
                    .url(downloadUrl)
                    .build();
            String fileName = getApkFileName(downloadUrl);
            File downloadFile = new File(upgradeDir, fileName);
            // The body goes to a "_temp" sibling first; for example, app.apk is written as
            // app.apk_temp.
            File tmpFile = new File(upgradeDir, fileName + "_temp");
            try {
                downloading = true;
                OkHttpClient okHttpClient = OkHttpUtil.createClient();
                Response response = okHttpClient.newCall(request).execute();
                if (!response.isSuccessful()) {
                    int code = response.code();
                    response.close();
                    throw new IOException("download apk fail , code =" + code);
                }
                writeResponseToFile(response, tmpFile);

                // Renaming publishes the file in one step. If the rename fails, copying and then
                // removing the temp file gives the same result.
                boolean renameSuccess = tmpFile.renameTo(downloadFile);
                if (!renameSuccess) {
                    copyFile(tmpFile, downloadFile);
                    deleteFile(tmpFile);
                    Log.i("UpgradeFileManager", "renameTo fail . path ="+downloadFile.getAbsolutePath());
                }
                if (callback != null) {
                    // Called on the downloading thread while lock is still held.
                    callback.onSuccess();
                }

                Log.i("UpgradeFileManager", "download apk success . path ="+downloadFile.getAbsolutePath(), null);
            } catch (Throwable e) {
                // Any failure, including an HTTP error status turned into an IOException above,
                // removes both files, so a partial APK is not later taken for a finished one.
                deleteFile(downloadFile);
                deleteFile(tmpFile);
                Log.e("UpgradeFileManager", "download apk error", e);
                if (callback != null) {
                    callback.onError();
                }
                downloading = false;
                return false;
            }
            downloading = false;
            return true;
        }
    }

    private void copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            // Copies the whole source, from position 0 for its full size, into the destination
            // channel.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }

    private String getApkFileName(String downloadUrl) {
        // Takes the text after the last slash and ensures an .apk suffix: "a/b/app" gives
        // "app.apk", and "a/b/app.apk" stays as it is. A URL with no slash is used whole, and one
        // ending in a slash yields an empty name, which is returned unchanged.
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        if (TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        if (!fileName.endsWith(".apk")) {
            fileName += ".apk";
        }
        return fileName;
    }

    private void writeResponseToFile(Response response, File file) throws Throwable {
        // Copies the body in 1 KB chunks. The finally block closes the response and both streams,
        // and prints close errors instead of rethrowing them.
        byte[] bytes = new byte[1024];
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(response.body().byteStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int len = 0;
            while ((len = in.read(bytes)) != -1) {
                out.write(bytes, 0, len);
            }
            out.flush();
        } finally {
            response.close();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public interface DownloadApkCallback {
        void onSuccess();

        void onError();
    }

    public boolean isDownloading() {
        return downloading;
    }
}
