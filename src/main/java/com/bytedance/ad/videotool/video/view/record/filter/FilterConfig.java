/*
 * Builds one shared FilterConfig on the first getInstance call and fixes its directory then,
 * creating it if needed.
 */
package com.bytedance.ad.videotool.video.view.record.filter;

import android.support.v4.app.FragmentActivity;

import java.io.File;

/**
 * Directory holding the face reshape resources and their config files.
 */
public class FilterConfig {
    private static FilterConfig instance;

    private final File resourceDir;

    private FilterConfig(File resourceDir) {
        this.resourceDir = resourceDir;
    }

    public static synchronized FilterConfig getInstance(FragmentActivity activity) {
        if (instance == null) {
            // Later calls ignore their activity and any later change to FACE_RESHAPE_DIR.
            // MedialibConfig.init must therefore run before the first call for its directory to be
            // used, otherwise "facereshape" under the app files directory is chosen for good.
            File dir = MedialibConfig.FACE_RESHAPE_DIR.isEmpty()
                    ? new File(activity.getFilesDir(), "facereshape")
                    : new File(MedialibConfig.FACE_RESHAPE_DIR);
            dir.mkdirs();
            instance = new FilterConfig(dir);
        }
        return instance;
    }

    public String getResourceDir() {
        return resourceDir.getAbsolutePath();
    }
}
