/*
 * Signs in with an expired session and submits feedback through the feedback screen's test
 * helpers, then waits for the expiry toast. It then checks three things: the user is signed out,
 * the login screen is the next started activity, and the feedback activity was not finished.
 */
package com.bytedance.ad.videotool.base.net.converter;

import android.content.Intent;

import com.bytedance.ad.videotool.SignIn;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.user.view.feedback.FeedbackActivity;
import com.bytedance.ad.videotool.user.view.feedback.FeedbackActivityTest;
import com.bytedance.ad.videotool.view.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Session expiry: an answer with code 11001 signs the user out and opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class YPGsonResponseBodyConverterTest {
    @Test
    public void expiredSessionSignsOutAndOpensLogin() throws Exception {
        SignIn.expired("Flo");
        FeedbackActivity activity = FeedbackActivityTest.open();
        FeedbackActivityTest.submit(activity, "Hello");
        // Polls the latest toast text; the expiry message is the sign that the session-expired
        // answer has been handled.
        Waits.until(() -> "您的登陆信息已过期".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(UserSp.getInstance().isLoggedIn());
        // getNextStartedActivity takes the earliest start intent still queued, so this is the
        // activity started after the submit.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The expiry handling leaves the current screen open underneath the login screen.
        assertFalse(activity.isFinishing());
    }
}
