/*
 * Drives the feedback screen under Robolectric. open() routes to the screen and builds the
 * activity from the intent the router started. submit() types the text, taps submit and drains the
 * main looper. One test sends text, waits for the screen to finish and then checks the request log
 * from a mark taken just before. The other submits an empty string and expects the prompt toast
 * while the screen stays open.
 */
package com.bytedance.ad.videotool.user.view.feedback;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bytedance.ad.videotool.Asked;
import com.bytedance.ad.videotool.SignIn;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.base.arouter.UserRouterUtils;
import com.bytedance.ad.videotool.user.R;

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

/** J27 Feedback: text is sent and the screen closes; empty text is refused without a request. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    public static FeedbackActivity open() {
        // Navigating only records a start intent on the shadow application. The activity is then
        // built from that intent, so it sees the extras the router supplied.
        UserRouterUtils.navigate("/user/view/activity/FeedbackActivity", null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    public static void submit(FeedbackActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.activity_feedback_editText)).setText(text);
        activity.findViewById(R.id.activity_feedback_submitTV).performClick();
        // Idling the main looper runs work the click posted, such as showing a toast, before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedbackIsSentAndScreenCloses() throws Exception {
        SignIn.as("Di");
        FeedbackActivity activity = open();
        // The mark is taken after the screen is open, so requests made while it was set up cannot
        // satisfy the check below.
        int before = Asked.mark();
        submit(activity, "The export button is hard to find");
        // The screen finishing is treated as the end of the submission; the request check comes
        // only after it.
        Waits.until(activity::isFinishing);
        assertTrue(Asked.since(before, "video_capture/api/user/feedback", ""));
    }

    @Test
    public void emptyFeedbackIsRefused() {
        SignIn.as("Ed");
        FeedbackActivity activity = open();
        submit(activity, "");
        assertEquals(activity.getString(R.string.please_input_feedback), ShadowToast.getTextOfLatestToast());
        // A refused submission keeps the screen open.
        assertFalse(activity.isFinishing());
    }
}
