package com.bytedance.ad.videotool.video.view.music;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.base.shortvideo.model.MusicModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J36: from the editor, the free music of the first category is listed, and "use" returns the downloaded track. */
@RunWith(RobolectricTestRunner.class)
public class ChooseMusicActivityTest {
    @Test
    public void usingAFreeTrackDownloadsItAndReturnsItToTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/video/view/activity/ChooseMusicActivity").withString("pageFrom", "video_edit").navigation();
        Intent intent = shadowOf(app).getNextStartedActivity();
        ChooseMusicActivity activity = Robolectric.buildActivity(ChooseMusicActivity.class, intent).setup().get();

        RecyclerView categories = activity.findViewById(R.id.activity_choose_music_categoryRecyclerView);
        Waits.until(() -> frame() && categories.getAdapter().getItemCount() > 0 && activity.findViewById(R.id.fragment_free_music_recyclerView) != null);
        RecyclerView list = activity.findViewById(R.id.fragment_free_music_recyclerView);
        // the load-more footer shows before the tracks arrive
        Waits.until(() -> frame() && list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.view_create_music_useMusicView) != null);

        list.getChildAt(0).findViewById(R.id.view_create_music_useMusicView).performClick();
        Waits.until(() -> frame() && activity.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(new File(result.getStringExtra("path")).length() > 0);
        assertNotNull((MusicModel) result.getSerializableExtra("music_model"));
    }

    /** Lets a frame pass: layout runs on frame callbacks, which wait for the clock. */
    private static boolean frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        return true;
    }
}
