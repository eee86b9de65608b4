package com.bytedance.ad.videotool.editjni;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Tells images from videos by a path's extension or a MIME type such as "image/jpeg".
 */
public class MediaFileUntils {
    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif"};

    /** true for "image/..." MIME types and for names or paths with an image extension. */
    public static boolean isImage(String pathOrType) {
        if (TextUtils.isEmpty(pathOrType)) {
            return false;
        }
        String value = pathOrType.toLowerCase(Locale.US);
        if (value.startsWith("image/")) {
            return true;
        }
        String extension = value.substring(value.lastIndexOf('.') + 1);
        for (String imageExtension : IMAGE_EXTENSIONS) {
            if (imageExtension.equals(extension)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isImageFile(String path) {
        return isImage(path);
    }

    public static boolean isImageSuffix(String suffix) {
        return isImage(suffix);
    }
}
