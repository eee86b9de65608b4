// Stand-in for the vendor utility class com.ss.android.common.util.ToolUtils (not served by any
// registry).
package com.ss.android.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class ToolUtils {
    /** True when this process is named like the package (or its name can't be read). */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
