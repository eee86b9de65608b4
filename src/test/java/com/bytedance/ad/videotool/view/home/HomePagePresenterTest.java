/*
 * A Robolectric test that loads the home list through the presenter and checks it has banners,
 * entrance icons and a tab whose id is "1". Any error callback fails the test.
 */
package com.bytedance.ad.videotool.view.home;

import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.model.HomeInfoModel;
import com.bytedance.ad.videotool.model.TabInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J10 Home: banners, entrance icons and feed tabs (with the creator tab "1") come from the home list. */
@RunWith(RobolectricTestRunner.class)
public class HomePagePresenterTest {
    /**
     * Set by the view callback; the test waits on it becoming non-null.
     */
    private HomeInfoModel home;

    @Test
    public void homeListGivesBannersEntrancesAndTabs() throws Exception {
        new HomePagePresenter(new HomePageContract.View() {
            public void showHomeInfo(HomeInfoModel homeInfo) { home = homeInfo; }
            // Failing from inside the callback turns a load error into a test failure instead of a
            // hang.
            public void showError(String message) { throw new AssertionError(message); }
        }).loadHomeList();
        Waits.until(() -> home != null);
        assertFalse(home.bannerList.isEmpty());
        assertFalse(home.entranceList.isEmpty());
        boolean creatorTab = false;
        // The flag is ORed over all tabs, so the check passes if any tab id is "1".
        for (TabInfo tab : home.tabInfoList) creatorTab |= "1".equals(tab.tab_id);
        assertTrue(creatorTab);
    }
}
