// Stand-in for medialib's FileUtils, joined to the app's own FileUtils, whose helpers it extends.
package com.ss.android.medialib;

public class FileUtils extends com.bytedance.ad.videotool.utils.FileUtils {
    public static boolean exists(String path) {
        return fileExists(path);
    }
}
