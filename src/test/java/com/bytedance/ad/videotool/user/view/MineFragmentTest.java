/*
 * Checks the Mine tab for a signed-in and a signed-out user, and its reaction to an industry info
 * event. Each test signs in or out through SignIn before show() builds the fragment, because the
 * view reads the user state when it is created. show() attaches the fragment with commitNow and
 * returns its view, so the assertions can read it at once.
 */
package com.bytedance.ad.videotool.user.view;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ad.videotool.SignIn;
import com.bytedance.ad.videotool.base.model.response.SetIndustryInfoResModel;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.user.view.personal.PersonalActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J20 Mine tab: profile or login row from UserSp, rows through the login gate, preference reminder. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * A fresh host activity and fragment are built for each call, so no view state carries between
     * tests.
     */
    private View show() {
        MineFragment fragment = MineFragment.newInstance(null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void signedInShowsProfileAndOpensPersonalPage() {
        SignIn.as("Ada");
        View v = show();
        assertEquals(View.VISIBLE, v.findViewById(R.id.fragment_mine_userInfoLayout).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.fragment_mine_loginLayout).getVisibility());
        assertEquals("Ada", ((TextView) v.findViewById(R.id.fragment_mine_nameTV)).getText().toString());
        // The intro line shows the signed-in user's profile text.
        assertEquals("About Ada", ((TextView) v.findViewById(R.id.fragment_mine_introduceTV)).getText().toString());

        v.findViewById(R.id.fragment_mine_personalIV).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PersonalActivity.class.getName(), next.getComponent().getClassName());
        // The started intent carries the router path as the RouterPath extra, as well as targeting
        // PersonalActivity.
        assertEquals("/user/view/activity/PersonalActivity", next.getStringExtra("RouterPath"));
    }

    @Test
    public void signedOutShowsLoginRow() {
        SignIn.out();
        View v = show();
        assertEquals(View.GONE, v.findViewById(R.id.fragment_mine_userInfoLayout).getVisibility());
        // Signed out, the login row replaces the profile block.
        assertEquals(View.VISIBLE, v.findViewById(R.id.fragment_mine_loginLayout).getVisibility());
    }

    @Test
    public void industryEventTogglesPreferenceReminder() {
        SignIn.as("Bo");
        View v = show();
        SetIndustryInfoResModel info = new SetIndustryInfoResModel();
        // The visibility is checked right after post, so the fragment must handle the event before
        // post returns on this thread.
        EventBus.getDefault().post(info);
        assertEquals(View.VISIBLE, v.findViewById(R.id.fragment_mine_preferenceReminderLayout).getVisibility());
        // The same object is posted again with has_subscript set, and the reminder becomes
        // INVISIBLE, not GONE.
        info.has_subscript = true;
        EventBus.getDefault().post(info);
        assertEquals(View.INVISIBLE, v.findViewById(R.id.fragment_mine_preferenceReminderLayout).getVisibility());
    }
}
