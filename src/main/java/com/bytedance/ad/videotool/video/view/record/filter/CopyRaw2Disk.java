/*
 * Writes each of the three listed raw resources into the given directory through one shared
 * instance. Because copy is synchronized, concurrent callers never write the same files at once. A
 * failure affects only that file, and the loop goes on with the rest.
 */
package com.bytedance.ad.videotool.video.view.record.filter;

import android.content.Context;
import android.util.Log;

import com.bytedance.ad.videotool.video.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the raw resources the camera reads as plain files into the root directory, under their
 * resource names. Existing copies are kept unless forced.
 */
public class CopyRaw2Disk {
    private static final int[] RAW_IDS = {R.raw.beauty_12_1_1, R.raw.beautify_filter, R.raw.facereshape_v2};
    private static final CopyRaw2Disk INSTANCE = new CopyRaw2Disk();

    public static CopyRaw2Disk getInstance() {
        return INSTANCE;
    }

    /**
     * Each file is named after its resource entry name plus ".zip". The result of mkdirs is not
     * checked, so a directory that cannot be made surfaces as an IOException for each file.
     */
    public synchronized void copy(Context context, String rootDir, boolean force) {
        File dir = new File(rootDir);
        dir.mkdirs();
        for (int id : RAW_IDS) {
            File target = new File(dir, context.getResources().getResourceEntryName(id) + ".zip");
            if (target.exists() && !force) {
                continue;
            }
            try (InputStream in = context.getResources().openRawResource(id);
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                Log.e("CopyRaw2Disk", "copy failed: " + target, e);
                // Removing the partial file matters, because otherwise the exists check would skip
                // it on the next call without force and the broken copy would stay.
                target.delete();
            }
        }
    }
}
