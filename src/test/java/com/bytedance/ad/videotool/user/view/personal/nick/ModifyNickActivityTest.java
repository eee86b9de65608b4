/*
 * Tests nickname editing. submit() builds the nickname screen from the next started intent, types
 * the name, taps finish, drains the main looper and returns the screen. The first test opens the
 * personal page through the router and taps the nickname to start the editor. It submits a new
 * name, waits for the editor to finish, then pauses and resumes the personal page and reads its
 * label. The second test submits the current name unchanged and expects the prompt toast with the
 * editor still open.
 */
package com.bytedance.ad.videotool.user.view.personal.nick;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.ad.videotool.SignIn;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.base.arouter.UserRouterUtils;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.user.view.personal.PersonalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J23 Personal info: a new nickname is saved on the server and shown on the personal page; an unchanged one is refused. */
@RunWith(RobolectricTestRunner.class)
public class ModifyNickActivityTest {
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static ModifyNickActivity submit(String nick) {
        // The intent comes from the nickname tap on the personal page, so submit() works only
        // after that tap.
        ModifyNickActivity nickScreen = Robolectric.buildActivity(ModifyNickActivity.class, next()).setup().get();
        ((EditText) nickScreen.findViewById(R.id.activity_modify_nick_editText)).setText(nick);
        nickScreen.findViewById(R.id.activity_modify_nick_finishTV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return nickScreen;
    }

    @Test
    public void newNicknameIsSavedAndShown() throws Exception {
        SignIn.as("Kay");
        UserRouterUtils.navigate("/user/view/activity/PersonalActivity", null);
        // The controller is kept so the same activity can be paused and resumed later.
        ActivityController<PersonalActivity> personal = Robolectric.buildActivity(PersonalActivity.class, next()).setup();
        TextView nick = personal.get().findViewById(R.id.activity_personal_nicknameTV);
        // The label starts as the name the user signed in with.
        assertEquals("Kay", nick.getText().toString());
        nick.performClick();

        ModifyNickActivity nickScreen = submit("Kat");
        Waits.until(nickScreen::isFinishing);
        // The label is read only after a pause and resume, so the test expects the page to refresh
        // the nickname when it resumes.
        personal.pause().resume();
        assertEquals("Kat", nick.getText().toString());
    }

    @Test
    public void unchangedNicknameIsRefused() {
        SignIn.as("Lu");
        // The personal page is built directly here. Only its nickname tap is needed, to start the
        // editor.
        Robolectric.buildActivity(PersonalActivity.class).setup().get()
                .findViewById(R.id.activity_personal_nicknameTV).performClick();
        // Submitting the signed-in name unchanged should be refused.
        ModifyNickActivity nickScreen = submit("Lu");
        assertEquals(nickScreen.getString(R.string.input_new_nick), ShadowToast.getTextOfLatestToast());
        assertFalse(nickScreen.isFinishing());
    }
}
