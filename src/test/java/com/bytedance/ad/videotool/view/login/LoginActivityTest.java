/*
 * Tests the email login screen that the router shows in front of the feedback screen while no user
 * is signed in. gateToFeedback asks the router for the feedback route, checks that the started
 * intent targets LoginActivity with the route in RouterPath, and builds the activity from that
 * intent. login fills both fields, clicks and idles the main looper. One test checks that a good
 * login stores the user and forwards to FeedbackActivity; the other checks that bad input gets a
 * toast and stores nothing.
 */
package com.bytedance.ad.videotool.view.login;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bytedance.ad.videotool.Asked;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.SignIn;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.base.arouter.UserRouterUtils;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.user.view.feedback.FeedbackActivity;

import org.junit.Before;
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

/** J05 Email login behind the login gate, and the format checks that keep bad input from the account service. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Before
    public void signedOut() {
        // Runs before each test, so no user stored by the first test survives into the second,
        // whose closing isLoggedIn check would otherwise fail.
        SignIn.out();
    }

    private LoginActivity gateToFeedback() {
        UserRouterUtils.navigate("/user/view/activity/FeedbackActivity", null);
        // getNextStartedActivity removes the recorded start it returns, so this takes the gate
        // intent and the later call in the first test sees only what the login starts.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("/user/view/activity/FeedbackActivity", intent.getStringExtra("RouterPath"));
        // The activity is built from the router's own intent, so the RouterPath extra checked
        // above is the one the login screen reads; setup() takes it through create, start and
        // resume.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void login(LoginActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.activity_login_emailEditText)).setText(email);
        ((EditText) activity.findViewById(R.id.activity_login_emailPasswordEditText)).setText(password);
        activity.findViewById(R.id.activity_login_loginBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // also re-arms ButterKnife's click debounce
    }

    @Test
    public void loginThroughGateStoresUserAndForwardsToTarget() throws Exception {
        LoginActivity activity = gateToFeedback();
        login(activity, "ann@mail.example", "secret12");
        // Assertions must wait until the activity finishes, because the stored user and the
        // forward to the target are only checked after that.
        Waits.until(activity::isFinishing);

        assertTrue(UserSp.getInstance().isLoggedIn());
        String session = UserSp.getInstance().getAccountName();
        assertFalse(session.isEmpty());
        assertEquals("ann@mail.example", UserSp.getInstance().getEmail());
        // The session just read from UserSp is passed as the match value together with the
        // advertiser_info path.
        assertTrue(Asked.since(0, "video_capture/api/user/advertiser_info", session));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void malformedEmailOrPasswordIsRejectedBeforeLogin() throws Exception {
        LoginActivity activity = gateToFeedback();
        // Without an '@' the email is refused with the not_email toast.
        login(activity, "ann.mail.example", "secret12");
        assertEquals(activity.getString(R.string.not_email), ShadowToast.getTextOfLatestToast());
        // Both passwords are eight characters long, but "abcdefgh" has no digits and is refused
        // with not_password, while "secret12" passes in the first test.
        login(activity, "ann@mail.example", "abcdefgh");
        assertEquals(activity.getString(R.string.not_password), ShadowToast.getTextOfLatestToast());
        // Neither refusal closes the screen or signs anyone in.
        assertFalse(activity.isFinishing());
        assertFalse(UserSp.getInstance().isLoggedIn());
    }
}
