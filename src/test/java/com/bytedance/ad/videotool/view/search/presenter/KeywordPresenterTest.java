/*
 * Tests the search history. One presenter clears it and adds eleven keywords plus a repeat. A
 * second presenter then loads the history, so the result is read from wherever the history is kept
 * between presenters. The stub view records the list that showHistory receives.
 */
package com.bytedance.ad.videotool.view.search.presenter;

import com.bytedance.ad.videotool.model.HotSearchKeywordResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** J18 Search history: newest first, a repeated keyword moves to the front, at most 10 kept across screens. */
@RunWith(RobolectricTestRunner.class)
public class KeywordPresenterTest {
    /**
     * Holds the last list passed to showHistory, which the assertion compares.
     */
    private List<String> shown;
    private final SearchConstract.KeyWordView view = new SearchConstract.KeyWordView() {
        public void showHotKeywords(HotSearchKeywordResponse response) { }
        public void showHistory(List<String> keywords) { shown = keywords; }
        // Any error reported to the view fails the test at once.
        public void showError(String msg) { throw new AssertionError(msg); }
    };

    @Test
    public void historyIsMostRecentFirstDedupedAndCapped() {
        KeywordPresenter presenter = new KeywordPresenter(view);
        // Clearing first removes keywords stored by earlier runs, which would otherwise shift the
        // expected list.
        presenter.clearHistory();
        for (int i = 1; i <= 11; i++) presenter.addHistory("k" + i);
        presenter.addHistory("k5");

        new KeywordPresenter(view).loadHistory();
        // Trace: k1 to k11 add newest first, and the cap of 10 drops k1. Adding k5 again moves it
        // to the front and leaves k11, k10 down to k6, then k4, k3, k2.
        assertEquals(Arrays.asList("k5", "k11", "k10", "k9", "k8", "k7", "k6", "k4", "k3", "k2"), shown);
    }
}
