/*
 * Checks the published-works list: a video published through the advertiser sync call is listed,
 * then deleted. The presenter reports through a view whose callbacks store results in fields, and
 * the test polls those fields. Callbacks that should not happen in this flow throw AssertionError.
 */
package com.bytedance.ad.videotool.user.view.aweme;

import com.bytedance.ad.videotool.SignIn;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.user.model.PushedVideoResModel;
import com.bytedance.ad.videotool.video.api.VideoApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.LinkedHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J26 My works, published: a published video is listed and can be deleted. */
@RunWith(RobolectricTestRunner.class)
public class PushedVideoPresenterTest {
    /**
     * Set by onVideosLoaded; load() clears it so each wait sees only the newest result.
     */
    private PushedVideoResModel loaded;
    private String deleted;
    /**
     * One presenter serves both loads and the delete, so the reload after the delete goes through
     * the same presenter.
     */
    private final PushedVideoPresenter presenter = new PushedVideoPresenter(new PushedVideoContract.View() {
        public void onVideosLoaded(PushedVideoResModel model) { loaded = model; }
        public void onVideoDeleted(String videoId, int position) { deleted = videoId; }
        // Only page 1 is requested, so a call to append more videos means the page was handled
        // wrongly.
        public void onMoreVideosLoaded(PushedVideoResModel model) { throw new AssertionError("page 1 appended"); }
        public void showLoadError(String error) { throw new AssertionError(error); }
        public void showMessage(String message) { throw new AssertionError(message); }
    });

    private PushedVideoResModel load() throws Exception {
        loaded = null;
        // Page 1 replaces the list through onVideosLoaded.
        presenter.loadVideos(1);
        Waits.until(() -> loaded != null);
        return loaded;
    }

    @Test
    public void publishedVideoIsListedAndDeleted() throws Exception {
        SignIn.as("Ned");
        LinkedHashMap<String, String> fields = new LinkedHashMap<>();
        fields.put("video_id", "vpub1");
        fields.put("video_name", "Launch teaser");
        // blockingFirst waits for the sync response, so the video exists on the server before the
        // list is loaded.
        YPNetUtils.getService(VideoApi.class).syncAdvertiserService(fields, Collections.singletonList("1")).blockingFirst();

        PushedVideoResModel list = load();
        assertEquals(1, list.items.size());
        assertEquals("Launch teaser", list.items.get(0).title);

        presenter.deleteVideo("vpub1", 0);
        // The delete is reported with its video id, so the wait is for that exact id.
        Waits.until(() -> "vpub1".equals(deleted));
        // Reloading after the delete checks the server's list, not only the local callback.
        assertTrue(load().items.isEmpty());
    }
}
