/*
 * Opens the MV list through its route, waits for rows, and checks that the first row is named "MV
 * 1". Clicking that row starts MVPlayActivity with effect mv-1 as a Parcelable extra; the test
 * builds that activity from the intent and presses its use button. The download that follows must
 * end in the gate to MediaSelect3Activity. The gate must carry the same effect, with an unzip path
 * to a directory that has entries.
 */
package com.bytedance.ad.videotool.create.view.mv;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.Waits;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J44: the server's MV effects are listed; "use" downloads the picked one and goes through the gate to pick photos for it. */
@RunWith(RobolectricTestRunner.class)
public class AllMvActivityTest {
    @Test
    public void pickedMvEffectIsDownloadedAndUsedForPhotoSelection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/create/view/activity/AllMvActivity").navigation();
        AllMvActivity all = Robolectric.buildActivity(AllMvActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = all.findViewById(R.id.recyclerView);
        // Each poll lets one 16 ms frame pass so the RecyclerView can lay out its children.
        Waits.until(() -> frame() && list.getChildCount() > 0);
        assertEquals("MV 1", ((TextView) list.getChildAt(0).findViewById(R.id.nameTV)).getText().toString());

        list.getChildAt(0).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        // The explicit type argument makes getParcelableExtra return an Effect directly.
        assertEquals("mv-1", play.<Effect>getParcelableExtra("effect").getEffectId());
        MVPlayActivity activity = Robolectric.buildActivity(MVPlayActivity.class, play).setup().get();
        assertEquals("MV 1", ((TextView) activity.findViewById(R.id.nameTV)).getText().toString());
        activity.findViewById(R.id.useBtn).performClick();

        // A one-element array lets the lambda store the intent it takes, since a plain local
        // variable would have to be effectively final.
        Intent[] gate = new Intent[1];
        // Polled because the use click first fetches the effect; getNextStartedActivity returns
        // null until the gate start has been recorded.
        Waits.until(() -> (gate[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("/video/view/activity/MediaSelect3Activity", gate[0].getStringExtra("RouterPath"));
        Effect effect = gate[0].getParcelableExtra("effect");
        assertEquals("mv-1", effect.getEffectId());
        assertNotNull(effect.getUnzipPath());
        // At least one entry in the unzip directory shows that the downloaded effect was unpacked.
        assertTrue(new File(effect.getUnzipPath()).list().length > 0);
    }

    /** Lets a frame pass: layout runs on frame callbacks, which wait for the clock. */
    private static boolean frame() {
        // Idling for 16 ms runs the looper tasks due in that window; returning true lets the call
        // sit inside an && condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        return true;
    }
}
