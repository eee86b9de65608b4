/*
 * Shows the information collection dialog in a bare FragmentActivity, types text and presses
 * confirm. When signed in, the thanks layout must appear, the input layout must be gone, and the
 * server must have logged a collect_information request. When the sign-in has expired, the
 * network_error toast must appear while the input stays visible. The @After sign-out keeps one
 * test's sign-in from reaching the next.
 */
package com.bytedance.ad.videotool.video.view.publish;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.SignIn;
import com.bytedance.ad.videotool.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J41 first publish: the information collection dialog sends the text and thanks the user; a refusal keeps the input. */
@RunWith(RobolectricTestRunner.class)
public class InformationCollectionFragmentTest {
    @After
    public void signOut() {
        SignIn.out();
    }

    @Test
    public void submittedInformationIsSentAndThanked() throws Exception {
        // A valid sign-in, so the server accepts the submission.
        SignIn.as("collector");
        View dialog = submit("We sell shoes");
        Waits.until(() -> dialog.findViewById(R.id.fragment_information_thanks_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog.findViewById(R.id.fragment_information_collect_input_layout).getVisibility());
        boolean sent = false;
        for (String r : LocalServer.get().requests) sent |= r.startsWith("video_capture/api/user/collect_information");
        assertTrue(sent);
    }

    @Test
    public void refusedSubmissionKeepsTheInputAndSaysSo() throws Exception {
        // An expired sign-in, which makes the server refuse the request.
        SignIn.expired("collector");
        View dialog = submit("We sell shoes");
        String failed = RuntimeEnvironment.getApplication().getString(R.string.network_error);
        // Polls the text of the latest toast until it equals the network error string.
        Waits.until(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.fragment_information_collect_input_layout).getVisibility());
    }

    private static View submit(String text) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InformationCollectionFragment fragment = new InformationCollectionFragment();
        fragment.show(host.getSupportFragmentManager(), "information");
        // show() only queues a transaction; running it now gives the fragment a view before
        // getView() is called.
        host.getSupportFragmentManager().executePendingTransactions();
        View view = fragment.getView();
        ((EditText) view.findViewById(R.id.fragment_information_collect_edit)).setText(text);
        view.findViewById(R.id.fragment_information_collect_confirm).performClick();
        // Returns the dialog's root view, whose layouts the tests inspect.
        return view;
    }
}
