package com.bytedance.ad.videotool.video.view.record;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel;
import com.bytedance.ad.videotool.utils.YPJsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J32: a recorded segment is exported and handed back to the editor that asked for more clips. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordActivityTest {
    @Test
    public void recordedSegmentIsExportedAndReturnedToTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1 << 20, 1 << 18, 1 << 18);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 18, 1 << 18);
        ARouter.getInstance().build("/video/view/activity/VideoRecordActivity").withString("page_from", "edit_to_add_video").navigation();
        Intent intent = shadowOf(app).getNextStartedActivity();
        VideoRecordActivity activity = Robolectric.buildActivity(VideoRecordActivity.class, intent).setup().get();

        activity.onRecordStart();
        ShadowSystemClock.advanceBy(Duration.ofMillis(2500));   // the progress tick reposts itself: no idling while recording
        activity.findViewById(R.id.tv_next).performClick();
        Waits.until(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<SegmentVideoModel> segments = YPJsonUtils.parseList(shadowOf(activity).getResultIntent().getStringExtra("segmentVideoModels"), SegmentVideoModel.class);
        assertEquals(1, segments.size());
        assertEquals(2500, segments.get(0).duration);
        assertTrue(new File(segments.get(0).path).isFile());
    }
}
