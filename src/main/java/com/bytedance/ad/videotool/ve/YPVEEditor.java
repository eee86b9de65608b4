/*
 * Wraps a VEEditor that works in an app directory named ve_edit, to turn a set of images into a
 * video with an effect, read a media file's info, and release the editor. makeMv hands the
 * effect's unzip path and the images, each typed as "img", to the editor. It then builds 720x1280
 * encode settings and passes the output path, settings and listener on in two further editor
 * calls.
 */
package com.bytedance.ad.videotool.ve;

import com.bytedance.ad.videotool.utils.FileUtils;
import com.bytedance.ad.videotool.utils.L;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.vesdk.VEEditor;
import com.ss.android.vesdk.VEListener;
import com.ss.android.vesdk.VEUtils;
import com.ss.android.vesdk.VEVideoEncodeSettings;

import java.io.File;

public class YPVEEditor {

    private VEEditor editor;

    public YPVEEditor() {
        // The directory is created before the editor is constructed, so it exists when the editor
        // receives its path.
        File parentFolder = FileUtils.getAppDir(new String[]{"ve_edit"});
        parentFolder.mkdirs();
        editor = new VEEditor(parentFolder.getAbsolutePath());
    }

    public void makeMv(String[] images, Effect effect, String outPath, VEListener.VEEditorCompileListener listener){
        // Null arguments are only logged; the call returns without notifying the listener.
        if (images == null || effect == null || outPath == null) {
            L.logInfo("YPVEEditor", "makeMV: have null params");
            return;
        }

        String[] types = new String[images.length];
        for (int count = 0; count < images.length; ++count)
        {
            types[count] = "img";
        }

        editor.a(effect.getUnzipPath(), images, types);

        VEVideoEncodeSettings sEncodeConfig = new VEVideoEncodeSettings.Builder(2)
                .a(720, 1280)
                .a();
        editor.a(outPath,null, sEncodeConfig, listener);
        editor.b( );
    }

    public long getVideoDuration(String path) {
        if (path == null) {
            return 0;
        }
        // VEUtils.a fills a ten-int array and only entry 3 is returned; a null path returns 0
        // without calling it.
        final int PUB_IMAGE_INFO_LEN = 10;
        int[] publishImageInfo = new int[PUB_IMAGE_INFO_LEN];
        VEUtils.a(path, publishImageInfo);
        return publishImageInfo[3];
    }

    public void release() {
        if (editor != null) {
            editor.a();
        }
    }
}
