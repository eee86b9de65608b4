package com.bytedance.ad.videotool.editjni;

import com.bytedance.ad.videotool.utils.FileUtils;

import java.io.File;

/**
 * Directories of the recording and editing module, under the app dir's "shortvideo" folder. Each
 * path ends with a separator. Read only after BaseConfig.setApplication.
 */
public class ShortVideoConfig {
    public static final String rootDir = FileUtils.getAppDir("shortvideo").getAbsolutePath() + File.separator;
    public static final String ROOT_DIR = rootDir;
    public static final String baseDir = rootDir;
    /** Filter resources, e.g. filterDir + "beautify_filter". */
    public static final String filterDir = rootDir + "filter" + File.separator;
    public static final String FILTER_DIR = filterDir;
    public static final String faceReshapeDir = rootDir + "facereshape" + File.separator;
    public static final String modelDir = rootDir + "model" + File.separator;

    /** The recorder's workspace for segment files; created when missing. */
    public static String getDefaultOutputPath() {
        return FileUtils.ensureDir(rootDir + "record").getAbsolutePath() + File.separator;
    }
}
