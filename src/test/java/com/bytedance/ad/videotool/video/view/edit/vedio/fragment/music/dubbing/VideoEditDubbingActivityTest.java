/*
 * Records a voice-over in the dubbing screen and checks the model it returns. The test routes a
 * one-clip model with playTime 500 into the screen. It taps record, advances the main looper by
 * 1000 ms, and taps record again to stop. It then taps finish and reads the result. The result
 * must be OK and hold a single audio entry. That entry's path ends in "_record.aac", and its start
 * time and length are each within 100 ms of 500 and 1000. The clip path must be unchanged.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment.music.dubbing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.Clips;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.editjni.model.SegmentMusicModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.utils.YPJsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J37: a voice-over recorded over the playing video comes back in the model that "finish" returns. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditDubbingActivityTest {
    @Test
    public void recordedVoiceOverIsReturnedInTheVideoModel() {
        Application app = RuntimeEnvironment.getApplication();
        VideoModel model = Clips.oneClip("dub.mp4", 4000);

        // playTime 500 is where recording begins, which is why the start time is expected near
        // 500.
        ARouter.getInstance().build("/video/view/activity/VideoEditDubbingActivity").withObject("videoModel", model).withLong("playTime", 500).navigation();
        VideoEditDubbingActivity activity = Robolectric.buildActivity(VideoEditDubbingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle(100);
        activity.findViewById(R.id.video_edit_dubbing_record).performClick();
        // The 1000 ms between the two record taps is the recording length that the duration check
        // expects.
        idle(1000);
        activity.findViewById(R.id.video_edit_dubbing_record).performClick();
        idle(100);
        // Finish sets the result synchronously, so the result is read without idling.
        activity.findViewById(R.id.video_edit_dubbing_finish).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        VideoModel returned = YPJsonUtils.fromJson(shadowOf(activity).getResultIntent().getStringExtra("videoModel"), VideoModel.class);
        assertEquals(1, returned.audioList.size());
        SegmentMusicModel voice = returned.audioList.get(0);
        // The path is passed as the assertion message, so a failure shows the actual path.
        assertTrue(voice.path, voice.path.endsWith("_record.aac"));
        // A tolerance of 100 ms either way is allowed. A start at 560 passes and one at 620 fails.
        assertTrue(String.valueOf(voice.startTimeInVideo), Math.abs(voice.startTimeInVideo - 500) <= 100);
        assertTrue(String.valueOf(voice.duration), Math.abs(voice.duration - 1000) <= 100);
        assertEquals(model.videoList.get(0).path, returned.videoList.get(0).path);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
