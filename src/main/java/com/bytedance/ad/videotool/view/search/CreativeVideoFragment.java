/*
 * Shows the creative-video results of a search as a two-column list, with pull-to-refresh, paging
 * on scroll, and an overlay for loading, empty and network-error states. The fragment keeps one
 * CreativeRequest, changes its keyword, filters or page, and hands it to CreativeListPresenter,
 * which answers through showCreatives or showError. The loading flag is set whenever a request
 * goes out and cleared in both callbacks. Refresh, load-more and retry skip while a request is
 * pending; setKeyword and setFilters do not check the flag. Tapping an item opens
 * CreativeVideoPlayActivity with the same request, the video id and the tapped position.
 */
package com.bytedance.ad.videotool.view.search;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.bytedance.ad.videotool.base.model.CreativeRequest;
import com.bytedance.ad.videotool.base.model.FilterModel;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.base.ui.WrapGridLayoutManager;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.base.widget.ReminderLayout;
import com.bytedance.ad.videotool.view.search.adapter.CreativeVideoAdapter;
import com.bytedance.ad.videotool.view.search.presenter.CreativeListPresenter;
import com.bytedance.ad.videotool.view.search.presenter.SearchConstract;
import com.ss.android.ugc.aweme.common.adapter.LoadMoreRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class CreativeVideoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SearchConstract.CreativeView, LoadMoreRecyclerViewAdapter.ILoadMore {

    @BindView(R.id.search_fragment_swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.fragment_search_video_list_recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.fragment_search_video_list_reminderlayout)
    ReminderLayout reminderlayout;
    @BindView(R.id.fragment_search_video_list_loading_layout)
    FrameLayout loadingLayout;

    private CreativeVideoAdapter adapter;
    /**
     * The single query state sent to the presenter. Its page field is moved by refresh, load-more,
     * keyword and filter changes, and is rolled back after a failed load-more.
     */
    private CreativeRequest request;
    private SearchConstract.CreativePresenter presenter;
    //  当前是否正在加载
    private boolean loading = false;
    //  是否还有更多数据
    private boolean hasMore;

    public CreativeVideoFragment() {
    }

    /**
     * Stores the keyword in the arguments, and onActivityCreated copies it into the request before
     * the first load.
     */
    public static CreativeVideoFragment newInstance(String keyword) {
        CreativeVideoFragment fragment = new CreativeVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_creative_video_list, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(this);
        reminderlayout.setOnNetRetryListener(retryListener);
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swallow clicks so they don't reach the list below the overlay
            }
        });
        adapter = new CreativeVideoAdapter();
        adapter.setLoadMoreListener(this);
        adapter.setLoadMoreTextColor(Color.BLACK);
        adapter.setOnItemClickListener(itemClickListener);
        // The list has two columns. The decoration below adds 5dp on every side of each item, so
        // neighbouring cards sit 10dp apart and the list edges keep 5dp.
        recyclerview.setLayoutManager(new WrapGridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int offset = DimenUtils.dpToPx(5);
                outRect.set(offset, offset, offset, offset);
            }
        });
        recyclerview.setAdapter(adapter);
        // A fresh request is built each time the activity is created, with the material type fixed
        // at 3 for this list.
        request = new CreativeRequest();
        request.material_type = 3;
        Bundle bundle = getArguments();
        if (bundle != null) {
            String keyword = bundle.getString("keyword");
            request.key_word = keyword;
        }
        // The first load starts at once, and the overlay shows the loading state until
        // showCreatives or showError replaces it.
        presenter = new CreativeListPresenter(this);
        presenter.loadCreatives(request);
        if (reminderlayout != null && loadingLayout != null) {
            reminderlayout.showLoading();
            loadingLayout.setVisibility(View.VISIBLE);
        }
        loading = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the result page view with the current keyword and the number of items the
        // adapter holds, which is 0 before the first response.
        UILog.builder("ad_search_resultpage_show")
                .putString("keyword", request != null ? request.key_word : "")
                .putInt("result_number", getResultCount())
                .putString("page_type", "创意结果页")
                .build()
                .report();
    }

    /**
     * Counts the items already in the adapter, not the total on the server. Returns 0 when the
     * adapter or its data is missing.
     */
    private int getResultCount() {
        if (adapter != null && adapter.getData() != null) {
            return adapter.getData().size();
        }
        return 0;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Sends the same view event as onResume when the fragment is shown again, because hiding
        // and showing a fragment does not call onResume.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            UILog.builder("ad_search_resultpage_show")
                    .putString("keyword", request != null ? request.key_word : "")
                    .putInt("result_number", getResultCount())
                    .putString("page_type", "创意结果页")
                    .build()
                    .report();
        }
    }

    @Override
    public void onRefresh() {
        // A pull while a request is pending only stops the spinner; the pending response will fill
        // the list.
        if (loading) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            return;
        }
        if (request != null && presenter != null) {
            // Refresh restarts from page 1 and keeps the current keyword and filters.
            request.page = 1;
            presenter.loadCreatives(request);
            loading = true;
        }
    }

    @Override
    public void loadMore() {
        if (!isViewValid()) {
            return;
        }
        // hasMore is false until the first page arrives and after the last page. The loading flag
        // blocks a second page request, so a fast scroll asks for each page only once.
        if (!hasMore || loading) {
            return;
        }
        if (adapter != null) {
            adapter.showLoadMoreLoading();
        }
        if (request != null && presenter != null) {
            // The page is advanced before the call so that showError can roll it back if the call
            // fails. For example, page 3 becomes 4 here and returns to 3 on error.
            request.page++;
            presenter.loadCreatives(request);
            loading = true;
        }
    }

    @Override
    public void showCreatives(List<FeedItem> data, boolean hasmore, boolean isLoadMore) {
        if (!isViewValid()) {
            return;
        }
        hasMore = hasmore;
        loading = false;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (loadingLayout != null && reminderlayout != null) {
            // Only an empty first page shows the empty message, and it reuses the overlay. An
            // empty load-more page and any non-empty result hide the overlay.
            if (!isLoadMore && (data == null || data.isEmpty())) {
                reminderlayout.showEmpty(BaseConfig.getApplication().getString(R.string.search_result_empty));
                loadingLayout.setVisibility(View.VISIBLE);
            } else {
                loadingLayout.setVisibility(View.GONE);
            }
        }
        if (adapter != null) {
            // A result that is not a load-more replaces the list; a load-more result is appended
            // to it.
            if (!isLoadMore) {
                adapter.clearData();
            }
            adapter.addData(data);
            if (hasmore) {
                adapter.resetLoadMoreState();
            } else {
                adapter.showLoadMoreEmpty();
            }
        }
    }

    @Override
    public void showError(String errorMsd, boolean isLoadMore) {
        if (!isViewValid()) {
            return;
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        loading = false;
        // A failed load-more keeps the list and shows an error in the footer. A failed first or
        // refreshed page covers the list with the retry overlay.
        if (isLoadMore) {
            // This undoes the increment from loadMore and never goes below page 1.
            if (request != null && request.page > 1) {
                request.page--;
            }
            if (adapter != null) {
                adapter.showLoadMoreError();
            }
        } else {
            if (loadingLayout != null && reminderlayout != null) {
                reminderlayout.showNetError();
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Reloads from page 1 only when the keyword actually changes; empty-to-empty and equal strings
     * are ignored. Does nothing before onActivityCreated has created the request and presenter.
     */
    public void setKeyword(String keyword) {
        if (request == null || presenter == null) {
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            if (TextUtils.isEmpty(request.key_word)) {
                return;
            }
        } else if (keyword.equals(request.key_word)) {
            return;
        }
        request.page = 1;
        request.key_word = keyword;
        presenter.loadCreatives(request);
        loading = true;
        if (reminderlayout != null && loadingLayout != null) {
            reminderlayout.showLoading();
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Compares the new filters with the current ones ignoring order, so [a, b] and [b, a] count as
     * unchanged and cause no reload. Because the check uses containsAll both ways, [a, a, b] also
     * matches [a, b]. Does nothing until onActivityCreated has run.
     */
    public void setFilters(List<FilterModel> filters) {
        if (request != null) {
            if ((filters == null || filters.isEmpty()) && (request.filters == null || request.filters.isEmpty())) {
                return;
            }
            if ((filters != null && !filters.isEmpty()) && (request.filters != null && !request.filters.isEmpty())) {
                if (filters.containsAll(request.filters) && request.filters.containsAll(filters)) {
                    return;
                }
            }
            // The request keeps its own list, and the passed filters are copied into it, so later
            // changes to the caller's list do not reach the request.
            if (request.filters != null) {
                request.filters.clear();
            } else {
                request.filters = new ArrayList<>();
            }
            if (filters != null) {
                request.filters.addAll(filters);
            }
            request.page = 1;
            if (presenter != null) {
                presenter.loadCreatives(request);
                loading = true;
            }
            if (reminderlayout != null && loadingLayout != null) {
                reminderlayout.showLoading();
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Retry from the overlay repeats the request with its current page and keyword. It is ignored
     * while a request is pending.
     */
    private ReminderLayout.OnNetRetryListener retryListener = new ReminderLayout.OnNetRetryListener() {

        @Override
        public void onRetry() {
            if (loading) {
                return;
            }
            if (presenter != null && request != null) {
                presenter.loadCreatives(request);
                loading = true;
                if (reminderlayout != null) {
                    reminderlayout.showLoading();
                }
            }
        }
    };

    private OnItemClickListener<FeedItem> itemClickListener = new OnItemClickListener<FeedItem>() {
        @Override
        public void onItemClick(int position, FeedItem itemData) {
            // The whole request is passed along so the play screen can keep paging the same
            // search. The play screen uses the position to pick the first page it loads.
            if (adapter != null && itemData != null) {
                ARouter.getInstance()
                        .build("/app/view/activity/CreativeVideoPlayActivity")
                        .withObject("request", request)
                        .withString("video_id", itemData.videoId)
                        .withInt("position", position)
                        .navigation();
                UILog.builder("ad_search_creative_click")
                        .putInt("result_order", position)
                        .build()
                        .report();
            }
        }
    };
}
