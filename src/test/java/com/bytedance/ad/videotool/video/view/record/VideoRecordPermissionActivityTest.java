/*
 * Robolectric tests for the permission screen that sits in front of the recorder. With all four
 * permissions granted it starts the activity named in the "RouterPath" extra, passes on the other
 * extras and finishes. When the permission is refused it finishes without starting anything.
 */
package com.bytedance.ad.videotool.video.view.record;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gate in front of every create flow (J31-J33, J44-J47). */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordPermissionActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void grantedPermissionsForwardToTheTargetWithTheOtherExtras() {
        // All four permissions are granted before the activity is built, so no request dialog is
        // started.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // "RouterPath" names the target; "page_from" stands for the other extras that must reach
        // the target.
        Intent gate = new Intent(app, VideoRecordPermissionActivity.class)
                .putExtra("RouterPath", "/video/view/activity/VideoRecordActivity").putExtra("page_from", "shorv");
        VideoRecordPermissionActivity activity = Robolectric.buildActivity(VideoRecordPermissionActivity.class, gate).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("shorv", next.getStringExtra("page_from"));
        // The routing key is consumed by the gate and not forwarded.
        assertNull(next.getStringExtra("RouterPath"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedPermissionClosesTheGateWithoutOpeningTheTarget() {
        // No permissions are granted and no extras are set, so the gate must ask.
        Intent gate = new Intent(app, VideoRecordPermissionActivity.class);
        VideoRecordPermissionActivity activity = Robolectric.buildActivity(VideoRecordPermissionActivity.class, gate).setup().get();
        // The single request covers all four permissions.
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        // The dialog counts as a started activity, so it is drained here; without this the null
        // check below would see it.
        shadowOf(activity).getNextStartedActivity();   // the system's permission dialog

        // Request code 1 with a denied CAMERA result is delivered as the system would after the
        // dialog.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
