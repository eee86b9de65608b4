/*
 * Returns a thumbnail Bitmap for a media path at a time in milliseconds. Image files are decoded
 * from disk at a reduced sample size, and other files go through a frame retriever made for this
 * one call. Null comes back when neither route yields a frame.
 */
package com.bytedance.ad.videotool.editjni;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.YPBitmapUtils;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsVideoFrameRetriever;

import java.io.File;
import java.io.IOException;

public class VideoKeyFrameUtil {
    /**
     * Read once, when the class loads; if it is null at that point, every video request returns
     * null.
     */
    private static NvsStreamingContext retriever = NvsStreamingContext.getInstance();

    public static Bitmap getFrameAtTime(@NonNull String path, long time) {
        Log.i("VideoKeyFrameUtil", "getFrameAtTime: path: " + path + "----time:" + time);
        if (MediaFileUntils.isImageFile(path)) {
            try {
                return YPBitmapUtils.decodeSampled(new File(path), 200, 360);

            } catch (IOException e) {
                // A decode failure is only logged, and the method then returns null.
                L.logInfo("VideoKeyFrameUtil", "getFrameAtTime: " + e.getMessage());
            }
        } else {
            if (retriever != null) {
                NvsVideoFrameRetriever frameRetriever = retriever.createVideoFrameRetriever(path);
                if (frameRetriever != null) {
                    // Multiplies milliseconds by 1000, so a request for 2500 ms asks the retriever
                    // for 2500000. The retriever is released before the bitmap is returned.
                    Bitmap bitmap = frameRetriever.getFrameAtTime(time * 1000, 0);
                    frameRetriever.release();
                    return bitmap;
                }
            }

        }

        return null;
    }

}
