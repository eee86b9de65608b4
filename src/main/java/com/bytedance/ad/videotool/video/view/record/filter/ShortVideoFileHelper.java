/*
 * Prepares the media library's resource environment, then hands bundled raw resources to ZipHelper
 * and CopyRaw2Disk for the short-video recorder. initialize runs the steps in a fixed order:
 * effect resources, the i18n switch on the shared manager, face-reshape resources, then the raw
 * copy. Each public step calls prepareEnvironment itself, so it can be called alone. As a result,
 * MedialibConfig is set up again on every call, four times during one initialize.
 */
package com.bytedance.ad.videotool.video.view.record.filter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.language.I18nManagerService;
import com.bytedance.ad.videotool.base.language.I18nManagerServiceImpl;
import com.bytedance.ad.videotool.editjni.ShortVideoConfig;
import com.bytedance.ad.videotool.video.R;
import com.ss.android.medialib.utils.ZipHelper;

import java.lang.reflect.Field;

public class ShortVideoFileHelper {
    /**
     * Shared by initialize, which sets its enabled flag, and by unzipFaceReshapeFiles, which reads
     * its resource id list.
     */
    private static I18nManagerService i18nManager = new I18nManagerServiceImpl();
    /**
     * 初始化相关文件
     */
    public static void initialize(boolean isNeedDownload){

        prepareEnvironment();

        // 首先解压所有特效文件
        ShortVideoFileHelper.unzipEffectFiles(isNeedDownload);

        // 设置人脸SDK 多国语言支持。
        i18nManager.setI18nEnabled(isNeedDownload);

        // 解压facereshape文件
        ShortVideoFileHelper.unzipFaceReshapeFiles();

        // 解压copyRaw文件
        ShortVideoFileHelper.copyRawToDisk(isNeedDownload);

    }

    /**
     * 准备资源环境
     */
    public static void prepareEnvironment() {
        // 初始化效果库的文件路径
        MedialibConfig.init(BaseConfig.getContext(), ShortVideoConfig.rootDir, ShortVideoConfig.filterDir,
                ShortVideoConfig.faceReshapeDir, ShortVideoConfig.modelDir);

        // 小米手机关闭 MIUI 主题资源
        String brand = Build.BRAND;
        // Only an exact brand string match triggers this. The second class name is tried only when
        // the field on the first could not be set.
        if (TextUtils.equals(brand, "Xiaomi")) {
            boolean isSuccess = setStaticBooleanField("android.content.res.MiuiResourcesImpl", "sMiuiThemeEnabled", false);
            if (!isSuccess) {
                setStaticBooleanField("android.content.res.MiuiResources", "sMiuiThemeEnabled", false);
            }
        }

    }

    /**
     * Sets a static boolean through reflection and returns true only when the write went through.
     * Empty names, a missing class or field, or an access failure all give false, and the last
     * three are logged.
     */
    private static boolean setStaticBooleanField(String className, String fieldName, boolean value) {
        boolean isSetSuccess = false;
        if (!TextUtils.isEmpty(className) && !TextUtils.isEmpty(fieldName)) {
            try {
                Field field = Class.forName(className).getDeclaredField(fieldName);
                if (field != null) {
                    field.setAccessible(true);
                    // The target object is null because the field is static.
                    field.setBoolean(null, value);
                    isSetSuccess = true;
                }
            } catch (NoSuchFieldException e) {
                Log.d("djj", "prepareResourceEnvForMiui NoSuchFieldException: " + e.getMessage());
            } catch (ClassNotFoundException e) {
                Log.d("djj", "prepareResourceEnvForMiui ClassNotFoundException: " + e.getMessage());
            } catch (IllegalAccessException e) {
                Log.d("djj", "prepareResourceEnvForMiui IllegalAccessException: " + e.getMessage());
            }
        }

        return isSetSuccess;
    }

    /**
     * 解压特效资源文件
     */
    public static void unzipEffectFiles(boolean isNeedDownload){
        prepareEnvironment();

        Context mContext = BaseConfig.getContext().getApplicationContext();
        // The two archives go to separate directories: the media library's own raw resource to
        // rootDir, and the app's beautify filter to filterDir.
        new ZipHelper().a(mContext, MedialibConfig.resRawId, ShortVideoConfig.rootDir);
        new ZipHelper().a(mContext, R.raw.beautify_filter, ShortVideoConfig.filterDir);
    }

    /**
     * 解压人脸资源文件
     */
    public static void unzipFaceReshapeFiles(){
        prepareEnvironment();

        // Every id from the manager is passed with faceReshapeDir, then facereshape_v2 goes last
        // to the same directory. An empty array skips straight to that last call.
        int[] rawResIds = i18nManager.getRawResIds();
        int len = rawResIds.length;

        ZipHelper zipHelper = new ZipHelper();
        Context mContext = BaseConfig.getContext().getApplicationContext();
        for(int i=0; i<len; ++i) {
            zipHelper.a(mContext, rawResIds[i], ShortVideoConfig.faceReshapeDir);
        }

        zipHelper.a(mContext, R.raw.facereshape_v2,ShortVideoConfig.faceReshapeDir);
    }

    /**
     * 将 raw 资源拷贝到磁盘
     * @param mForceCopy 是否强制拷贝
     */
    public static void copyRawToDisk(boolean mForceCopy){
        prepareEnvironment();

        // Uses the global context, not the application context that the other steps take.
        CopyRaw2Disk.getInstance().copy(BaseConfig.getContext(), ShortVideoConfig.rootDir, mForceCopy);
    }
}
