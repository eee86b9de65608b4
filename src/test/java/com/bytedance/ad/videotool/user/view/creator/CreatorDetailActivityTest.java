/*
 * Checks the creator detail page and the paged adapter for its articles. open() routes to creator
 * 503 through ARouter, builds the activity from the started intent, and waits until the name has
 * loaded. The follow test clicks follow, waits for the follow request, and then opens the page
 * again to check the state it shows. The adapter test submits two one-item lists built by
 * articles() and records how the adapter reports the difference.
 */
package com.bytedance.ad.videotool.user.view.creator;

import android.arch.lifecycle.LiveData;
import android.arch.paging.DataSource;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PageKeyedDataSource;
import android.arch.paging.PagedList;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.Asked;
import com.bytedance.ad.videotool.SignIn;
import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.base.model.article.ArticleModel;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.user.view.creator.adapter.CreatorArticleAdapter;
import com.bytedance.ad.videotool.utils.YPJsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19 Creator page: shows the creator, and a follow made there is the state the page shows next time. */
@RunWith(RobolectricTestRunner.class)
public class CreatorDetailActivityTest {
    private static CreatorDetailActivity open() throws Exception {
        // Navigation only records the start intent; the activity is built from it on the next
        // line.
        ARouter.getInstance().build("/user/view/activity/CreatorDetailActivity").withLong("creatorId", 503).navigation();
        CreatorDetailActivity page = Robolectric.buildActivity(CreatorDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView name = page.findViewById(R.id.nameTv);
        // The name is filled after the creator loads, so the page is returned only once the text
        // starts with "Creator".
        Waits.until(() -> name.getText().toString().startsWith("Creator"));
        return page;
    }

    @Test
    public void followFromCreatorPageIsKept() throws Exception {
        SignIn.as("Sam");
        CreatorDetailActivity page = open();
        assertEquals("Creator 3", ((TextView) page.findViewById(R.id.nameTv)).getText().toString());
        View follow = page.findViewById(R.id.followStateTv);
        int asked = Asked.mark();
        follow.performClick();
        // The button shows as selected at once, before the request completes.
        assertTrue(follow.isSelected());
        // The marker is taken just before the click, so only a follow request made after it
        // counts.
        Waits.until(() -> Asked.since(asked, "video_capture/api/creative_hub/follow?", ""));
        // A second open loads the page again, so the selection comes from the reloaded creator
        // state.
        assertTrue(open().findViewById(R.id.followStateTv).isSelected());
    }

    /** A reloaded list where an article keeps its id but its like count changes: its row is updated in place. */
    @Test
    public void articleWithNewCountsIsUpdatedInPlace() throws Exception {
        // The adapter is used without a RecyclerView; the observer below records what it reports.
        CreatorArticleAdapter adapter = new CreatorArticleAdapter(null, () -> { });
        adapter.submitList(articles("{\"id\":\"a1\",\"title\":\"First\",\"favorite_num\":1}"));
        List<String> events = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeChanged(int position, int count) { events.add("changed " + position); }
            public void onItemRangeInserted(int position, int count) { events.add("inserted " + position); }
            public void onItemRangeRemoved(int position, int count) { events.add("removed " + position); }
        });
        // Same id with favorite_num changing from 1 to 2: the adapter should treat this as the
        // same item with new contents.
        adapter.submitList(articles("{\"id\":\"a1\",\"title\":\"First\",\"favorite_num\":2}"));
        // A single change at position 0 means the row was updated in place rather than removed and
        // inserted again.
        assertEquals(Collections.singletonList("changed 0"), events);
    }

    /**
     * Wraps one parsed article in a PagedList, the type the adapter accepts.
     */
    private static PagedList<ArticleModel> articles(String json) throws Exception {
        List<ArticleModel> page = Collections.singletonList(YPJsonUtils.fromJson(json, ArticleModel.class));
        LiveData<PagedList<ArticleModel>> live = new LivePagedListBuilder<>(new DataSource.Factory<Integer, ArticleModel>() {
            public DataSource<Integer, ArticleModel> create() {
                return new PageKeyedDataSource<Integer, ArticleModel>() {
                    // Null previous and next keys mean no pages exist before or after, so
                    // loadBefore and loadAfter are never needed.
                    public void loadInitial(LoadInitialParams<Integer> params, LoadInitialCallback<Integer, ArticleModel> callback) { callback.onResult(page, null, null); }
                    public void loadBefore(LoadParams<Integer> params, LoadCallback<Integer, ArticleModel> callback) { }
                    public void loadAfter(LoadParams<Integer> params, LoadCallback<Integer, ArticleModel> callback) { }
                };
            }
        }, new PagedList.Config.Builder().setPageSize(20).setEnablePlaceholders(false).build()).build();
        // The LiveData builds its PagedList only while it has an active observer, so an empty
        // observer is added.
        live.observeForever(list -> { });
        // The list is built off the calling thread, so the value is read only after it arrives.
        Waits.until(() -> live.getValue() != null);
        return live.getValue();
    }
}
