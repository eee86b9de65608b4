/*
 * Robolectric tests for the inspiration presenter. One loads pages 1 and 2 in order and checks
 * that page 1 holds 20 items with more to come while page 2 ends the feed. The other saves a
 * reading position and reloads it: today's date keeps the index, while an old date gives a fresh
 * model on page 1 with hasMore set.
 */
package com.bytedance.ad.videotool.view.inspiration;

import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.model.InspirationFeedResponse;
import com.bytedance.ad.videotool.model.InspirationUIModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J16 Inspiration feed: pages of 20 until has_more ends, and a reading position kept for the day only. */
@RunWith(RobolectricTestRunner.class)
public class InspirationPresenterTest {
    /**
     * Feeds by page number, as the presenter reports them.
     */
    private final Map<Integer, InspirationFeedResponse> pages = new HashMap<>();
    private InspirationUIModel model;
    /**
     * A new presenter is created for each test instance; showError fails the test.
     */
    private final InspirationPresenter presenter = new InspirationPresenter(new InsspirationPageContract.View() {
        public void showModel(InspirationUIModel m) { model = m; }
        public void showFeed(int page, InspirationFeedResponse feed) { pages.put(page, feed); }
        public void showError(String error) { throw new AssertionError(error); }
    });

    @Test
    public void feedIsPagedUntilHasMoreEnds() throws Exception {
        presenter.loadPage(1);
        Waits.until(() -> pages.containsKey(1));
        // Page 2 is requested only after page 1 arrived, so the two loads never overlap.
        presenter.loadPage(2);
        Waits.until(() -> pages.containsKey(2));
        assertEquals(20, pages.get(1).feedItemList.size());
        assertTrue(pages.get(1).hasMore);
        assertFalse(pages.get(2).feedItemList.isEmpty());
        assertFalse(pages.get(2).hasMore);
    }

    @Test
    public void positionIsKeptForTheDayOnly() throws Exception {
        InspirationUIModel saved = new InspirationUIModel();
        // Today's date is written in the same yyyy-MM-dd form, in the default time zone.
        saved.date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        saved.page = 2;
        saved.index = 7;
        presenter.saveModel(saved);
        // Saved today, so index 7 comes back.
        assertEquals(7, load().index);

        saved.date = "2000-01-01";
        // An old date makes the saved position stale, so loading resets it to index 0, page 1 and
        // hasMore true.
        presenter.saveModel(saved);
        InspirationUIModel fresh = load();
        assertEquals(0, fresh.index);
        assertEquals(1, fresh.page);
        assertTrue(fresh.hasMore);
    }

    private InspirationUIModel load() throws Exception {
        // Clearing the model first makes the wait see this load's answer, not the one before.
        model = null;
        presenter.loadInitialModel();
        Waits.until(() -> model != null);
        return model;
    }
}
