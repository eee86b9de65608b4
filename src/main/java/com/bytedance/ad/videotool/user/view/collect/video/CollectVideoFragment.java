/*
 * Shows the user's collected videos in a three-column grid with pull-to-refresh and a
 * ReminderLayout for the loading, empty and error states. Pages of 20 come from CollectPresenter:
 * page 1 replaces the grid and later pages are appended, each updating hasMore and the adapter's
 * footer. The refresh, retry and load-more listeners share page and hasMore. EventBus FeedItem
 * events add or remove grid entries, and tapping a cover opens the play activity at that position.
 */
package com.bytedance.ad.videotool.user.view.collect.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.fragment.BaseFragment;
import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.base.ui.AmeDecoration;
import com.bytedance.ad.videotool.base.ui.WrapGridLayoutManager;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.base.widget.ReminderLayout;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.user.model.CollectListResModel;
import com.bytedance.ad.videotool.user.view.collect.presenter.CollectContract;
import com.bytedance.ad.videotool.user.view.collect.presenter.CollectPresenter;
import com.bytedance.ad.videotool.utils.ScreenUtils;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.ss.android.ugc.aweme.common.adapter.LoadMoreRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectVideoFragment extends BaseFragment implements CollectContract.View {

    public static CollectVideoFragment newInstance() {

        CollectVideoFragment fragment = new CollectVideoFragment();
        return fragment;
    }

    protected final int columnCount = 3;
    private FavoriteAdapter adapter;
    @BindView(R.id.fragment_collect_video_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.fragment_collect_video_swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.fragment_collect_video_reminderLayout)
    ReminderLayout reminderLayout;
    private CollectContract.Presenter presenter;

    Unbinder unbinder;

    /**
     * A 1-based number for the most recent request; refresh and retry reset it to 1, and load-more
     * increments it.
     */
    private int page = 1;
    /**
     * Copied from has_more of the last successful response. It is false until the first page
     * arrives, so load-more does nothing before then.
     */
    private boolean hasMore;

    public CollectVideoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.fragment_collect_video, container, false);

        // Fills the @BindView fields; the unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, inflate);
        // Paired with the unregister in onDestroyView, so events arrive only while the view
        // hierarchy exists.
        EventBus.getDefault().register(this);
        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();

    }

    private void setupViews() {
        presenter = new CollectPresenter(this);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Splits the screen width, minus 36dp of spacing, over three columns. For example, a
        // 1080px screen at 3x density gives (1080 - 108) / 3 = 324px per cell.
        final int itemWidth = (ScreenUtils.getScreenWidth() - DimenUtils.dpToPx(36)) / 3;

        WrapGridLayoutManager layoutManager = new WrapGridLayoutManager(getHostContext(), 3, 1, false) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                // Each cell is itemWidth wide and itemWidth / 0.75 tall, a 3:4 portrait shape, so
                // a 324px cell is 432px high.
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(itemWidth, (int)(itemWidth / 0.75));
                return super.generateLayoutParams(lp);
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new AmeDecoration(DimenUtils.dpToPx(8)));

        // Pull-to-refresh restarts from page 1, whose response goes to showCollectList and
        // replaces the whole list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadPage();
            }
        });

        adapter = new FavoriteAdapter(new OnItemClickListener<FeedItem>() {
            @Override
            public void onItemClick(int position, FeedItem item) {
                // position is the adapter position stored by FavoriteHolder.bind. The play
                // activity derives the starting page of 20 from it and looks up video_id within
                // that page.
                if (adapter != null && item != null) {
                    ARouter.getInstance().build("/user/view/activity/CollectVideoPlayActivity")
                            .withInt("position", position)
                            .withString("video_id", item.videoId)
                            .navigation();
                }
            }
        });

        adapter.setFooterTextColor(getResources().getColor(R.color.white));
        recyclerView.setAdapter(adapter);
        adapter.setFooterTextColor(Color.parseColor("#666666"));

        adapter.setLoadMoreListener(new LoadMoreRecyclerViewAdapter.ILoadMore() {
            @Override
            public void loadMore() {

                // Load-more advances only when the last response reported more items. Because page
                // is then above 1, the presenter routes the result to appendCollectList.
                if (hasMore) {
                    page++;
                    loadPage();
                }

            }
        });

        // Retry restarts from page 1 and shows the loading state until showCollectList or
        // showError changes it.
        reminderLayout.setOnNetRetryListener(new ReminderLayout.OnNetRetryListener() {
            @Override
            public void onRetry() {
                page = 1;
                loadPage();
                setEmptyState(true);
                reminderLayout.showLoading();
            }
        });

        page = 1;
        loadPage();
        setEmptyState(true);
        reminderLayout.showLoading();
    }

    private void loadPage() {
        // The page size is fixed at 20 and the entrance type at 1. CollectVideoPlayActivity uses
        // the same values, so its page arithmetic lines up with this grid's positions.
        presenter.loadCollectPage(page, 20, 1);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null. Late presenter and EventBus callbacks
        // return early through isViewAlive before using them.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showError(String msg) {
        if (!isViewAlive()) {
            return;
        }
        // Any error, including one for a later page, hides the grid and shows the network-error
        // state with its retry action.
        SystemUtils.showToast(msg);
        swipeRefreshLayout.setRefreshing(false);
        setEmptyState(true);
        reminderLayout.showNetError();
    }

    @Override
    public void showCollectList(CollectListResModel data) {
        if (!isViewAlive()) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        // A null response only stops the refresh spinner and leaves the list and state untouched.
        if (data != null) {
            if (data.items == null || data.items.isEmpty()) {
                adapter.setData(new ArrayList<FeedItem>());
                setEmptyState(true);
                reminderLayout.showEmpty(SystemUtils.getString(R.string.page_empty));
            } else {
                setEmptyState(false);
                List<FeedItem> videoItems = new ArrayList<>();
                videoItems.addAll(data.items);
                // When the server reports no more items, showLoadMoreEnd sets the end footer;
                // otherwise resetLoadMoreState re-arms the load-more trigger.
                hasMore = data.has_more;
                if (!hasMore) {
                    adapter.showLoadMoreEnd();
                } else {
                    adapter.resetLoadMoreState();
                }
                adapter.setData(videoItems);
            }
        }
    }

    /**
     * 设置列表区域状态
     *
     * @param isEmpty true-显示空视图 false-显示列表
     */
    private void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            recyclerView.setVisibility(View.GONE);
            reminderLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            reminderLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void appendCollectList(CollectListResModel data) {
        if (!isViewAlive()) {
            return;
        }
        // An empty later page appends nothing and keeps the grid visible. A null response or null
        // items changes nothing, not even hasMore.
        if (data != null && data.items != null) {
            List<FeedItem> videoItems = new ArrayList<>();
            videoItems.addAll(data.items);
            hasMore = data.has_more;
            if (!hasMore) {
                adapter.showLoadMoreEnd();
            } else {
                adapter.resetLoadMoreState();
            }
            adapter.addData(videoItems);
        }
    }

    /**
     * The event's isLike flag decides whether the matching item is removed from the grid or added
     * to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoFavoriteChange(FeedItem item) {
        if (!isViewAlive()) {
            return;
        }

        if (item == null || adapter == null) {
            return;
        }
        List<FeedItem> items = adapter.getData();
        if(items == null) {
            return;
        }
        // Removes only the first entry whose videoId matches, skipping entries with a null or
        // empty id.
        if (!item.isLike) {
            for (Iterator<FeedItem> it = items.iterator(); it.hasNext(); ) {
                FeedItem i = it.next();
                if (i != null && !TextUtils.isEmpty(i.videoId) && i.videoId.equals(item.videoId)) {
                    it.remove();
                    break;
                }
            }
        } else {
            // Inserts at the top without checking for an existing entry with the same videoId, and
            // shows the grid even if the empty state was visible.
            items.add(0, item);
            setEmptyState(false);
        }
        adapter.notifyDataSetChanged();
    }
}
