package com.bytedance.ad.videotool.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.ad.videotool.base.BaseConfig;

import java.util.List;
import java.util.Locale;

/**
 * App, device and UI helpers that work on the application context held by BaseConfig.
 */
public class SystemUtils {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static String getString(int resId) {
        return BaseConfig.getApplication().getString(resId);
    }

    public static String getStringById(int resId) {
        return getString(resId);
    }

    public static String getResText(int resId) {
        return getString(resId);
    }

    /**
     * Empty messages are dropped. Calls from a worker thread are posted to the main thread.
     */
    public static void showToast(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseConfig.getApplication(), message, Toast.LENGTH_SHORT).show();
        } else {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseConfig.getApplication(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(int resId) {
        showToast(getString(resId));
    }

    public static void showToastRes(int resId) {
        showToast(resId);
    }

    public static void showToastById(int resId) {
        showToast(resId);
    }

    public static void showToastMessage(String message) {
        showToast(message);
    }

    public static void showMessage(String message) {
        showToast(message);
    }

    public static void toast(String message) {
        showToast(message);
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** 0 when the package can't be read. */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** "" when the package can't be read. */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** Manufacturer and model, e.g. "Google Pixel 3". */
    public static String getDeviceType(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** Device type, Android release and API level, e.g. "Google Pixel 3;Android 9;28". */
    public static String getDeviceInfo(Context context) {
        return getDeviceType(context) + ";Android " + Build.VERSION.RELEASE + ";" + Build.VERSION.SDK_INT;
    }

    /** Name of the process with this pid, or null when it is not among the running processes. */
    public static String getProcessName(int pid) {
        ActivityManager manager = (ActivityManager) BaseConfig.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    /**
     * From Android 10 on, apps that target Android 10 or later reach media of other apps through
     * content URIs instead of file paths; this app targets 28 and keeps file paths (legacy storage).
     */
    public static boolean usesContentUri() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && BaseConfig.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q;
    }

    /** Two decimals, e.g. 5.0 gives "5.00". */
    public static String formatNumber(double number) {
        return String.format(Locale.US, "%.2f", number);
    }
}
