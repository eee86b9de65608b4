/*
 * Robolectric tests that walk from the main screen through the template list and preview into the
 * video editor, then check which downloaded theme track sits on the editor's music track.
 * openEditorOnTheFirstTheme drives one activity at a time. Each click's started intent is taken
 * from the application shadow and passed to buildActivity for the next screen. The editor is built
 * from the template id that the preview's "use" intent carries. musicFile reads the engine's music
 * track by reflection and returns null when the track is empty, so the tests can wait on it
 * filling or emptying.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment.template;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.Clips;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.Touch;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.create.view.template.AllTemplateActivity;
import com.bytedance.ad.videotool.create.view.template.TemplatePreviewActivity;
import com.bytedance.ad.videotool.editjni.ShortVideoConfig;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.editjni.track.YPNvsAudioTrack;
import com.bytedance.ad.videotool.utils.YPJsonUtils;
import com.bytedance.ad.videotool.video.view.edit.vedio.VideoEditActivity;
import com.bytedance.ad.videotool.view.main.MainActivity;
import com.meicam.sdk.NvsAudioClip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 21: a theme brings its own track onto the engine's audio track; the Theme tab chosen again keeps the user's edits. */
@RunWith(RobolectricTestRunner.class)
public class TemplateEditFragmentTest {
    /**
     * Shared by every step: its shadow hands out the intents that clicks start, and it resolves
     * the string resources that the view searches use.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void tracksLastASecond() {   // what a device's decoder reads from the served one-second tracks
        // 6001 is the first theme's track and 6002 the second's, as the endsWith checks below
        // show.
        for (String id : new String[]{"6001", "6002"}) {
            // Registers a duration of 1000 ms under the exact path a track is saved to (rootDir +
            // "download/" + id + ".mp3"), so a metadata read of either file reports one second.
            ShadowMediaMetadataRetriever.addMetadata(ShortVideoConfig.rootDir + "download/" + id + ".mp3", MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        }
    }

    @Test
    public void aPickedThemesTrackIsOnTheAudioTrack() throws Exception {
        VideoEditActivity activity = openEditorOnTheFirstTheme();
        // The theme's track arrives after the editor opens, so the check waits until the first
        // clip exists.
        Waits.until(() -> musicFile(activity) != null);
        assertTrue(musicFile(activity).endsWith("download/6001.mp3"));
    }

    @Test
    public void themeTabChosenAgainKeepsRemovedMusicRemovedAndANewThemeBringsItsOwn() throws Exception {
        VideoEditActivity activity = openEditorOnTheFirstTheme();
        Waits.until(() -> musicFile(activity) != null);
        // Music tab, then its remove button, then back to the Theme tab; this order tests that
        // choosing the Theme tab again does not restore the removed music.
        Touch.atCentre(activity, activity.findViewById(R.id.activity_video_edit_tab_musicLayout));
        Touch.atCentre(activity, withText(activity, app.getString(R.string.video_music_remove)));
        Touch.atCentre(activity, activity.findViewById(R.id.activity_video_edit_tab_themeLayout));
        // "Template 2" showing means the theme list has loaded, so the checks below run after the
        // tab has finished switching.
        Waits.until(() -> withText(activity, "Template 2") != null);

        // The removal must hold in all three places: the model's music list, the model's
        // installTemplate flag and the engine track.
        assertTrue(activity.getVideoModel().musicList.isEmpty());
        assertFalse(activity.getVideoModel().installTemplate);
        assertNull(musicFile(activity));
        // Picking another theme must then load that theme's own track, 6002, not the first theme's
        // 6001.
        Touch.atCentre(activity, withText(activity, "Template 2"));
        Waits.until(() -> musicFile(activity) != null);
        assertTrue(musicFile(activity).endsWith("download/6002.mp3"));
    }

    /** From the app's start: Create tab, templates, the first one, "use"; the media picker is left out as in VideoEditActivityTest. */
    private VideoEditActivity openEditorOnTheFirstTheme() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist for the
        // touches that follow.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Touch.atCentre(main, main.findViewById(R.id.fragment_create_first_templateLayout));
        // getNextStartedActivity removes and returns the intent that the click started; building
        // from it gives the list screen the extras it was launched with.
        AllTemplateActivity all = Robolectric.buildActivity(AllTemplateActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = all.findViewById(R.id.activity_all_template_recyclerView);
        // Waits in frames because the list's rows appear only after layout passes.
        Waits.untilFrames(() -> list.getChildCount() > 0);
        Touch.atCentre(all, list.getChildAt(0));
        TemplatePreviewActivity preview = Robolectric.buildActivity(TemplatePreviewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Touch.atCentre(preview, preview.findViewById(R.id.activity_template_preview_useTV));
        // Only this intent's extras are used; the activity it names is never built.
        Intent gate = shadowOf(app).getNextStartedActivity();

        // One 4000 ms clip serves in place of a picked video.
        VideoModel model = Clips.oneClip("theme.mp4", 4000);
        model.videoList.get(0).duration = 4000;   // as the picker leaves it
        // Copies the template id from the "use" intent, so the editor opens on the theme that was
        // previewed.
        model.templateId = gate.getStringExtra("template_id");
        ARouter.getInstance().build("/video/view/activity/VideoEditActivity").with(gate.getExtras())
                .withString("page_from", "upload").withString("videoModel", YPJsonUtils.toJson(model)).navigation();
        return Robolectric.buildActivity(VideoEditActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static View withText(VideoEditActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches any view whose text contains the
        // given text, ignoring case, and searches the whole window.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Returns null rather than throwing, so the result can serve directly as a wait condition.
        return found.isEmpty() ? null : found.get(0);
    }

    /** The file of the first clip on the engine's music track, as the Meishe stand-in keeps it; null when the track is empty. */
    private static String musicFile(VideoEditActivity activity) throws Exception {
        // Index 0 is the first clip; getClipByIndex returns null on an empty track, which becomes
        // the null result below.
        NvsAudioClip clip = ((YPNvsAudioTrack) field(activity.getVideoEditor(), "musicTrack")).audioTrack.getClipByIndex(0);
        return clip == null ? null : (String) field(clip, "filePath");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, not its superclasses, so a
        // field declared on a parent class throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        // Needed because both fields read here are reached without public accessors.
        field.setAccessible(true);
        return field.get(owner);
    }
}
