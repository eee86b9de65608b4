/*
 * Picks a directory for the app's files and deletes files by path. getAppDir uses internal storage
 * when external storage is emulated or the app's external files directory is unavailable;
 * otherwise it uses the external directory, creating it through ensureDirectory first.
 */
package com.bytedance.ad.videotool.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * 文件相关操作（获取应用目录、创建目录、删除文件）
 */
public class FileHelper {

    /**
     * Also creates any missing parent directories; a path that already exists is left as it is.
     */
    public static void ensureDirectory(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static File getAppDir(Context context) {
        File appDir = null;
        // 1.首先看当前是否使用模拟存储设备
        boolean isEmulated = Environment.isExternalStorageEmulated();
        if (isEmulated) {//当前是模拟存储设备
            appDir = context.getFilesDir();
        }else{
            // 2.尝试使用外部存储的应用的文件夹
            File externalDir = context.getExternalFilesDir(null);
            // getExternalFilesDir returns null when shared storage is unavailable, so internal
            // storage is the fallback.
            if (externalDir != null){
                // 3.创建该文件夹
                ensureDirectory(externalDir);
                appDir = externalDir;
            }else{
                appDir = context.getFilesDir();
            }
        }
        Log.d("file_path", "app path:" + appDir.getAbsolutePath());
        return appDir;
    }

    public static void deleteFile(String fileName) {
        try {
            if (!TextUtils.isEmpty(fileName)) {
                File file = new File(fileName);
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            // Errors such as a SecurityException are logged, not rethrown; an empty name or a
            // missing file is skipped without logging.
            L.logError("file_path", "deleteDiskFile:" + fileName + "---" + e.getMessage());
        }
    }
}
