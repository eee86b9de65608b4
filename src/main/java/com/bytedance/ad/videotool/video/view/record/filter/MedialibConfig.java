package com.bytedance.ad.videotool.video.view.record.filter;

import android.content.Context;

import com.bytedance.ad.videotool.video.R;

import java.io.File;

/**
 * Where the camera effect resources live on disk: filters, face reshape, beauty models. init sets
 * the directories once ShortVideoConfig knows them; the level directories of the filters are
 * FILTER_DIR + "filter_" + level.
 */
public class MedialibConfig {
    /**
     * Raw zip of the beauty resources, unzipped into the root directory.
     */
    public static final int resRawId = R.raw.beauty_12_1_1;
    private static final String BEAUTY_DIR = "beauty_12_1_1";

    public static String ROOT_DIR = "";
    public static String FILTER_DIR = "";
    public static String FACE_RESHAPE_DIR = "";

    public static void init(Context context, String rootDir, String filterDir, String faceReshapeDir, String modelDir) {
        ROOT_DIR = rootDir;
        FILTER_DIR = filterDir;
        FACE_RESHAPE_DIR = faceReshapeDir;
        for (String dir : new String[]{rootDir, filterDir, faceReshapeDir, modelDir}) {
            if (dir != null) {
                new File(dir).mkdirs();
            }
        }
    }

    public static String getFilterDir(int level) {
        return FILTER_DIR + "filter_" + level + File.separator;
    }

    /**
     * Resource directory of a beauty model type (0 off, 1 and 2 the two face models).
     */
    public static String getBeautyConfig(int type) {
        return ROOT_DIR + BEAUTY_DIR + File.separator + "type_" + type + File.separator;
    }
}
