/*
 * Tests the short-video screen for one industry category, built by retail() with industry 2 and
 * two problem points, 21 and 22. The screen loads a feed for a point from the local server, and a
 * tap on a row opens the problem player with the category, point and video. The tests also cover a
 * feed page given a pending video id, and a page rebuilt after activity recreation. Layout and
 * scrolling advance only when the main looper clock moves, so every wait polls through frame().
 * Each poll first moves the clock by one frame, then checks the list.
 */
package com.bytedance.ad.videotool.shortv.fragment;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.shortv.feed.ProblemFeedListAdapter;
import com.bytedance.ad.videotool.shortv.feed.ProblemFeedListFragment;
import com.bytedance.ad.videotool.shortv.model.ShortVideoCategoryModel;
import com.bytedance.ad.videotool.utils.YPJsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J47: an industry's first problem point lists its example videos; a tap opens the example player for that point. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoFragmentTest {
    /**
     * The request log and the started intent are both read from shared test state after the feed
     * has shown.
     */
    @Test
    public void firstProblemPointListsExamplesAndOpensThePlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists before the first wait
        // begins.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ShortVideoFragment.newInstance(retail())).commitNow();

        // frame() always returns true, so each poll moves the clock by 16 ms and then checks
        // whether rows exist.
        Waits.until(() -> frame() && feedShown(host));
        boolean asked = false;
        // Every logged request is scanned and matches are combined with |=, so a match anywhere in
        // the log is enough. A feed for point 22 alone would not pass.
        for (String r : LocalServer.get().requests) asked |= r.startsWith("video_capture/api/short_video/list?point_id=21");
        assertTrue(asked);

        RecyclerView list = host.findViewById(R.id.fragment_problem_feed_list_recyclerView);
        list.getChildAt(0).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals("com.bytedance.ad.videotool.shortv.activity.ShortVProblemPlayActivity", play.getComponent().getClassName());
        // The category id 2 comes from industry_id in retail(), and the problem id 21 comes from
        // its first child point.
        assertEquals(2L, play.getLongExtra("categoryID", 0));
        assertEquals(21L, play.getLongExtra("problemId", 0));
        // Only the presence of videoId is checked, because its value depends on the server's feed.
        assertNotNull(play.getStringExtra("videoId"));
    }

    /** A page opened with a video to show, resumed before its feed arrives, scrolls to that video once the feed is in. */
    @Test
    public void pageOpenedForAVideoScrollsToItOnceTheFeedArrives() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShortVideoFragment screen = ShortVideoFragment.newInstance(retail());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        Waits.until(() -> frame() && feedShown(host));
        // The main screen's feed is read first, so the pending id is a video the server is known
        // to return.
        List<FeedItem> feed = ((ProblemFeedListAdapter) ((RecyclerView) host.findViewById(R.id.fragment_problem_feed_list_recyclerView)).getAdapter()).getItems();
        int last = feed.size() - 1;

        // Index 0 selects the first point, 21, which is the same feed as the one just shown.
        ProblemFeedListFragment page = ProblemFeedListFragment.newInstance(screen, 0);
        // The id is set before the page is attached, so it is already pending when the page loads
        // its feed.
        page.setPendingVideoId(feed.get(last).videoId);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.fragment_problem_feed_list_recyclerView);
        // Rows appearing is not enough on its own, because the scroll is only requested after the
        // data arrives.
        Waits.until(() -> frame() && list.getChildCount() > 0);
        // Five more frames let the requested scroll finish layout before the position is read.
        for (int i = 0; i < 5; i++) frame();
        // The last visible position equals the last index only if the list scrolled all the way to
        // the final video.
        assertEquals(last, ((GridLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
    }

    /** Pages recreated with the screen (e.g. on rotation) load their feed; a page with no point to load ends its refresh. */
    @Test
    public void recreatedPageLoadsItsFeed() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, ShortVideoFragment.newInstance(retail())).commitNow();
        Waits.until(() -> frame() && feedShown(controller.get()));

        // recreate() rebuilds the activity, so the check below must find the list again on the new
        // instance.
        controller.recreate();
        Waits.until(() -> frame() && feedShown(controller.get()));

        // The restored screen is looked up from the new fragment manager. The instance made before
        // recreation belongs to the destroyed activity.
        ShortVideoFragment screen = (ShortVideoFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        // retail() has two points, at indexes 0 and 1, so index 2 has no point to load.
        ProblemFeedListFragment pastTheEnd = ProblemFeedListFragment.newInstance(screen, 2);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, pastTheEnd).commitNow();
        SwipeRefreshLayout refresh = pastTheEnd.getView().findViewById(R.id.swipe_refresh_layout);
        refresh.setRefreshing(true);
        // onRefresh is called directly. With no point to fetch, it must still clear the spinner;
        // otherwise the indicator would stay on.
        pastTheEnd.onRefresh();
        assertFalse(refresh.isRefreshing());
    }

    /**
     * Returns false while the fragment's view is not yet inflated, which lets callers poll from
     * the first moment.
     */
    private static boolean feedShown(FragmentActivity host) {
        RecyclerView list = host.findViewById(R.id.fragment_problem_feed_list_recyclerView);
        return list != null && list.getChildCount() > 0;
    }

    /**
     * The category is parsed from JSON so its field names follow the server's format.
     */
    private static ShortVideoCategoryModel retail() {
        return YPJsonUtils.fromJson("{\"industry_id\":2,\"industry_name\":\"Retail\",\"children\":["
                + "{\"point_id\":21,\"point_name\":\"Retail point 1\"},{\"point_id\":22,\"point_name\":\"Retail point 2\"}]}", ShortVideoCategoryModel.class);
    }

    /** Lets a frame pass: layout runs on frame callbacks, which wait for the clock. */
    private static boolean frame() {
        // Always returns true, so it can be chained with && inside a wait condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        return true;
    }
}
