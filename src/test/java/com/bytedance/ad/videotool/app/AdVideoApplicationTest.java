/*
 * Checks the process start done by the test Application, and that network-loss events still reach
 * observers after a low-memory callback.
 */
package com.bytedance.ad.videotool.app;

import android.content.Context;
import android.net.ConnectivityManager;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.net.YPNetStateReceiver;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdVideoApplicationTest {
    @Test
    public void startSetsUpTheProcessAndReachesTheLocalServer() {
        assertSame(RuntimeEnvironment.getApplication(), AdVideoApplication.getInstance());
        assertSame(RuntimeEnvironment.getApplication(), BaseConfig.getApplication());
        assertTrue(Fresco.hasBeenInitialized());
        // The base URL matches the local server only if the test mode and BASE_URL set before
        // start were picked up.
        assertEquals(LocalServer.get().baseUrl(), YPNetUtils.baseUrl);
    }

    @Test
    public void networkLossStillReachesObserversAfterLowMemory() {
        RuntimeEnvironment.getApplication().onLowMemory();
        boolean[] lost = {false};
        // OR-assign, so one loss event marks it and a later callback cannot clear it.
        YPNetStateReceiver.OnNetChagneObsever observer = connected -> lost[0] |= !connected;
        YPNetStateReceiver.addObserver(observer);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Fires onLost on every callback the app registered with the connectivity service,
        // standing in for the network dropping.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(null);
        }
        // Removed before the assertion so the observer is unregistered even when the assertion
        // fails.
        YPNetStateReceiver.removeObserver(observer);
        assertTrue(lost[0]);
    }
}
