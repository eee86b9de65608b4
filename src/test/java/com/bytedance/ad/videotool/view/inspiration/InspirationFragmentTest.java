/*
 * Robolectric tests for the case tab inside MainActivity, run with the Choreographer paused so
 * frames advance only through Waits.untilFrames. One test checks that the top-industry screen is
 * offered on the third case only while the server reports no subscription. The other checks that
 * the pager keeps its first 20 cases until an upward drag on the load-more frame adds the next
 * page. Answers records subscription events from the event bus, and startMain and caseTab rebuild
 * the main screen and return its case pager.
 */
package com.bytedance.ad.videotool.view.inspiration;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.SignIn;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.base.model.response.SetIndustryInfoResModel;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.user.view.preference.recommend.TopIndustryActivity;
import com.bytedance.ad.videotool.view.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16 case tab: the top-industry offer follows the server's subscription state; a page is seen whole before the next loads. */
@RunWith(RobolectricTestRunner.class)
public class InspirationFragmentTest {
    /** The subscription answers posted on the event bus, received after MainActivity has received them. */
    public static class Answers {
        /**
         * Each event is appended in arrival order and never cleared.
         */
        final List<SetIndustryInfoResModel> got = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
        public void on(SetIndustryInfoResModel info) {
            got.add(info);
        }
    }

    @Before
    public void framesRunOnlyAsTheClockMoves() {
        // a playing case floats music notes (PeriscopeLayout) for as long as it plays: frames run at once on the
        // looper's still clock would never let it go idle, so frames run as Waits.untilFrames moves the clock
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void userWithoutSubscriptionIsOfferedTopIndustriesOnceSaved() throws Exception {
        SignIn.as("Ivy");
        UserSp.getInstance().setLastShowTopIndustryTime(0);   // not offered in the last 7 days (UserSp outlives a test)
        Answers answers = new Answers();
        // Registered before the activity starts, so the first answer from startup is caught.
        EventBus.getDefault().register(answers);
        ViewPager pager = caseTab(startMain());
        Waits.untilFrames(() -> answers.got.size() == 1);
        // Moving to the third case is what may open the offer, and one frame lets it start.
        pager.setCurrentItem(2);
        Waits.untilFrames(() -> true);
        assertEquals(TopIndustryActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The activity is built directly, since the test only needs the offer screen to save a
        // choice.
        TopIndustryActivity top = Robolectric.buildActivity(TopIndustryActivity.class).setup().get();
        ViewGroup chips = top.findViewById(R.id.flexboxLayout);
        Waits.untilFrames(() -> chips.getChildCount() > 0);
        // The first industry chip is picked, then saved; save finishes the screen once the server
        // accepts.
        chips.getChildAt(0).performClick();
        top.findViewById(R.id.save).performClick();
        Waits.untilFrames(top::isFinishing);

        // a later start: the server now answers with the saved subscription, and nothing is offered
        UserSp.getInstance().setLastShowTopIndustryTime(0);
        pager = caseTab(startMain());
        // The list keeps earlier answers, so the wait is for the third overall, and index 2 is the
        // latest.
        Waits.untilFrames(() -> answers.got.size() == 3);
        assertTrue(answers.got.get(2).has_subscript);
        pager.setCurrentItem(2);
        Waits.untilFrames(() -> true);
        // Null means no activity was started after the third case was shown.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        EventBus.getDefault().unregister(answers);
    }

    @Test
    public void nextPageLoadsOnlyOnAPullPastTheLastCase() throws Exception {
        SignIn.as("Lev");
        MainActivity activity = startMain();
        ViewPager pager = caseTab(activity);
        // Exactly 20 cases, one page, before any pull.
        Waits.untilFrames(() -> pager.getAdapter().getCount() == 20);
        pager.setCurrentItem(19);
        long end = System.currentTimeMillis() + 1000;
        // About a second passes with frames running while the pager rests on the last case, and no
        // next page may load.
        Waits.untilFrames(() -> System.currentTimeMillis() > end);
        assertEquals(20, pager.getAdapter().getCount());
        assertEquals(19, pager.getCurrentItem());

        View frame = activity.findViewById(R.id.loadmore_layout);
        long t = SystemClock.uptimeMillis();
        // A 200-pixel upward drag from y 400 to y 200 over 100 ms on the load-more frame stands
        // for a pull past the end.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 200, 0));
        // 24 means the next page added 4 cases, and the pager moves to index 20, the first of
        // them.
        Waits.untilFrames(() -> pager.getAdapter().getCount() == 24);
        assertEquals(20, pager.getCurrentItem());
    }

    private static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Waits for the tab to be laid out before tapping it, then for the pager to hold more than two
     * cases; the last InspirationFragment found is used.
     */
    private static ViewPager caseTab(MainActivity activity) throws Exception {
        View tab = activity.findViewById(R.id.activity_main_caseTab);
        Waits.untilFrames(() -> tab.getWidth() > 0);
        tab.performClick();
        Waits.untilFrames(() -> true);
        Fragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof InspirationFragment) fragment = f;
        ViewPager pager = fragment.getView().findViewById(R.id.viewpager);
        Waits.untilFrames(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 2);
        return pager;
    }
}
