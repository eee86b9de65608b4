/*
 * A Robolectric test that opens the onboarding pager through the router and jumps to its third and
 * last page. It checks that page's indicator is selected and wider, and that the button on that
 * page finishes the activity.
 */
package com.bytedance.ad.videotool.view.guide;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J04: the onboarding pager marks the current page and its last page leaves the guide. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    @Test
    public void lastPageIsMarkedAndItsButtonLeavesTheGuide() {
        // The guide is reached by route and its intent is taken from the shadow application's
        // queue.
        ARouter.getInstance().build("/app/view/activity/GuideActivity").navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());

        pager.setCurrentItem(2);
        // Idling the main looper lets the page-change callback update the indicators before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.view3).isSelected());
        assertFalse(activity.findViewById(R.id.view1).isSelected());
        // The selected indicator is marked by a wider layout width as well as by its selected
        // state.
        assertTrue(activity.findViewById(R.id.view3).getLayoutParams().width > activity.findViewById(R.id.view1).getLayoutParams().width);

        activity.findViewById(R.id.experienceBtn).performClick();
        assertTrue(activity.isFinishing());
    }
}
