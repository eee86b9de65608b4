// Stand-in for VESDK's VERecorderResManager: the file paths a recorder writes in its workspace.
package com.ss.android.vesdk.runtime;

import java.io.File;

public class VERecorderResManager {
    private final String workSpace;
    private String concatVideoPath;
    private String concatAudioPath;

    public VERecorderResManager(String workSpace) {
        this.workSpace = workSpace;
    }

    /** The folder the recorded segments go to. */
    public String getRecordVideoPath() {
        return new File(workSpace, "record").getAbsolutePath();
    }

    public String genConcatVideoPath() {
        concatVideoPath = new File(workSpace, "concat/concat_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        return concatVideoPath;
    }

    public String genConcatAudioPath() {
        concatAudioPath = new File(workSpace, "concat/concat_" + System.currentTimeMillis() + ".wav").getAbsolutePath();
        return concatAudioPath;
    }

    public String getConcatVideoPath() {
        return concatVideoPath;
    }

    public String getConcatAudioPath() {
        return concatAudioPath;
    }
}
