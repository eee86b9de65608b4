package com.bytedance.ad.videotool;

import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.ss.android.medialib.MediaFileProbe;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertTrue;

/** A video model as the recorder or picker leaves it: one real 720x1280 MP4 clip in the cache folder. */
public final class Clips {
    private Clips() {
    }

    public static VideoModel oneClip(String fileName, int millis) {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), fileName);
        assertTrue(MediaFileProbe.writeMp4(clip.getPath(), 720, 1280, millis));
        VideoModel model = new VideoModel();
        SegmentVideoModel segment = new SegmentVideoModel();
        segment.path = clip.getAbsolutePath();
        segment.endTime = millis;
        model.videoList.add(segment);
        return model;
    }
}
