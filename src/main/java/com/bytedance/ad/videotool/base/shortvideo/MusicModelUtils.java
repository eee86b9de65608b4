/*
 * Returns a music model's id, and turns a null model or a null id into the empty string so callers
 * never get null.
 */
package com.bytedance.ad.videotool.base.shortvideo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bytedance.ad.videotool.base.shortvideo.model.MusicModel;

public class MusicModelUtils {

    @NonNull
    public static String getMusicIdOrEmpty(@Nullable MusicModel model) {
        final String result = model != null ? model.getMusicId(): null;
        return result != null ? result: "";
    }
}
