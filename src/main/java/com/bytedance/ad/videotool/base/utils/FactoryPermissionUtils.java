/*
 * Opens a settings screen where the user can change this app's permissions. It tries a vendor's
 * own permission screen first, then the system app-details page, then the general applications
 * list. The vendor helpers build an explicit or action-based Intent and start it. When the target
 * activity is missing, startActivity throws, openVendorPermissionPage catches it and reports
 * false, and the next fallback is tried. On Xiaomi devices the MIUI version is read through the
 * getprop shell command to pick the screen.
 */
package com.bytedance.ad.videotool.base.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 厂商权限跳转工具类
 */
public class FactoryPermissionUtils {

    /**
     * 打开权限设置页
     */
    public static void openPermissionSettings(Activity activity) {
        // The result of the last step is ignored, so if every attempt fails, nothing opens and
        // nothing is reported; a null activity also opens nothing.
        if (activity == null) return;

        // 首先尝试跳转到厂商特定权限页
        if (openVendorPermissionPage(activity)) {
            return;
        }

        // 其次跳转到应用详情页
        if (openAppDetailSettings(activity)) {
            return;
        }

        // 最后跳转到系统设置页
        openAppSettings(activity);
    }

    /**
     * 根据厂商打开对应的权限界面
     */
    private static boolean openVendorPermissionPage(Activity activity) {
        try {
            // Matched against lowercase names, and any other maker falls through to the system
            // pages. Only the Xiaomi branch can return false without an exception.
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            switch (manufacturer) {
                case "huawei":
                    openHuaweiPermission(activity);
                    return true;
                case "xiaomi":
                    return openXiaomiPermission(activity);
                case "oppo":
                    openOppoPermission(activity);
                    return true;
                case "meizu":
                    openMeizuPermission(activity);
                    return true;
                case "sony":
                    openSonyPermission(activity);
                    return true;
                case "lg":
                    openLgPermission(activity);
                    return true;
                case "letv":
                    openLetvPermission(activity);
                    return true;
                default:
                    return false;
            }
        } catch (Exception e) {
            // Any exception, such as startActivity not finding the target component, becomes false
            // so the caller falls back.
            return false;
        }
    }

    /**
     * 打开应用详情页
     */
    private static boolean openAppDetailSettings(Context context) {
        try {
            // The package: Uri selects this app's own detail page.
            Uri packageUri = Uri.parse("package:" + context.getPackageName());
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
            // NEW_TASK lets the start work from any Context, not only an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 打开系统设置页
     */
    private static boolean openAppSettings(Context context) {
        try {
            // Opens the list of applications rather than this app's own page.
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 打开华为权限界面
     */
    private static void openHuaweiPermission(Activity activity) {
        // Aims at the system manager's permission activity by explicit component; where it is
        // absent, startActivity throws and the caller falls back.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("packageName", "com.bytedance.ad.videotool.base");
        ComponentName comp = new ComponentName(
                "com.huawei.systemmanager",
                "com.huawei.permissionmanager.ui.MainActivity");
        intent.setComponent(comp);
        activity.startActivity(intent);
    }

    /**
     * 打开魅族权限界面
     */
    private static void openMeizuPermission(Activity activity) {
        // Uses the security app's action with the default category instead of a fixed component.
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("packageName", "com.bytedance.ad.videotool.base");
        activity.startActivity(intent);
    }

    /**
     * 打开小米权限界面
     */
    private static boolean openXiaomiPermission(Activity activity) {
        Intent intent = null;
        // Reads the MIUI version name, such as V8; null or any value not handled below leaves
        // intent null.
        String rom = getSystemProperty("ro.miui.ui.version.name");

        // For V5 the standard app-details page is opened.
        if ("V5".equals(rom)) {
            Uri packageUri = Uri.parse("package:" + activity.getPackageName());
            intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        } else if ("V6".equals(rom) || "V7".equals(rom)) {
            intent = new Intent();
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", activity.getPackageName());
        } else if ("V8".equals(rom) || "V9".equals(rom)) {
            intent = new Intent();
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", activity.getPackageName());
        }

        if (intent != null) {
            activity.startActivity(intent);
            return true;
        }
        // Reached for versions such as V10 or a failed getprop, which makes the caller try the
        // app-details page.
        return false;
    }

    /**
     * 打开索尼权限界面
     */
    private static void openSonyPermission(Activity activity) {
        // Explicit component in the Sony CTA package; a missing activity throws and leads to the
        // fallback.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("packageName", "com.bytedance.ad.videotool.base");
        ComponentName comp = new ComponentName("com.sonymobile.cta",
                "com.sonymobile.cta.SomcCTAMainActivity");
        intent.setComponent(comp);
        activity.startActivity(intent);
    }

    /**
     * 打开OPPO权限界面
     */
    private static void openOppoPermission(Activity activity) {
        // Explicit component in the Oppo safe-center package, started like the other vendor
        // screens.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("packageName", "com.bytedance.ad.videotool.base");
        ComponentName comp = new ComponentName(
                "com.color.safecenter",
                "com.color.safecenter.permission.PermissionManagerActivity");
        intent.setComponent(comp);
        activity.startActivity(intent);
    }

    /**
     * 打开LG权限界面
     */
    private static void openLgPermission(Activity activity) {
        // Reaches an activity inside the Settings app through a MAIN action with an explicit
        // component.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("packageName", "com.bytedance.ad.videotool.base");
        ComponentName comp = new ComponentName("com.android.settings",
                "com.android.settings.Settings$AccessLockSummaryActivity");
        intent.setComponent(comp);
        activity.startActivity(intent);
    }

    /**
     * 打开乐视权限界面
     */
    private static void openLetvPermission(Activity activity) {
        // Explicit component in the Letv safe app; a missing activity throws and leads to the
        // fallback.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("packageName", "com.bytedance.ad.videotool.base");
        ComponentName comp = new ComponentName(
                "com.letv.android.letvsafe",
                "com.letv.android.letvsafe.PermissionAndApps");
        intent.setComponent(comp);
        activity.startActivity(intent);
    }

    /**
     * 获取系统属性
     */
    private static String getSystemProperty(String propName) {
        // Runs getprop for the property and returns its first output line, or null when there is
        // no line or reading fails with an IOException. The reader is also closed in finally, so
        // it is closed on the error path too.
        String line;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
            return line;
        } catch (IOException ex) {
            Log.e("FactoryPermissionUtils", "Unable to read sysprop " + propName, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e("FactoryPermissionUtils", "Exception while closing InputStream", e);
                }
            }
        }
    }
}
