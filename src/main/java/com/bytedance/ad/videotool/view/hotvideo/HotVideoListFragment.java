/*
 * Shows a two-column grid of hot videos for one fixed list filter plus optional extra filters.
 * Pages are loaded through HotVideoListPresenter, and results come back through the HotListView
 * callbacks. loadVideoList is the single entry for every request: it rebuilds request.filters and
 * sets the loading flag, and every trigger checks that flag first (pull-to-refresh, scroll-to-end,
 * retry, filter change). The callbacks clear loading, but a filter change made mid-request sets
 * filtersPending, so the arriving response is discarded and page 1 is fetched again. First-page
 * results replace the grid behind a header row at adapter position 0, and later pages are
 * appended.
 */
package com.bytedance.ad.videotool.view.hotvideo;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.fragment.BaseFragment;
import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.FilterModel;
import com.bytedance.ad.videotool.base.model.HotVideoListReq;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.base.ui.WrapGridLayoutManager;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.base.widget.ReminderLayout;
import com.bytedance.ad.videotool.model.HotVideoListUIModel;
import com.bytedance.ad.videotool.view.hotvideo.adapter.HotVideoListAdapter;
import com.bytedance.ad.videotool.view.hotvideo.presenter.HotConstract;
import com.bytedance.ad.videotool.view.hotvideo.presenter.HotVideoListPresenter;
import com.ss.android.ugc.aweme.common.adapter.LoadMoreRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class HotVideoListFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, HotConstract.HotListView,
        LoadMoreRecyclerViewAdapter.ILoadMore {

    @BindView(R.id.fragment_hot_video_swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.fragment_hot_video_list_reminderlayout)
    ReminderLayout reminderlayout;
    @BindView(R.id.fragment_hot_video_list_loading_layout)
    FrameLayout loadingStateLayout;
    @BindView(R.id.fragment_hot_video_list)
    RecyclerView hotVideoListRv;

    /**
     * Typed as LinearLayoutManager although a two-column WrapGridLayoutManager is assigned; the
     * scroll listener uses it to find the first visible position.
     */
    private LinearLayoutManager layoutManager;
    private HotVideoListAdapter adapter;
    private HotConstract.HotListPresenter presenter;
    /**
     * Created on the first load and reused afterwards. Its page field tracks the current page, and
     * the whole object is handed to the player activity on item click.
     */
    private HotVideoListReq request;

    /**
     * Raw items from every loaded page in order, without the header; null entries are kept here
     * even though the grid skips them.
     */
    private List<FeedItem> feedItems;
    /**
     * Taken from the most recent successful response; loadMore does nothing while it is false.
     */
    private boolean hasMore;
    /**
     * True from the moment loadVideoList sends a request until a callback handles the response, so
     * at most one request is in flight.
     */
    private boolean loading = false;
    /**
     * Set when the filters change while a request is in flight, so the next callback throws that
     * response away and reloads page 1 with the new filters.
     */
    private boolean filtersPending = false;
    /**
     * Filters applied on top of filterModel; this list object is never replaced, only cleared and
     * refilled.
     */
    private List<FilterModel> extraFilters = new ArrayList<>();

    private FilterModel filterModel;

    /**
     * Passes the filter model in the arguments, which onActivityCreated reads back.
     */
    public static HotVideoListFragment newInstance(FilterModel filterModel) {
        HotVideoListFragment fragment = new HotVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("filter_model", filterModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_video_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            filterModel = (FilterModel) bundle.getSerializable("filter_model");
        }


        // Without a filter in the arguments, the fragment falls back to the default list-type
        // filter with id "1".
        if (filterModel == null) {
            filterModel = new FilterModel("1", "list_type", "热度榜");
        }
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(this);
        loadingStateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 为了屏蔽事件
            }
        });
        adapter = new HotVideoListAdapter(2, filterModel.id);
        adapter.setOnItemClickListener(itemClickListener);
        // Two columns, with each cell inset by the decoration below.
        layoutManager = new WrapGridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false);
        hotVideoListRv.setLayoutManager(layoutManager);
        hotVideoListRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                    @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 5dp on every side, so neighbouring cells end up 10dp apart and the grid keeps a
                // 5dp edge.
                int padding = DimenUtils.dpToPx(5);
                outRect.set(padding, padding, padding, padding);
            }
        });
        hotVideoListRv.setAdapter(adapter);
        adapter.setLoadMoreListener(this);
        adapter.setLoadMoreColor(Color.BLACK);
        hotVideoListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Position 0 is the update-time header. When scrolling stops with the header in
                // view, the list slides to position 1 so the header is tucked away again; for
                // example, a fling back to the top that comes to rest at position 0 triggers a
                // smooth scroll to 1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null
                        && layoutManager.findFirstVisibleItemPosition() == 0 && hotVideoListRv != null) {
                    hotVideoListRv.smoothScrollToPosition(1);
                }

            }
        });
        reminderlayout.setOnNetRetryListener(retryListener);

        presenter = new HotVideoListPresenter(this);
        // The presenter must exist before this call, since loadVideoList hands the request
        // straight to it.
        loadVideoList();
    }

    /**
     * Replaces the extra filters and reloads from page 1, unless nothing changed. The comparison
     * uses mutual containsAll, so order and duplicates are ignored: [A, B] against [B, A] returns
     * early. Null and empty count alike, so clearing a non-empty set still reloads.
     */
    public void updateFilters(List<FilterModel> extraFilters) {
        if ((extraFilters == null || extraFilters.isEmpty()) && this.extraFilters.isEmpty()) {
            return;
        }

        if (extraFilters != null && !extraFilters.isEmpty() && extraFilters.containsAll(this.extraFilters) && this
                .extraFilters.containsAll(extraFilters)) {
            return;
        }

        this.extraFilters.clear();
        if (extraFilters != null) {
            this.extraFilters.addAll(extraFilters);
        }

        //筛选条件改变，回到第一页
        if (request != null) {
            request.page = 1;
        }

        // If a request is running, loadVideoList below returns at once; filtersPending then makes
        // the arriving callback re-issue the load with the new filters.
        filtersPending = loading;
        loadVideoList();
    }

    /**
     * Called first by every response callback. Returns true when it has discarded the response and
     * started a fresh page-1 load, in which case the caller must do nothing else. loading is
     * cleared here so loadVideoList is not blocked by the request that just finished.
     */
    private boolean reloadPendingFilters() {
        if (!filtersPending) {
            return false;
        }
        filtersPending = false;
        loading = false;
        if (request != null) {
            request.page = 1;
        }
        loadVideoList();
        return true;
    }

    /**
     * Sends one request built from the current page, with the fixed filterModel first and the
     * extra filters after it. Callers set request.page beforehand: 1 for refresh or a filter
     * change, incremented for load-more.
     */
    private void loadVideoList() {
        if (loading) {
            return;
        }
        loading = true;
        //显示加载中状态
        if (request == null) {
            request = new HotVideoListReq();
        }

        if (request.filters == null) {
            request.filters = new ArrayList<>();
        }
        // The filter list is rebuilt from scratch each time, so earlier extra filters never
        // linger.
        request.filters.clear();

        // The full-screen loading overlay appears only for a first page that is not a
        // pull-to-refresh, since the refresh has its own spinner; later pages use the adapter's
        // footer instead.
        if (loadingStateLayout != null && reminderlayout != null
                && request.page == 1
                && swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
            reminderlayout.showLoading();
            loadingStateLayout.setVisibility(View.VISIBLE);
        }

        request.filters.add(filterModel);
        if (extraFilters != null) {
            request.filters.addAll(extraFilters);
        }
        presenter.loadHotVideos(request);
    }


    @Override
    public void onRefresh() {
        // A refresh during another request is ignored and its spinner stopped at once; the running
        // request still completes normally.
        if (loading) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            return;
        }
        // request is null until the first load, so a pull in that window does nothing.
        if (request != null) {
            request.page = 1;
            loadVideoList();
        }
    }

    private OnItemClickListener<FeedItem> itemClickListener = new OnItemClickListener<FeedItem>() {
        @Override
        public void onItemClick(int position, FeedItem feedItem) {
            // Position 0 is the header, so only positions from 1 count. position - 1 turns the
            // adapter position into an index within the feed, e.g. adapter position 3 opens index
            // 2. The current request, with its page and filters, lets the player fetch the same
            // list.
            if (feedItem == null || position <= 0) {
                return;
            }
            ARouter.getInstance().build("/app/view/activity/HotVideoPlayActivity")
                    .withObject("hotVideoListReq", request)
                    .withInt("position", position - 1)
                    .withString("video_id", feedItem.videoId)
                    .navigation();

            // video_order is the adapter position, one more than the index sent to the player.
            UILog.builder("ad_dylist_video_click")
                    .put("video_order", position)
                    .build()
                    .report();
        }
    };

    private ReminderLayout.OnNetRetryListener retryListener = new ReminderLayout.OnNetRetryListener() {
        @Override
        public void onRetry() {
            // Retries with the current page and filters unchanged.
            loadVideoList();
        }
    };

    /**
     * First-page result: replaces the grid, puts the header first and scrolls past it to position
     * 1.
     */
    @Override
    public void showVideosWithUpdateTime(List<FeedItem> feedItems, boolean hasMore, long lastUpdateTime) {
        if (!isViewValid()) {
            return;
        }
        if (reloadPendingFilters()) {
            return;
        }
        this.hasMore = hasMore;
        loading = false;
        // appendVideos returns early on an empty result, so the previous items stay in the adapter
        // while the empty notice covers them.
        appendVideos(feedItems, false, lastUpdateTime);
        if (hotVideoListRv != null) {
            hotVideoListRv.scrollToPosition(1);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

        if (reminderlayout != null && loadingStateLayout != null) {
            // An empty result shows the empty notice in the overlay; otherwise the overlay is
            // hidden.
            if (feedItems == null || feedItems.isEmpty()) {
                reminderlayout.showEmpty(BaseConfig.getApplication().getString(R.string.search_result_empty));
                loadingStateLayout.setVisibility(View.VISIBLE);
            } else {
                loadingStateLayout.setVisibility(View.GONE);
            }
        }
        if (adapter != null) {
            // Resetting the footer lets reaching the end trigger loadMore again; otherwise the
            // end-of-list footer is shown.
            if (hasMore) {
                adapter.resetLoadMoreState();
            } else {
                adapter.showLoadMoreEmpty();
            }
        }
    }

    @Override
    public void showError(String error) {
        if (!isViewValid()) {
            return;
        }
        if (reloadPendingFilters()) {
            return;
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // A first-page failure shows a network error in the overlay, whose retry resends the same
        // page.
        if (reminderlayout != null && loadingStateLayout != null) {
            reminderlayout.showNetError();
            loadingStateLayout.setVisibility(View.VISIBLE);
        }

        loading = false;
    }

    /**
     * Later-page result: appended after the existing items, with no header.
     */
    @Override
    public void showVideos(List<FeedItem> feedItems, boolean hasMore) {
        if (!isViewValid()) {
            return;
        }
        if (reloadPendingFilters()) {
            return;
        }
        loading = false;
        this.hasMore = hasMore;
        if (adapter != null) {
            appendVideos(feedItems, true, -1);
            if (hasMore) {
                adapter.resetLoadMoreState();
            } else {
                adapter.showLoadMoreEmpty();
            }
        }
    }

    @Override
    public void showLoadMoreError(String error) {
        if (!isViewValid()) {
            return;
        }
        if (reloadPendingFilters()) {
            return;
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // loadMore increments the page before sending, so a failed page is undone here. For
        // example, if page 3 fails, page goes back to 2 and the next loadMore asks for 3 again;
        // page 1 is never decremented.
        if (request != null && request.page > 1) {
            request.page--;
        }
        if (adapter != null) {
            adapter.showLoadMoreError();
        }
        loading = false;
    }

    @Override
    public void loadMore() {
        if (loading) {
            return;
        }
        // The page is advanced before the request is built, and showLoadMoreError steps it back if
        // the request fails.
        if (hasMore && request != null) {
            if (adapter != null) {
                adapter.showLoadMoreLoading();
            }
            request.page++;
            loadVideoList();
        }
    }

    /**
     * Converts items to UI models, pushes them to the adapter and mirrors them in feedItems. When
     * isLoadMore is false, a type-1 header carrying lastUpdateTime goes first, and both the
     * adapter and feedItems are cleared before adding. Null items are skipped for the adapter but
     * kept in feedItems.
     */
    private void appendVideos(List<FeedItem> feedItems, boolean isLoadMore, long lastUpdateTime) {
        if (feedItems == null || feedItems.isEmpty()) {
            return;
        }
        ArrayList<HotVideoListUIModel> models = new ArrayList<>();
        if (!isLoadMore) {
            // type 1: header carrying the update time
            models.add(0, new HotVideoListUIModel(1,
                    lastUpdateTime));
        }
        for (FeedItem item : feedItems) {
            if (item == null) {
                continue;
            }

            // type 0: video item
            HotVideoListUIModel uiModel = new HotVideoListUIModel(0, item);
            models.add(uiModel);
        }


        if (adapter != null) {
            if (!isLoadMore) {
                adapter.clearData();
            }
            adapter.addData(models);
        }

        if (this.feedItems == null) {
            this.feedItems = new ArrayList<>();
        }
        if (!isLoadMore) {
            this.feedItems.clear();
        }
        this.feedItems.addAll(feedItems);
    }
}
