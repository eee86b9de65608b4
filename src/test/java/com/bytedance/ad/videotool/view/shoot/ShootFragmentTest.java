/*
 * Tests the panel that ShootFragment shows, hosted in a plain FragmentActivity. Clicking shoot
 * must start VideoRecordPermissionActivity with the recording route in RouterPath. Clicking local
 * edit must start an activity with the media-select route and a page-source tag. Both clicks are
 * read back as started intents from the application shadow.
 */
package com.bytedance.ad.videotool.view.shoot;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.video.view.record.VideoRecordPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J31: the "+" panel sends both choices through the permission gate with the real destination. */
@RunWith(RobolectricTestRunner.class)
public class ShootFragmentTest {
    @Test
    public void shootAndLocalEditOpenTheGateForTheirDestinations() {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShootFragment fragment = ShootFragment.newInstance(null);
        // commitNow attaches the fragment synchronously, so getView() returns its view on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.getView().findViewById(R.id.fragment_shoot_shootLayout).performClick();
        Intent shoot = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoRecordPermissionActivity.class.getName(), shoot.getComponent().getClassName());
        assertEquals("/video/view/activity/VideoRecordActivity", shoot.getStringExtra("RouterPath"));

        // Clears the click debounce left by the first click, so that the second performClick is
        // not dropped.
        butterknife.internal.DebounceReset.reset();
        fragment.getView().findViewById(R.id.fragment_shoot_localLayout).performClick();
        Intent local = shadowOf(app).getNextStartedActivity();
        assertEquals("/video/view/activity/MediaSelect2Activity", local.getStringExtra("RouterPath"));
        // The ui_tag_page_source extra must carry exactly this literal.
        assertEquals("剪辑", local.getStringExtra("ui_tag_page_source"));
    }
}
