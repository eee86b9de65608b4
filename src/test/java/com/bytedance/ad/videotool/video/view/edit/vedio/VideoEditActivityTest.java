/*
 * Drives the video editor. The first test routes a one-clip model into the editor, lets it settle
 * and taps save. It then decodes the JSON model in the publish preview's intent and compares the
 * clip path and play duration. The second test walks from the template list, to the template
 * preview, to the intent started by "use". It forwards that intent's extras, plus a model with the
 * template id, into the editor. It checks that the theme tab opens selected and that touching
 * between the edit and theme tabs moves the selection back and forth. idle() advances the main
 * looper's clock and returns true, so it can sit inside a Waits condition.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.Clips;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.Touch;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.create.view.template.AllTemplateActivity;
import com.bytedance.ad.videotool.create.view.template.TemplatePreviewActivity;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.utils.YPJsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J35: the editor opens the picked clips and "next" hands the edited model to the publish preview; a template
 * picked on the templates screen opens the editor on its theme tab, which can be left and chosen again.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {
    @Test
    public void nextHandsTheEditedModelToThePublishPreview() {
        Application app = RuntimeEnvironment.getApplication();
        // The 4000 given here is the play duration asserted after the handoff.
        VideoModel model = Clips.oneClip("edit.mp4", 4000);

        ARouter.getInstance().build("/video/view/activity/VideoEditActivity").withObject("videoModel", model).withString("page_from", "record").navigation();
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Advancing the clock by 500 ms lets the editor's posted startup work run before save is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.findViewById(R.id.activity_video_edit_saveTV).performClick();

        // The save tap starts the publish preview directly, with no looper idle between.
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals("com.bytedance.ad.videotool.video.view.publish.pre.PublishPreviewActivity", preview.getComponent().getClassName());
        // The preview receives the model as a JSON string extra, so it is decoded the same way.
        VideoModel handed = YPJsonUtils.fromJson(preview.getStringExtra("videoModel"), VideoModel.class);
        assertEquals(model.videoList.get(0).path, handed.videoList.get(0).path);
        // The decoded model keeps the clip's 4000 as its play duration.
        assertEquals(4000, handed.computePlayDuration());
    }

    @Test
    public void pickedTemplateOpensTheThemeTabWhichCanBeLeftAndChosenAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/create/view/activity/AllTemplateActivity").navigation();
        AllTemplateActivity all = Robolectric.buildActivity(AllTemplateActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = all.findViewById(R.id.activity_all_template_recyclerView);
        // Each poll first advances 16 ms of main looper time, so the list can load and lay out
        // until it has a row to click.
        Waits.until(() -> idle(16) && list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        TemplatePreviewActivity preview = Robolectric.buildActivity(TemplatePreviewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        preview.findViewById(R.id.activity_template_preview_useTV).performClick();
        // The intent started by "use" carries the template id that the editor receives later.
        Intent gate = shadowOf(app).getNextStartedActivity();

        // The media picker forwards the gate's extras with the picked clips in a model carrying the template id.
        VideoModel model = Clips.oneClip("template.mp4", 4000);
        // The model takes the template id from the gate intent, so the editor sees the same id.
        model.templateId = gate.getStringExtra("template_id");
        // All of the gate's extras are forwarded. Here videoModel is a JSON string, whereas the
        // first test passes it with withObject.
        ARouter.getInstance().build("/video/view/activity/VideoEditActivity").with(gate.getExtras())
                .withString("page_from", "upload").withString("videoModel", YPJsonUtils.toJson(model)).navigation();
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle(500);

        View theme = activity.findViewById(R.id.activity_video_edit_tab_themeLayout);
        View edit = activity.findViewById(R.id.activity_video_edit_tab_editLayout);
        // Opening with a template id selects the theme tab at once.
        assertTrue(theme.isSelected());

        // Touches at the tab's centre, then idles 100 ms so the tab switch takes effect before the
        // states are read.
        Touch.atCentre(activity, edit);
        idle(100);
        assertTrue(edit.isSelected());
        assertFalse(theme.isSelected());
        Touch.atCentre(activity, theme);
        idle(100);
        assertTrue(theme.isSelected());
        assertFalse(edit.isSelected());
    }


    private static boolean idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // Always true, so the call can be chained with && in a polling condition.
        return true;
    }
}
