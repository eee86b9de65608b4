// Stand-in for VESDK's VEFileUtils.
package com.ss.android.vesdk;

import java.io.File;

public class VEFileUtils {
    /** Makes the parent folders and removes an old file at the path, so the path can be written. */
    public static boolean prepareFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        return !file.exists() || file.delete();
    }
}
