package com.bytedance.ad.videotool.app;

import com.bytedance.ad.videotool.base.BaseConfig;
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

@RunWith(RobolectricTestRunner.class)
public class AdVideoApplicationTest {
    @Test
    public void startSetsUpTheProcessAndReachesTheLocalServer() {
        assertSame(RuntimeEnvironment.getApplication(), AdVideoApplication.getInstance());
        assertSame(RuntimeEnvironment.getApplication(), BaseConfig.getApplication());
        assertTrue(Fresco.hasBeenInitialized());
        assertEquals(LocalServer.get().baseUrl(), YPNetUtils.baseUrl);
    }
}
