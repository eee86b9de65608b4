/*
 * Installs effect model files by copying them from the assets effect_model folder into an
 * effect_model folder under the app's files directory, keeping the layout of subfolder and file.
 * The static block makes sure the target folder exists when the class loads. copyModelFromAssets
 * does the work once: a settings flag marks success, and until it is set, each call wipes the
 * target folder and copies again. copyAssetFile, copyStream and closeQuietly move a single asset
 * into a file.
 */
package com.bytedance.ad.videotool.base.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.port.AVEnv;
import com.bytedance.ad.videotool.base.property.AVSettings;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EffectModelUtils {

    /**
     * Reassigned in copyModelFromAssets to a folder under AVEnv.app's files directory.
     */
    private static File modelDir = new File(BaseConfig.getApplication().getFilesDir(), "effect_model");

    static {
        if (!modelDir.exists()) {
            modelDir.mkdirs();
        }
        Log.i("EffectModelUtils", "static initializer: " + modelDir.getAbsolutePath());
    }

    public static boolean copyModelFromAssets(Context context) {

        // Once a previous run has set the flag, later calls copy nothing; clearing the flag forces
        // a fresh copy.
        if (AVEnv.settings.getBoolean(AVSettings.Property.EffectModelCopied)) {
            return true;
        }

        AssetManager am = context.getAssets();

        //删除原来的目录
        deleteRecursively(modelDir);

        try {
            modelDir = new File(AVEnv.app.getFilesDir(), "effect_model");
            if (!modelDir.exists()) {
                modelDir.mkdirs();
            }
            //获取模型子目录列表
            String[] sub_model_directories = am.list("effect_model");
            if (!(sub_model_directories != null && sub_model_directories.length != 0)) {
                // Having no asset subfolders counts as success but leaves the flag unset, so the
                // next call wipes the folder and lists the assets again.
                return true;
            }
            for (String sub_model_directory : sub_model_directories) {//获取每个目录的模型名称列表
                Log.i("EffectModelUtils", "sub_model_directory: " + sub_model_directory);
                File sub_model_dir = new File(modelDir, sub_model_directory);
                if (!sub_model_dir.exists()) {
                    sub_model_dir.mkdirs();
                }
                String subdir = "effect_model/" + sub_model_directory;
                String[] modelFileNames = am.list(subdir);
                if (modelFileNames == null || modelFileNames.length == 0) {
                    // An entry with no children, such as an empty folder or a plain file, for
                    // which list returns nothing, is skipped, leaving the empty directory made
                    // above.
                    continue;
                }
                for (String modelFileName : modelFileNames) {//将子目录中的模型拷贝到子目录中
                    //通过路径 相对assets去寻找我的model文件
                    String modelPath = subdir + "/" + modelFileName;
                    Log.e("EffectModelUtils", "model file: " + modelPath);
                    File modelFile = new File(sub_model_dir, modelFileName);
                    // An existing file is kept, not overwritten.
                    if (modelFile.exists()) {
                        Log.i("EffectModelUtils", "model file exists: " + modelFile.getAbsolutePath());
                        continue;
                    }
                    if (copyAssetFile(context, modelPath, modelFile)) {
                        Log.i("EffectModelUtils", "model file copied: " + modelFile.getAbsolutePath());
                    } else {
                        Log.e("EffectModelUtils", "failed to copy model file: " + modelFile.getAbsolutePath());
                        AVEnv.settings.putBoolean(AVSettings.Property.EffectModelCopied, false);
                        // The first file that fails stops the whole copy; files already copied
                        // stay until the next call wipes them.
                        return false;
                    }
                }
            }
            AVEnv.settings.putBoolean(AVSettings.Property.EffectModelCopied, true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            AVEnv.settings.putBoolean(AVSettings.Property.EffectModelCopied, false);
            return false;
        }
    }

    /**
     * Depth-first: children go before their folder, since File.delete fails on a non-empty
     * directory. Delete results are not checked, so a folder stays if any child could not be
     * removed.
     */
    public static void deleteRecursively(File file) {
        if (!file.exists()) {
            return;
        }
        //是文件也会直接删除
        if (file.isFile()) {
            file.delete();
            return;
        }
        File[] files = file.listFiles();
        if (files != null) {
            //递归删除目录下的子文件目录
            for (File child : files) {
                if (child.isDirectory()) {
                    deleteRecursively(child);
                } else {
                    deleteFile(child);
                }
            }
        }
        //最后删除自己
        file.delete();
    }

    private static void deleteFile(File file) {
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    //拷贝assert中的模型文件到指定的目录
    private static boolean copyAssetFile(@NonNull Context context, @NonNull String assetFile, @NonNull File dstFile) {
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open(assetFile);
            // If opening the output throws, the catch below closes the input; once both streams
            // are open, copyStream is responsible for closing them.
            OutputStream os = new FileOutputStream(dstFile);
            return copyStream(is, os);
        } catch (IOException e) {
            e.printStackTrace();
            closeQuietly(is);
            return false;
        }
    }

    private static boolean copyStream(@NonNull InputStream is, @NonNull OutputStream os) {
        // Copies in 8 KB chunks until read returns -1; both streams are closed in finally whether
        // the copy succeeds or not.
        byte[] buffer = new byte[8192];
        int count;

        try {
            while ((count = is.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
            os.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }
    }

    /**
     * Close errors are only printed, so they never change a result that is already being returned.
     */
    private static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
