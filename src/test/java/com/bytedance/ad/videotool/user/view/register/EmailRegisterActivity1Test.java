/*
 * Exercises email registration. The first test starts at the login screen's register link. It
 * fills in the email and password, requests and types a code, and registers. It then expects the
 * success screen and the email stored in UserSp. Tapping finish there signs the user in and starts
 * the main screen. The second test checks that the first touch on the code button shows the sent
 * toast and a "59s" countdown. The third shows a captcha dialog, recreates the activity and
 * expects the restored dialog to be gone. next() takes the next started intent without idling, so
 * callers drain the looper themselves where a launch is posted.
 */
package com.bytedance.ad.videotool.user.view.register;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.ad.videotool.SignIn;
import com.bytedance.ad.videotool.Touch;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.view.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J06 Email registration from the login screen: code, register, then "finish" signs the new user in. */
@RunWith(RobolectricTestRunner.class)
public class EmailRegisterActivity1Test {
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void registeredUserIsSignedInOnFinish() throws Exception {
        SignIn.out();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(com.bytedance.ad.videotool.R.id.registerTV).performClick();
        // The intent comes from the register link tap on the login screen, so the screen is built
        // as that link opened it.
        EmailRegisterActivity1 register = Robolectric.buildActivity(EmailRegisterActivity1.class, next()).setup().get();
        ((EditText) register.findViewById(R.id.emailEditText)).setText("new@mail.example");
        ((EditText) register.findViewById(R.id.emailPasswordEditText)).setText("passw0rd");
        // The code is requested after the email and password are filled in, so the request has an
        // address to use.
        register.findViewById(R.id.fetchEmailCodeTV).performClick();
        ((EditText) register.findViewById(R.id.emailCodeEdit)).setText("1234");
        // Drains work posted by the code request and the text changes before register is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        register.findViewById(R.id.registerBtn).performClick();
        // Lets the registration result run and start the success screen before next() reads the
        // intent.
        shadowOf(Looper.getMainLooper()).idle();

        Intent success = next();
        assertEquals(RegisterSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The email is already stored when the success screen opens, before finish is tapped.
        assertEquals("new@mail.example", UserSp.getInstance().getEmail());
        RegisterSuccessActivity done = Robolectric.buildActivity(RegisterSuccessActivity.class, success).setup().get();
        done.findViewById(R.id.finishBtn).performClick();
        Waits.until(done::isFinishing);
        // The user counts as logged in only after finish, and the next started activity is the
        // main screen.
        assertTrue(UserSp.getInstance().isLoggedIn());
        // The main screen is compared by class name, as a plain string.
        assertEquals("com.bytedance.ad.videotool.view.main.MainActivity", next().getComponent().getClassName());
    }

    @Test
    public void firstTapOnTheCodeButtonRequestsACodeAndCountsDown() {
        SignIn.out();
        EmailRegisterActivity1 screen = Robolectric.buildActivity(EmailRegisterActivity1.class).setup().get();
        ((EditText) screen.findViewById(R.id.emailEditText)).setText("code@mail.example");
        ((EditText) screen.findViewById(R.id.emailPasswordEditText)).setText("passw0rd");
        TextView code = screen.findViewById(R.id.fetchEmailCodeTV);
        Touch.atCentre(screen, code);
        assertEquals(screen.getString(R.string.email_code_send_success), ShadowToast.getTextOfLatestToast());
        assertEquals("59s", code.getText().toString());
    }

    /** The screen rotates while the captcha dialog is open: the restored dialog, which could not confirm or refresh, is closed. */
    @Test
    public void captchaDialogRestoredAfterRotationIsClosed() {
        SignIn.out();
        // The controller is kept so the same activity can be recreated later.
        ActivityController<EmailRegisterActivity1> controller = Robolectric.buildActivity(EmailRegisterActivity1.class).setup();
        // The dialog is shown with an empty callback, because the test checks only whether the
        // fragment survives recreation.
        ImageCaptchaInputFragment.show(controller.get(), "AAAA", 2, controller.get().getAccountApi(), captcha -> { });
        shadowOf(Looper.getMainLooper()).idle();
        // The tag "dialog_fragment" is how the dialog is found before and after recreation.
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("dialog_fragment"));

        // recreate() destroys and rebuilds the activity as a configuration change does. The
        // FragmentManager restores dialog fragments by default, so the null check below shows the
        // screen removes the restored one.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("dialog_fragment"));
    }
}
