/*
 * Tests the main shell activity. A signed-in start should launch InstallService and refresh the
 * advertiser name in UserSp. Two back presses should close the screen, with a toast after the
 * first. The tabindex extra and touches at the centre of each tab should select exactly that tab.
 * A touch on the create tab's MV entry should start AllMvActivity. The @After hook signs out, so
 * the user from the first test does not carry into the others. Most tests build the activity with
 * setup() and read starts from the application shadow.
 */
package com.bytedance.ad.videotool.view.main;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.SignIn;
import com.bytedance.ad.videotool.Touch;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.create.view.mv.AllMvActivity;
import com.bytedance.ad.videotool.service.InstallService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J01: the main shell starts draft recovery, refreshes the signed-in advertiser, switches tabs and exits on a second back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Holds the single application that is used both to read started intents and services and to
     * resolve strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        SignIn.out();
    }

    @Test
    public void startRecoversDraftsAndRefreshesTheSignedInAdvertiser() throws Exception {
        // The activity is built only after signing in, so that its start-up sees a stored user to
        // refresh.
        SignIn.as("shell");
        Robolectric.buildActivity(MainActivity.class).setup();

        // The first service started at setup must be InstallService.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(InstallService.class.getName(), service.getComponent().getClassName());
        // The refresh finishes later than setup, so the test waits for the stored name to take the
        // "Advertiser " prefix.
        Waits.until(() -> UserSp.getInstance().getAdName().startsWith("Advertiser "));
        assertTrue(UserSp.getInstance().isLoggedIn());
    }

    @Test
    public void tabsSwitchAndASecondBackLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.activity_main_mineTab).performClick();
        assertTrue(activity.findViewById(R.id.activity_main_mineTab).isSelected());
        assertFalse(activity.findViewById(R.id.activity_main_firstTab).isSelected());

        // The first press only shows the app_out toast and leaves the activity running. The second
        // press finishes it.
        pressBack(activity);
        assertEquals(app.getString(R.string.app_out), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTabIndexInTheLaunchIntentOpensThatTab() {
        // Index 1 selects the mine tab here, and the article tab stays unselected.
        Intent launch = new Intent(app, MainActivity.class).putExtra("tabindex", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(activity.findViewById(R.id.activity_main_mineTab).isSelected());
        assertFalse(activity.findViewById(R.id.activity_main_articleTab).isSelected());
    }

    @Test
    public void aTouchAtATabsCentreSelectsItAlsoAfterAnotherTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first and case tabs come round again at the end, so selecting a tab is also checked
        // after a different tab was selected.
        int[] tabs = {R.id.activity_main_firstTab, R.id.activity_main_caseTab, R.id.activity_main_articleTab,
                R.id.activity_main_mineTab, R.id.activity_main_firstTab, R.id.activity_main_caseTab};
        for (int tab : tabs) {
            Touch.atCentre(activity, activity.findViewById(tab));
            for (int other : tabs) {
                // Exactly one tab is selected after each touch. Repeated ids compare equal, so
                // both copies of the touched tab expect true.
                assertEquals(other == tab, activity.findViewById(other).isSelected());
            }
        }
    }

    @Test
    public void aTouchAtMvOnTheCreateTabOpensAllMv() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the posted main-thread work first, so the create tab's MV layout is present
        // before the touch.
        shadowOf(Looper.getMainLooper()).idle();
        Touch.atCentre(activity, activity.findViewById(R.id.fragment_create_first_mvLayout));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AllMvActivity.class.getName(), next.getComponent().getClassName());
    }


    /**
     * Sends a whole key press, a down event and then an up event, through dispatchKeyEvent.
     */
    private static void pressBack(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
