/*
 * Follows a full upgrade on Wi-Fi: the check request, the APK download, the upgrade dialog and the
 * install intent. Shadowed ConnectivityManager state makes Wi-Fi the active connected network
 * before checkUpgrade runs. Success is seen only through the download callback, so the test waits
 * on an AtomicBoolean. It then checks the saved file and the logged check request. Finally it
 * shows the dialog, confirms it, and inspects the started install intent.
 */
package com.bytedance.ad.videotool.upgrade.international;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The singleton UpgradeManager is reached through getInstance(), so any state it keeps carries
 * over between tests in this class.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {
    @Test
    public void newerVersionIsDownloadedOnWifiThenOfferedAndInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is marked connected, of type Wi-Fi, and available.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The network is set both by type and as the active network, so either way of querying
        // finds Wi-Fi.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        final AtomicBoolean ready = new AtomicBoolean();
        // onError does nothing, so a failed download only leaves ready false.
        UpgradeManager.getInstance().checkUpgrade(new UpgradeFileManager.DownloadApkCallback() {
            @Override
            public void onSuccess() {
                ready.set(true);
            }

            @Override
            public void onError() {
            }
        });
        // The wait relies on onSuccess alone; nothing here reports the cause of a failed download.
        Waits.until(ready::get);
        File apk = new File(app.getFilesDir(), "upgrade/app.apk");
        assertTrue(apk.length() > 0);
        String check = null;
        for (String r : LocalServer.get().requests) if (r.startsWith("appbeta/check_version/check_beta")) check = r;
        // Passing the request as the assertion message shows the actual query if the version code
        // is missing.
        assertTrue(check, check.contains("update_version_code=11100"));

        UpgradeManager.getInstance().showUpgradeDialog(app, activity.getSupportFragmentManager());
        // Idling the main looper runs the fragment transaction, so the dialog can be found by its
        // tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        UpgradeDialog dialog = (UpgradeDialog) activity.getSupportFragmentManager().findFragmentByTag("upgradeDialog");
        assertNotNull(dialog);
        // Confirming the dialog should start the installer for the file already downloaded.
        dialog.getView().findViewById(R.id.btn_update_sure).performClick();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The MIME type marks the data as an Android package, which the system installer handles.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("app.apk"));
    }
}
