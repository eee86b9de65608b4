/*
 * Robolectric tests for the hot-ranking presenter. The first test loads the filters, uses the
 * first filter's first tab as the request filter, and loads pages 1 and 2. Page 1 arrives through
 * the callback that carries an update time; later pages arrive through the plain one. The second
 * test swaps the local server's route for one that throws an API error and checks that the message
 * reaches the error callbacks for both pages. The swap is undone in finally.
 */
package com.bytedance.ad.videotool.view.hotvideo.presenter;

import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.base.model.FilterModel;
import com.bytedance.ad.videotool.base.model.HotVideoListReq;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.model.FilterTypeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J17 Hot ranking: the first filter type gives the tabs; a tab's list comes 20 a page with its update time first. */
@RunWith(RobolectricTestRunner.class)
public class HotVideoListPresenterTest {
    /**
     * Page 1 fills first and later pages fill more; JUnit makes a new instance per test, so these
     * start null in each test.
     */
    private List<FilterTypeModel> filters;
    private List<FeedItem> first, more;
    private boolean firstHasMore, moreHasMore;
    private long updated;

    @Test
    public void tabListIsPagedWithUpdateTime() throws Exception {
        new HotFilrterPresenter(new HotConstract.FilterView() {
            public void showFilters(List<FilterTypeModel> f) { filters = f; }
            public void showError(String e) { throw new AssertionError(e); }
        }).loadFilters();
        Waits.until(() -> filters != null);
        // The first filter type supplies the tabs, and its first entry stands for one tab.
        FilterModel tab = filters.get(0).filterModelList.get(0);

        HotVideoListPresenter presenter = new HotVideoListPresenter(new HotConstract.HotListView() {
            public void showVideos(List<FeedItem> v, boolean hasMore) { more = v; moreHasMore = hasMore; }
            public void showVideosWithUpdateTime(List<FeedItem> v, boolean hasMore, long t) { first = v; firstHasMore = hasMore; updated = t; }
            public void showError(String e) { throw new AssertionError(e); }
            public void showLoadMoreError(String e) { throw new AssertionError(e); }
        });
        HotVideoListReq request = new HotVideoListReq();
        request.filters = new ArrayList<>();
        request.filters.add(tab);
        // A request with no page set is loaded as the first page, so it must come through
        // showVideosWithUpdateTime.
        presenter.loadHotVideos(request);
        Waits.until(() -> first != null);
        assertEquals(20, first.size());
        assertTrue(firstHasMore);
        assertTrue(updated > 0);

        // Reusing the request with page 2 routes the answer to showVideos instead.
        request.page = 2;
        presenter.loadHotVideos(request);
        Waits.until(() -> more != null);
        assertFalse(more.isEmpty());
        // Page 2 is the last, so hasMore is false.
        assertFalse(moreHasMore);
    }

    private String error, loadMoreError;
    /**
     * Counts every callback of any kind, so each wait means exactly one more answer arrived.
     */
    private int answers;

    /** The server refuses the page with a nonzero code and no data: its message is shown as an error, not an empty list. */
    @Test
    @SuppressWarnings("unchecked")
    public void refusedPageShowsTheServersMessage() throws Exception {
        // The local server's routes map is read by reflection, keyed by path, and each key maps to
        // a handler.
        Field field = LocalServer.class.getDeclaredField("routes");
        field.setAccessible(true);
        Map<String, Function<Object, Object>> routes = (Map<String, Function<Object, Object>>) field.get(LocalServer.get());
        String key = null;
        // The key is matched by suffix; the last matching key wins.
        for (String k : routes.keySet()) if (k.endsWith("hot_video/user_side/list_v1")) key = k;
        Constructor<?> apiError = Class.forName("localserver.LocalServer$ApiError").getDeclaredConstructor(int.class, String.class);
        apiError.setAccessible(true);
        // An ApiError built with code 5 and a message stands for a nonzero server code with no
        // data.
        RuntimeException refusal = (RuntimeException) apiError.newInstance(5, "ranking unavailable");
        // put returns the previous handler, which finally puts back so later tests get the normal
        // route.
        Function<Object, Object> route = routes.put(key, r -> { throw refusal; });
        try {
            HotVideoListPresenter presenter = new HotVideoListPresenter(new HotConstract.HotListView() {
                public void showVideos(List<FeedItem> v, boolean hasMore) { more = v; answers++; }
                public void showVideosWithUpdateTime(List<FeedItem> v, boolean hasMore, long t) { first = v; answers++; }
                public void showError(String e) { error = e; answers++; }
                public void showLoadMoreError(String e) { loadMoreError = e; answers++; }
            });
            HotVideoListReq request = new HotVideoListReq();
            presenter.loadHotVideos(request);
            // Exactly one answer, and first stays null, so the refusal did not also arrive as an
            // empty list.
            Waits.until(() -> answers == 1);
            assertNull(first);
            assertEquals("ranking unavailable", error);

            request.page = 2;
            // A refused later page must come through showLoadMoreError, not showError.
            presenter.loadHotVideos(request);
            Waits.until(() -> answers == 2);
            assertNull(more);
            assertEquals("ranking unavailable", loadMoreError);
        } finally {
            routes.put(key, route);
        }
    }
}
