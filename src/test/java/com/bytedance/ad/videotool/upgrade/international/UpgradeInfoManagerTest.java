/*
 * Checks when UpgradeInfoManager reports an offered version as an upgrade to download. Each
 * fetched() call builds a fresh manager for a given local version and requests upgrade info before
 * returning it. The tests compare a user's "don't remind" choice, which a second manager also
 * sees, with a cancel, which only the manager it was made on sees. After each test, the stored
 * cancel-by-user version is reset so the next test starts from the same stored state.
 */
package com.bytedance.ad.videotool.upgrade.international;

import com.bytedance.ad.videotool.upgrade.international.sp.UpgradeInfoSp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The rules deciding whether the version the server offers is an upgrade to offer (server offers 1.1.2, code 11200). */
@RunWith(RobolectricTestRunner.class)
public class UpgradeInfoManagerTest {
    @After
    public void enableAllVersions() {
        // The value is stored through UpgradeInfoSp and outlives a single manager, so it is
        // cleared after every test.
        UpgradeInfoSp.getInstance().setCancelByUserVersion("");
    }

    @Test
    public void dontRemindHidesThatVersionAcrossLaunchesWhileCancelLastsOneRun() {
        UpgradeInfoManager manager = fetched("1.1.1.00");
        assertTrue(manager.isNewVersionReady());

        manager.setVersionDisabled(true);
        assertFalse(manager.hasNewVersionToDownload());
        // A freshly fetched manager also refuses the version, which shows that the disable flag is
        // read from stored state.
        assertFalse(fetched("1.1.1.00").hasNewVersionToDownload());
        manager.setVersionDisabled(false);
        assertTrue(manager.hasNewVersionToDownload());

        manager.setCancelledByUser();
        assertFalse(manager.hasNewVersionToDownload());
        // A cancel hides the version only for the manager it was made on; a new manager offers it
        // again.
        assertTrue(fetched("1.1.1.00").hasNewVersionToDownload());
    }

    @Test
    public void sameVersionAsTheOfferIsNoUpgrade() {
        // A local version equal to the offer gives no download.
        assertFalse(fetched("1.1.2.00").hasNewVersionToDownload());
    }

    /**
     * Requires a non-null result from requestUpgradeInfo; otherwise the manager is never returned
     * and the test fails here.
     */
    private static UpgradeInfoManager fetched(String localVersion) {
        UpgradeParam param = new UpgradeParam() {
            @Override
            public String getAppName() {
                return "device";
            }

            @Override
            public String getApiHost() {
                return "install";
            }
        };
        param.appVersion = localVersion;
        // The parameter values are used as they stand; only appVersion changes between calls.
        param.deviceId = "1.1.1";
        UpgradeInfoManager manager = new UpgradeInfoManager(param);
        assertNotNull(manager.requestUpgradeInfo());
        return manager;
    }
}
