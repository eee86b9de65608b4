/*
 * Shows the user's collected articles as a paged list loaded through CollectPresenter.
 * onActivityCreated builds the adapter and requests page 1, pull-to-refresh asks for page 1 again,
 * and reaching the end of the list asks for the next page. Results come back through
 * showCollectList, appendCollectList or showError, which clear the loading flag and update the
 * list, the reminder overlay and the paging state. While the view exists, the fragment listens for
 * favorite-change events on the last opened article and adds or removes it in the list.
 */
package com.bytedance.ad.videotool.user.view.collect.article;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ad.videotool.base.adapter.ArticleAdapter;
import com.bytedance.ad.videotool.base.event.ArticleFavoriteEvent;
import com.bytedance.ad.videotool.base.fragment.BaseFragment;
import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.base.ui.WrapLinearLayoutManager;
import com.bytedance.ad.videotool.base.utils.YPOpenNativeHelper;
import com.bytedance.ad.videotool.base.widget.ReminderLayout;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.user.model.CollectListResModel;
import com.bytedance.ad.videotool.user.view.collect.presenter.CollectContract;
import com.bytedance.ad.videotool.user.view.collect.presenter.CollectPresenter;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.ss.android.ugc.aweme.common.adapter.LoadMoreRecyclerViewAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectArticleFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, CollectContract.View, LoadMoreRecyclerViewAdapter.ILoadMore {
    @BindView(R.id.fragment_article_favorite_swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.fragment_article_favorite_recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.fragment_article_favorite_reminderlayout)
    ReminderLayout reminderlayout;
    @BindView(R.id.fragment_article_favorite_loading_layout)
    FrameLayout loadingLayout;

    private ArticleAdapter adapter;
    private CollectContract.Presenter presenter;

    /**
     * True from the moment a request is sent until a result or error arrives; refresh, load-more
     * and retry all refuse to start another request while it is set.
     */
    private boolean loading;
    /**
     * Taken from the last response's has_more; it stays false until the first response, so
     * loadMore does nothing before then.
     */
    private boolean hasMore;
    /**
     * Page index of the latest request, starting at 1; loadMore raises it before requesting, and
     * showError lowers it again when a page above 1 fails.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * The article last tapped in the list; the favorite event handler only reacts to changes on
     * this item.
     */
    private FeedItem selectedItem;

    public static Fragment newInstance() {
        return new CollectArticleFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite_article_list, container, false);
        ButterKnife.bind(this, view);
        // Unregistered in onDestroyView, so events are received only while this view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(this);

        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //防止穿透
            }
        });

        adapter  = new ArticleAdapter();
        adapter.setLoadMoreListener(this);
        adapter.setLoadMoreTextColor(Color.BLACK);
        adapter.setOnItemClickListener(itemClickListener);

        recyclerview.setLayoutManager(new WrapLinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        recyclerview.setAdapter(adapter);

        reminderlayout.setOnNetRetryListener(retryListener);

        presenter = new CollectPresenter(this);
        // Initial load of page 1; the overlay shown below stays up until showCollectList hides it
        // or showError turns it into the network-error view.
        presenter.loadCollectPage(page, pageSize, 2);

        if (reminderlayout != null && loadingLayout != null) {
            reminderlayout.showLoading();
            loadingLayout.setVisibility(View.VISIBLE);
        }

        loading = true;
    }

    @Override
    public void onRefresh() {
        // A pull during a running request is cancelled at once rather than queued, so the refresh
        // spinner is not left spinning.
        if (loading) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            return;
        }
        if (presenter != null) {
            page = 1;
            presenter.loadCollectPage(page, pageSize, 2);
            loading = true;
        }
    }

    @Override
    public void loadMore() {
        // Stops paging past the end, stops a second request while one is running, and stops
        // requests once the view is gone.
        if (!isViewAlive() || !hasMore || loading) {
            return;
        }
        if (adapter != null) {
            adapter.showLoadMoreLoading();
        }
        if (presenter != null) {
            // Example: with page 2 shown, this requests page 3; if that fails, showError sets page
            // back to 2, so the next load-more asks for page 3 again.
            page += 1;
            presenter.loadCollectPage(page, pageSize, 2);
            loading = true;
        }
    }

    @Override
    public void showError(String msg) {
        if (!isViewAlive()) {
            return;
        }
        loading = false;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // A page above 1 means a load-more failed, so the list stays and only the footer shows an
        // error; a page-1 failure covers the list with the network-error view.
        if (page > 1) {
            page --;
            if (adapter != null) {
                adapter.showLoadMoreError();
            }
        } else {
            if (reminderlayout != null && loadingLayout != null) {
                reminderlayout.showNetError();
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showCollectList(CollectListResModel model) {
        if (!isViewAlive()) {
            return;
        }
        loading = false;

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (reminderlayout != null && loadingLayout != null) {
            // An empty or missing result puts the empty message over the list; for a non-null
            // model, renderList still clears the old items below.
            if (model == null || model.items == null || model.items.isEmpty()) {
                reminderlayout.showEmpty(SystemUtils.getString(R.string.page_empty));
                loadingLayout.setVisibility(View.VISIBLE);
            } else {
                loadingLayout.setVisibility(View.GONE);
            }
        }

        if (model != null) {
            renderList(model.items, model.has_more, false);
        }
    }

    @Override
    public void appendCollectList(CollectListResModel model) {
        if (!isViewAlive()) {
            return;
        }
        loading = false;
        if (model != null) {
            renderList(model.items, model.has_more, true);
        }
    }

    /**
     * Stores hasMore for loadMore, replaces or extends the adapter data, then sets the footer
     * either back to its load-more state or to the no-more state.
     */
    private void renderList(List<FeedItem> itemList, boolean hasMore, boolean append) {
        this.hasMore = hasMore;
        if (adapter != null) {
            if (!append) {
                adapter.clearData();
            }
            adapter.addData(itemList);
            if (hasMore) {
                adapter.resetLoadMoreState();
            } else {
                adapter.showLoadMoreEmpty();
            }
        }
    }

    private ReminderLayout.OnNetRetryListener retryListener = new ReminderLayout.OnNetRetryListener() {
        @Override
        public void onRetry() {
            // Retries the current page, which is 1 after the first load fails, and does nothing
            // while a request is already running.
            if (!loading && presenter != null) {
                presenter.loadCollectPage(page, pageSize, 2);
                loading = true;
                if (reminderlayout != null) {
                    reminderlayout.showLoading();
                }
            }
        }
    };

    private OnItemClickListener<FeedItem> itemClickListener = new OnItemClickListener<FeedItem>() {
        @Override
        public void onItemClick(int position, FeedItem item) {
            if (item != null) {
                selectedItem = item;
                // The tapped item is kept so that a favorite change made on the opened page can be
                // mirrored in this list.
                YPOpenNativeHelper.openUrl(item.articleUrl, "收藏");
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArticleFavoriteChange(ArticleFavoriteEvent event) {
        if (event == null || !isViewAlive()) {
            return;
        }
        if (adapter != null && selectedItem != null && !TextUtils.isEmpty(selectedItem.articleId)) {
            // Only the last opened article is matched; an event for any other article id leaves
            // the list unchanged.
            if (selectedItem.articleId.equals(event.getArticleId())) {
                List<FeedItem> itemList = adapter.getData();
                if (itemList != null) {
                    // A new favorite is inserted at the top of the list; an unfavorite removes the
                    // entry equal to selectedItem.
                    if (event.isFavorite()) {
                        //收藏
                        itemList.add(0, selectedItem);
                    } else {
                        //取消收藏
                        itemList.remove(selectedItem);
                    }
                    // The list returned by getData was edited directly, so the adapter is told to
                    // redraw all of its items.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
