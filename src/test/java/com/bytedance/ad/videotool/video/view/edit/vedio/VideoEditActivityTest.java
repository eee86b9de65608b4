package com.bytedance.ad.videotool.video.view.edit.vedio;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.utils.YPJsonUtils;
import com.ss.android.medialib.MediaFileProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J35: the editor opens the picked clips and "next" hands the edited model to the publish preview. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {
    @Test
    public void nextHandsTheEditedModelToThePublishPreview() {
        Application app = RuntimeEnvironment.getApplication();
        File clip = new File(app.getCacheDir(), "edit.mp4");
        assertTrue(MediaFileProbe.writeMp4(clip.getPath(), 720, 1280, 4000));
        VideoModel model = new VideoModel();
        SegmentVideoModel segment = new SegmentVideoModel();
        segment.path = clip.getAbsolutePath();
        segment.endTime = 4000;
        model.videoList.add(segment);

        ARouter.getInstance().build("/video/view/activity/VideoEditActivity").withObject("videoModel", model).withString("page_from", "record").navigation();
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.findViewById(R.id.activity_video_edit_saveTV).performClick();

        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals("com.bytedance.ad.videotool.video.view.publish.pre.PublishPreviewActivity", preview.getComponent().getClassName());
        VideoModel handed = YPJsonUtils.fromJson(preview.getStringExtra("videoModel"), VideoModel.class);
        assertEquals(clip.getAbsolutePath(), handed.videoList.get(0).path);
        assertEquals(4000, handed.computePlayDuration());
    }
}
