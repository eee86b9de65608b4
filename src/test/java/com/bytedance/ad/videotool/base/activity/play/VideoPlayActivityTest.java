/*
 * Drives the single-video player against the local server: it fetches a real feed item, opens the
 * player through ARouter, taps like, then asks the server's favourites list until the liked video
 * shows up.
 */
package com.bytedance.ad.videotool.base.activity.play;

import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.SignIn;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.api.AppApi;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.user.model.CollectListResModel;
import com.bytedance.ad.videotool.user.view.collect.presenter.CollectContract;
import com.bytedance.ad.videotool.user.view.collect.presenter.CollectPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15 Single video player: liking the video shows it selected and puts it in "my favourites" (J22). */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    /**
     * Set by the presenter's callback on each round of the wait; null means no answer yet.
     */
    private CollectListResModel favourites;

    @Test
    public void likedVideoIsInFavourites() throws Exception {
        SignIn.as("Quin");
        // Blocks for the first page of the inspiration feed and takes its fifth item.
        FeedItem item = YPNetUtils.getService(AppApi.class).fetchInspirationListV1(1, 20).blockingFirst().data.feedItemList.get(4);
        ARouter.getInstance().build("/base/view/activity/VideoPlayActivity").withSerializable("feedItem", item).navigation();
        // The started intent is taken back from the shadow application and used to build the
        // activity, so it carries the feedItem extra.
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View like = activity.findViewById(R.id.video_play_like_icon);
        like.performClick();
        // Selection changes at once on the tap, before the server has answered.
        assertTrue(like.isSelected());

        // The like request may still be on its way, so each round asks for page one again until
        // the list holds exactly one item.
        Waits.until(() -> {
            favourites = null;
            new CollectPresenter(new CollectContract.View() {
                public void showError(String msg) { throw new AssertionError(msg); }
                public void showCollectList(CollectListResModel data) { favourites = data; }
                public void appendCollectList(CollectListResModel data) { }
            }).loadCollectPage(1, 20, 1);
            Waits.until(() -> favourites != null);
            return favourites.items.size() == 1;
        });
        assertEquals(item.title, favourites.items.get(0).title);
    }
}
