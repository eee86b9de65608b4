/*
 * Checks that scenes saved as short-video drafts appear in the combine screen and reach the video
 * editor as one model with both segments. The test first writes two real MP4 files and saves a
 * draft for each through BusinessUtils.saveDraft. It then opens the screen through its ARouter
 * path and finds the choose fragment's list. After picking both rows and pressing the edit button,
 * it checks the started editor intent. Draft saving and list loading complete asynchronously, so
 * each stage is gated by Waits.until before the next step runs.
 */
package com.bytedance.ad.videotool.shortv.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.base.mediachoose.view.impl.ShortVChooseFragment;
import com.bytedance.ad.videotool.base.utils.BusinessUtils;
import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.utils.YPJsonUtils;
import com.ss.android.medialib.MediaFileProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J47: the combine screen lists the recorded scenes (short-video drafts) and hands the picked ones to the editor. */
@RunWith(RobolectricTestRunner.class)
public class ShortVCombinedActivityTest {
    /**
     * Drafts must exist before the activity is built, because the list is read when the screen
     * starts; otherwise it would show fewer rows.
     */
    @Test
    public void recordedScenesAreListedAndEditedTogether() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric takes block counts here: 1 << 20 is 1048576 blocks in total, and 1 << 18 is
        // 262144 free and available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 18, 1 << 18);   // room for the draft copies
        AtomicInteger saved = new AtomicInteger();
        for (int i = 1; i <= 2; i++) {   // as the record preview saves a scene before "combine"
            File clip = new File(app.getCacheDir(), "scene" + i + ".mp4");
            // The probe must report the file as written; otherwise the draft would point at a
            // missing clip.
            assertTrue(MediaFileProbe.writeMp4(clip.getPath(), 720, 1280, 2000 * i));
            VideoModel scene = new VideoModel();
            scene.videoName = "Scene " + i;
            // Both drafts use the same draftType, 2, which is the type this screen is expected to
            // list.
            scene.draftType = 2;
            SegmentVideoModel segment = new SegmentVideoModel();
            segment.path = clip.getAbsolutePath();
            // Duration and end time are set to the same value, so a segment covers the whole clip
            // from its start.
            segment.duration = segment.endTime = 2000 * i;
            scene.videoList.add(segment);
            // Success is counted in an AtomicInteger because the listener may be called on a
            // thread other than the test thread.
            BusinessUtils.saveDraft(scene, new BusinessUtils.DBOperateListener<VideoModel>() {
                @Override
                public void onSuccess(VideoModel model) {
                    saved.incrementAndGet();
                }

                @Override
                public void onFailure(VideoModel model) {
                }
            });
        }
        Waits.until(() -> saved.get() == 2);

        ARouter.getInstance().build("/shortv/view/activity/ShortVCombinedActivity").withString("page_from", "shorv").navigation();
        ShortVCombinedActivity activity = Robolectric.buildActivity(ShortVCombinedActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ViewPager pager = activity.findViewById(R.id.media_viewpager);
        // Opened with page_from "shorv", the pager is expected to start on index 2.
        assertEquals(2, pager.getCurrentItem());
        View page = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShortVChooseFragment) page = fragment.getView();
        }
        RecyclerView scenes = page.findViewById(R.id.media_recyclerView);
        // Rows appear only after the drafts load, so the test waits for exactly two children
        // rather than reading the list at once.
        Waits.until(() -> scenes.getChildCount() == 2);

        // Both rows are clicked in order, so the first picked segment is scene 1.
        scenes.getChildAt(0).performClick();
        scenes.getChildAt(1).performClick();
        // The edit button is expected to show as selected once scenes are picked, before it is
        // pressed.
        assertTrue(activity.findViewById(R.id.activity_combined_edit).isSelected());
        activity.findViewById(R.id.activity_combined_edit).performClick();

        Intent editor = shadowOf(app).getNextStartedActivity();
        // The editor is compared by class name string, so this test does not depend on the editor
        // class itself.
        assertEquals("com.bytedance.ad.videotool.video.view.edit.vedio.VideoEditActivity", editor.getComponent().getClassName());
        // The editor receives the picked scenes as a JSON VideoModel, which is parsed back to
        // check its contents.
        VideoModel model = YPJsonUtils.fromJson(editor.getStringExtra("videoModel"), VideoModel.class);
        assertEquals(2, model.videoList.size());
        // The end times are summed, 2000 + 4000 = 6000, so the check passes whatever order the
        // segments arrive in.
        assertEquals(6000, model.videoList.get(0).endTime + model.videoList.get(1).endTime);   // scenes of 2 s and 4 s
        // Both segment paths must point at existing regular files, not only at non-empty strings.
        assertTrue(new File(model.videoList.get(0).path).isFile() && new File(model.videoList.get(1).path).isFile());
    }
}
