/*
 * Calls the presenter's advertiser sync with an expired sign-in and a view that records what it is
 * told, waits until either callback fires, and checks that success was never reported and that the
 * error carries the operate type passed in.
 */
package com.bytedance.ad.videotool.video.view.publish.pre;

import com.bytedance.ad.videotool.SignIn;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.editjni.model.VideoModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J41/J42 last step: a refused advertiser sync reports the operate type back for the retry page (success: PublishCompileActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class PublishPreviewPresenterTest {
    /**
     * Written by the view's callbacks and read by the wait; synced stays null unless the sync
     * succeeds.
     */
    private String synced;
    private String error;
    /**
     * Holds the operate type the presenter reports back; the test expects the same 101 it passed
     * to syncAdvertiser.
     */
    private int errorOperate;

    private final PublishPreviewContract.View view = new PublishPreviewContract.View() {
        @Override
        public void onSyncSuccess(String videoId) {
            synced = videoId;
        }

        @Override
        public void showShareError(String message, int operate) {
            error = message;
            errorOperate = operate;
        }
    };

    @After
    public void signOut() {
        SignIn.out();
    }

    @Test
    public void refusedSyncReportsTheOperateTypeForTheRetryPage() throws Exception {
        SignIn.expired("publisher");
        // Syncs video "v-78" to one advertiser with operate type 101, using an empty model.
        new PublishPreviewPresenter(view).syncAdvertiser(new VideoModel(), "v-78", new ArrayList<>(Arrays.asList("101")), 101);
        // Either callback ends the wait, so a wrong success shows up as a failed assertion rather
        // than a timeout.
        Waits.until(() -> synced != null || error != null);

        assertNull(synced);
        // Only the operate type is checked; the message is recorded but never compared.
        assertEquals(101, errorOperate);
    }
}
