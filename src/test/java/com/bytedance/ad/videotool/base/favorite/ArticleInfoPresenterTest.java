/*
 * Reads the info for article 8002, favourites it through FavoritePresenter, and reads again. It
 * then unfavourites and reads once more, checking the favourite flag each time and that the count
 * rises by one and then falls back. Both presenters report through anonymous views that set the
 * info and done fields, which the test polls. The error callback on the article view fails the
 * test.
 */
package com.bytedance.ad.videotool.base.favorite;

import com.bytedance.ad.videotool.SignIn;
import com.bytedance.ad.videotool.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J11 Article bar: favouriting an article shows in its info (state and count) on the next read. */
@RunWith(RobolectricTestRunner.class)
public class ArticleInfoPresenterTest {
    private ArticleInfo info;
    /**
     * Set by either the favourite or the unfavourite success. It is reset to false before the
     * second toggle so that the second wait really waits for that toggle.
     */
    private boolean done;
    private final ArticleInfoPresenter presenter = new ArticleInfoPresenter(new IFavoriteContract.ArticleView() {
        public void showArticleInfo(String id, ArticleInfo articleInfo) { info = articleInfo; }
        public void showArticleError(String id, String error) { throw new AssertionError(error); }
    });
    private final FavoritePresenter favorites = new FavoritePresenter(new DefaultFavoriteView() {
        public void onFavoriteSuccess(String id) { done = true; }
        public void onCancelFavoriteSuccess(String id) { done = true; }
    });

    /**
     * Clears info first so the wait ends only on a fresh answer and not on the previous read.
     */
    private ArticleInfo read() throws Exception {
        info = null;
        presenter.loadArticleInfo("8002");
        Waits.until(() -> info != null);
        return info;
    }

    @Test
    public void favouriteShowsInArticleInfo() throws Exception {
        SignIn.as("Pia");
        // Counts are checked relative to this first read, so the test holds whatever the starting
        // count is.
        long before = read().favoriteCount;
        assertFalse(info.isFavor);
        favorites.favorite2("8002", 2, null, null, null);
        Waits.until(() -> done);
        assertTrue(read().isFavor);
        assertEquals(before + 1, info.favoriteCount);

        done = false;
        favorites.dislike2("8002", 2);
        Waits.until(() -> done);
        assertFalse(read().isFavor);
        assertEquals(before, info.favoriteCount);
    }
}
