// Stand-in for the aweme class com.ss.android.ugc.aweme.video.FileHelper (not served by any
// registry), joined to the app's own com.bytedance.ad.videotool.utils.FileHelper: the storage root
// is the app directory that class picks, set once by a(Context).
package com.ss.android.ugc.aweme.video;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

public class FileHelper extends com.bytedance.ad.videotool.utils.FileHelper {
    private static volatile File rootDir;

    public static void a(Context context) {
        rootDir = getAppDir(context.getApplicationContext());
    }

    /** The storage root. */
    public static File b() {
        return rootDir;
    }

    public static File getRootDir() {
        return rootDir;
    }

    public static File getStorageDir(Context context) {
        if (rootDir == null) {
            a(context);
        }
        return rootDir;
    }

    /** The named directory under parent, made if missing. */
    public static File a(File parent, String name) {
        File dir = new File(parent, name);
        ensureDirectory(dir);
        return dir;
    }

    public static File getSubDir(File parent, String name) {
        return a(parent, name);
    }

    public static boolean checkFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Free bytes on the storage root's volume. */
    public static long getAvailableSpace() {
        File root = rootDir;
        if (root == null || !root.exists()) {
            return 0;
        }
        StatFs stat = new StatFs(root.getPath());
        return stat.getAvailableBytes();
    }
}
