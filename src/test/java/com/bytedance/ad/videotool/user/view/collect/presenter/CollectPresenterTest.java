/*
 * Checks that the favourites list pages its results: 21 favourites in pages of 20 give a full
 * first page and a one-item second page. The favourites are created first through
 * FavoritePresenter, and the test waits until all succeed. CollectPresenter then loads page 1,
 * which goes to showCollectList, and page 2, which goes to appendCollectList.
 */
package com.bytedance.ad.videotool.user.view.collect.presenter;

import com.bytedance.ad.videotool.SignIn;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.base.favorite.FavoritePresenter;
import com.bytedance.ad.videotool.base.favorite.IFavoriteContract;
import com.bytedance.ad.videotool.user.model.CollectListResModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J22 Favourites list paging: page 1 replaces with has_more set, the next page is appended and ends the list. */
@RunWith(RobolectricTestRunner.class)
public class CollectPresenterTest {
    /**
     * Each field is set by its own view callback, so a page routed to the wrong callback leaves
     * the other field null.
     */
    private CollectListResModel first, appended;

    @Test
    public void secondPageIsAppendedAndEndsTheList() throws Exception {
        SignIn.as("Ivy");
        // Success callbacks may come from several threads, so writes to the set are synchronized.
        Set<String> done = new HashSet<>();
        FavoritePresenter favorites = new FavoritePresenter(new IFavoriteContract.View() {
            public void showFavoriteState(String id, boolean isFav) { }
            public void onFavoriteSuccess(String id) { synchronized (done) { done.add(id); } }
            public void showFavoriteStateError(String id, String error) { }
            public void onCancelFavoriteSuccess(String id) { }
            public void onFavoriteError(String id, String error) { throw new AssertionError(error); }
            public void onCancelFavoriteError(String id, String error) { }
        });
        // The ids run from vid7001 to vid7021, so the 21 favourites are distinct.
        for (int i = 0; i < 21; i++) favorites.favoriteById("vid" + (7001 + i), 1);
        Waits.until(() -> done.size() == 21);

        CollectPresenter presenter = new CollectPresenter(new CollectContract.View() {
            public void showError(String msg) { throw new AssertionError(msg); }
            public void showCollectList(CollectListResModel data) { first = data; }
            public void appendCollectList(CollectListResModel data) { appended = data; }
        });
        presenter.loadCollectPage(1, 20, 1);
        Waits.until(() -> first != null);
        // Page 1 is full at 20 of 21, so has_more must be true.
        assertEquals(20, first.items.size());
        assertTrue(first.has_more);
        presenter.loadCollectPage(2, 20, 1);
        Waits.until(() -> appended != null);
        // Page 2 holds the remaining 21 - 20 = 1 item and ends the list.
        assertEquals(1, appended.items.size());
        assertFalse(appended.has_more);
    }
}
