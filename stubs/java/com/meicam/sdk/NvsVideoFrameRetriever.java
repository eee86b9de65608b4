// Stand-in for the Meishe editing SDK's NvsVideoFrameRetriever. It decodes nothing: a frame is a
// plain grey picture with the video's aspect ratio, 360 px high, for times within the video.
package com.meicam.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ss.android.medialib.MediaFileProbe;

public class NvsVideoFrameRetriever {
    private MediaFileProbe probe;

    NvsVideoFrameRetriever(MediaFileProbe probe) {
        this.probe = probe;
    }

    /** Returns null after release, or for a time outside the video. */
    public Bitmap getFrameAtTime(long timestamp, int videoFrameHeightGrade) {
        if (probe == null || timestamp < 0 || timestamp > probe.durationMs * 1000L) {
            return null;
        }
        int height = 360;
        int width = probe.width > 0 && probe.height > 0 ? Math.max(1, height * probe.width / probe.height) : 202;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        return bitmap;
    }

    public void release() {
        probe = null;
    }
}
