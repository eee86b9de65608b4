/*
 * Favourites video vid7003, then checks that both the presenter's state query and the user's
 * favourites list show it. It then unfavourites and checks that both drop it. Every view callback
 * writes a keyed entry into the events map, which the helpers clear and poll with Waits.until. The
 * list is read through a separate CollectPresenter asking for page 1, and the videoIds of its
 * items are joined into one comma-separated string for contains checks.
 */
package com.bytedance.ad.videotool.base.favorite;

import com.bytedance.ad.videotool.SignIn;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.user.model.CollectListResModel;
import com.bytedance.ad.videotool.user.view.collect.presenter.CollectContract;
import com.bytedance.ad.videotool.user.view.collect.presenter.CollectPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J14 Favourite / unfavourite: the state and the favourites list follow each toggle. */
@RunWith(RobolectricTestRunner.class)
public class FavoritePresenterTest {
    /**
     * Keys are state, fav, unfav and the three error keys. A later callback with the same key
     * overwrites the earlier value.
     */
    private final Map<String, Object> events = new HashMap<>();
    private final FavoritePresenter presenter = new FavoritePresenter(new IFavoriteContract.View() {
        public void showFavoriteState(String id, boolean isFav) { events.put("state", isFav); }
        public void onFavoriteSuccess(String id) { events.put("fav", id); }
        public void showFavoriteStateError(String id, String error) { events.put("stateError", error); }
        public void onCancelFavoriteSuccess(String id) { events.put("unfav", id); }
        public void onFavoriteError(String id, String error) { events.put("favError", error); }
        public void onCancelFavoriteError(String id, String error) { events.put("unfavError", error); }
    });
    private CollectListResModel list;

    @Test
    public void toggleShowsInStateAndFavouritesList() throws Exception {
        SignIn.as("Gus");
        presenter.favoriteById("vid7003", 1);
        Waits.until(() -> "vid7003".equals(events.get("fav")));
        assertTrue(state("vid7003"));
        assertTrue(favourites().contains("vid7003"));

        presenter.dislike2("vid7003", 1);
        Waits.until(() -> "vid7003".equals(events.get("unfav")));
        assertFalse(state("vid7003"));
        assertFalse(favourites().contains("vid7003"));
    }

    /**
     * Removes the old state entry first so the wait only sees this query's answer. The stored
     * value comes from the boolean parameter of showFavoriteState, so the cast to Boolean holds.
     */
    private boolean state(String id) throws Exception {
        events.remove("state");
        presenter.loadFavoriteState(id, 1);
        Waits.until(() -> events.containsKey("state"));
        return (Boolean) events.get("state");
    }

    /**
     * Builds a new CollectPresenter on each call and asks for page 1 with a size of 20.
     * appendCollectList fails the test because a first page must replace the list, not append to
     * it.
     */
    private String favourites() throws Exception {
        list = null;
        new CollectPresenter(new CollectContract.View() {
            public void showError(String msg) { throw new AssertionError(msg); }
            public void showCollectList(CollectListResModel data) { list = data; }
            public void appendCollectList(CollectListResModel data) { throw new AssertionError("page 1 appended"); }
        }).loadCollectPage(1, 20, 1);
        Waits.until(() -> list != null);
        StringBuilder ids = new StringBuilder();
        // Example: items vid7003 and vid9 give "vid7003,vid9,", and the callers then test that
        // string with contains.
        for (FeedItem item : list.items) ids.append(item.videoId).append(',');
        return ids.toString();
    }
}
