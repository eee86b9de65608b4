/*
 * Covers the forgot-password flow. next() drains the main looper first and then takes the next
 * started intent, so launches posted by a click are caught. One test starts from the login
 * screen's forgot-password link. It fills in the email, the code and a new password, resets, and
 * expects the success activity. The other test taps the code button by touch and expects the sent
 * toast and a "59s" countdown label.
 */
package com.bytedance.ad.videotool.user.view.password;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.ad.videotool.SignIn;
import com.bytedance.ad.videotool.Touch;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.view.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J07 Forgot password from the login screen: emailed code and new password lead to the success page. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {
    private static Intent next() {
        // Without idling first, a startActivity posted by the click would not have run yet, and
        // getNextStartedActivity could return null.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void codeAndNewPasswordResetThePassword() {
        SignIn.out();
        Robolectric.buildActivity(LoginActivity.class).setup().get()
                .findViewById(com.bytedance.ad.videotool.R.id.activity_login_forgetPasswordTV).performClick();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, next()).setup().get();
        ((EditText) forgot.findViewById(R.id.emailEditText)).setText("ann@mail.example");
        // The code is requested before it is typed, in the order the screen expects.
        forgot.findViewById(R.id.fetchEmailCodeTV).performClick();
        ((EditText) forgot.findViewById(R.id.emailCodeEdit)).setText("5678");
        ((EditText) forgot.findViewById(R.id.emailPasswordEditText)).setText("n3wpassword");
        forgot.findViewById(R.id.resetBtn).performClick();
        assertEquals(PasswordResetSuccessActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void firstTapOnTheCodeButtonRequestsACodeAndCountsDown() {
        SignIn.out();
        // Built with no intent, since this test opens the screen directly and not through the
        // login link.
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.emailEditText)).setText("ann@mail.example");
        TextView code = screen.findViewById(R.id.fetchEmailCodeTV);
        Touch.atCentre(screen, code);
        assertEquals(screen.getString(R.string.email_code_send_success), ShadowToast.getTextOfLatestToast());
        // Checking the exact label pins the countdown's first shown value after one tap.
        assertEquals("59s", code.getText().toString());
    }

}
