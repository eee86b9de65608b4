// Stand-in for VESDK's VEEditor as the app uses it: making an MV video from pictures and an effect
// template. The result is a real MP4 file of the encode size, 3 s per picture (see
// MediaFileProbe); compile progress, then done, are reported on a worker thread.
package com.ss.android.vesdk;

import com.ss.android.medialib.MediaFileProbe;

import java.io.File;

public class VEEditor {
    static final long MS_PER_PICTURE = 3000;

    private final String workSpace;
    private String templatePath;
    private String[] inputs;
    private volatile boolean destroyed;

    public VEEditor(String workSpace) {
        this.workSpace = workSpace;
    }

    /** Sets up an MV from a template folder and the input files; returns 0, or negative for bad inputs. */
    public int a(String templatePath, String[] inputFiles, String[] types) {
        if (templatePath == null || !new File(templatePath).exists() || inputFiles == null || inputFiles.length == 0
                || types == null || types.length != inputFiles.length) {
            return -1;
        }
        for (String input : inputFiles) {
            if (input == null || !new File(input).isFile()) {
                return -2;
            }
        }
        this.templatePath = templatePath;
        this.inputs = inputFiles.clone();
        return 0;
    }

    /** Compiles the MV to outputPath; returns false when nothing is set up. */
    public boolean a(final String outputPath, String wavPath, final VEVideoEncodeSettings settings, final VEListener.VEEditorCompileListener listener) {
        if (inputs == null || outputPath == null || settings == null) {
            return false;
        }
        final String[] pictures = inputs;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < pictures.length; i++) {
                    if (destroyed) {
                        return;
                    }
                    if (listener != null) {
                        listener.onCompileProgress((float) i / pictures.length);
                    }
                }
                boolean written = MediaFileProbe.writeMp4(outputPath, settings.width, settings.height, MS_PER_PICTURE * pictures.length);
                if (listener == null || destroyed) {
                    return;
                }
                if (written) {
                    listener.onCompileProgress(1f);
                    listener.onCompileDone();
                } else {
                    listener.onCompileError(-1, 0, 0f, outputPath);
                }
            }
        }, "VEEditor-compile").start();
        return true;
    }

    /** Starts preview playback; there is no preview surface here, so only the state is checked. */
    public int b() {
        return inputs == null || destroyed ? -1 : 0;
    }

    /** Releases the editor; a running compile reports nothing more. */
    public void a() {
        destroyed = true;
        inputs = null;
    }
}
