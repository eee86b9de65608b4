/*
 * Opens the sample list through its ARouter path, builds the activity from the intent that the
 * navigation recorded, and waits until the ViewPager adapter has pages. Pressing start must launch
 * the media selection gate. The gate's extras must name the selection screen, the micro film
 * screen for the edit button, a limit of 10 and no split option. The frame helper advances the
 * main looper clock inside each wait poll.
 */
package com.bytedance.ad.videotool.create.view;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J46: the micro film samples load, and "start" asks the gate for up to 10 media to hand to the micro film screen. */
@RunWith(RobolectricTestRunner.class)
public class MicroFilmSampleListActivityTest {
    @Test
    public void samplesLoadAndStartPicksMediaForTheMicroFilm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/create/view/activity/MicroFilmSampleListActivity").navigation();
        // Navigation leaves a start intent on the shadow application; building the activity from
        // that intent gives it the routed extras.
        MicroFilmSampleListActivity activity = Robolectric.buildActivity(MicroFilmSampleListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ViewPager samples = activity.findViewById(R.id.activity_micro_film_sample_list_viewpager);
        // frame() always returns true, so on each poll it only advances the clock 16 ms before the
        // adapter is checked.
        Waits.until(() -> frame() && samples.getAdapter() != null && samples.getAdapter().getCount() > 0);

        activity.findViewById(R.id.activity_micro_film_sample_list_start).performClick();
        Intent gate = shadowOf(app).getNextStartedActivity();
        assertEquals("/video/view/activity/MediaSelect2Activity", gate.getStringExtra("RouterPath"));
        assertEquals("/create/view/activity/MicroFilmActivity", gate.getStringExtra("editBtnPath"));
        assertEquals(10, gate.getIntExtra("maxCount", 0));
        // Because the default is true, the assertion also fails when the extra is missing, not
        // only when it is true.
        assertFalse(gate.getBooleanExtra("showSplit", true));
    }

    /** Lets a frame pass: layout runs on frame callbacks, which wait for the clock. */
    private static boolean frame() {
        // 16 ms is one frame at 60 frames a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        return true;
    }
}
