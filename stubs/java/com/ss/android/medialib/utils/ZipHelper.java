// Stand-in for medialib's ZipHelper: unpacks a zip held as a raw resource into a folder.
package com.ss.android.medialib.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipHelper {
    /** Returns false when the resource can't be read or an entry would land outside the folder. */
    public boolean a(Context context, int rawResId, String targetDir) {
        if (context == null || targetDir == null) {
            return false;
        }
        File dir = new File(targetDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (InputStream raw = context.getResources().openRawResource(rawResId);
             ZipInputStream zip = new ZipInputStream(raw)) {
            String base = dir.getCanonicalPath() + File.separator;
            byte[] buf = new byte[16 * 1024];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(base)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zip.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
