/*
 * Opens the template list through its route, waits for rows, clicks the first, and checks that the
 * preview intent carries a templateModel string. TemplatePreviewActivity is built from that intent
 * and its use button pressed. That must start the media selection gate for MediaSelect2Activity on
 * the template_edit tab, with a template id. Each wait poll first advances the main looper by one
 * frame.
 */
package com.bytedance.ad.videotool.create.view.template;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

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
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J45: a template from the list is previewed and "use" goes through the gate to pick media for it. */
@RunWith(RobolectricTestRunner.class)
public class AllTemplateActivityTest {
    @Test
    public void pickedTemplateIsPreviewedAndUsedForMediaSelection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/create/view/activity/AllTemplateActivity").navigation();
        // Built from the intent recorded by the navigation, so the routed extras reach the
        // activity.
        AllTemplateActivity all = Robolectric.buildActivity(AllTemplateActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = all.findViewById(R.id.activity_all_template_recyclerView);
        Waits.until(() -> frame() && list.getChildCount() > 0);

        list.getChildAt(0).performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        // The template travels as a string extra; only its presence is checked here.
        assertNotNull(preview.getStringExtra("templateModel"));
        TemplatePreviewActivity activity = Robolectric.buildActivity(TemplatePreviewActivity.class, preview).setup().get();
        activity.findViewById(R.id.activity_template_preview_useTV).performClick();

        // Read without a wait, so the use click must have queued the gate start by the time
        // performClick returns.
        Intent gate = shadowOf(app).getNextStartedActivity();
        assertEquals("/video/view/activity/MediaSelect2Activity", gate.getStringExtra("RouterPath"));
        assertEquals("template_edit", gate.getStringExtra("tab_tag"));
        assertNotNull(gate.getStringExtra("template_id"));
    }

    /** Lets a frame pass: layout runs on frame callbacks, which wait for the clock. */
    private static boolean frame() {
        // 16 ms of idle time runs the frame callbacks that are due; the method always returns
        // true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        return true;
    }
}
