/*
 * Shows one grid page of short-video feed items for one point of the category selected in the
 * parent ShortVideoFragment. On activity creation, on swipe refresh and on a tap of the error
 * view, loadFeed reads the parent's selection, takes the point at this page's position and asks
 * the presenter for its videos. The presenter answers through onFeedListLoaded or onLoadFailed,
 * which end the refresh spinner and switch the status view between loading, empty, error and
 * content. A pending video id set from outside is kept until the loaded list contains it; then the
 * grid scrolls to that item.
 */
package com.bytedance.ad.videotool.shortv.feed;

import android.content.Intent;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.fragment.BaseFragment;
import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.base.ui.GridSpacingItemDecoration;
import com.bytedance.ad.videotool.shortv.R;
import com.bytedance.ad.videotool.shortv.R2;
import com.bytedance.ad.videotool.shortv.fragment.ShortVideoContract;
import com.bytedance.ad.videotool.shortv.fragment.ShortVideoFragment;
import com.bytedance.ad.videotool.shortv.fragment.ShortVideoPresenter;
import com.bytedance.ad.videotool.shortv.model.ProblemPointModel;
import com.bytedance.ad.videotool.shortv.model.ShortVideoCategoryModel;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.ugc.aweme.common.widget.LoadingStatusView;

import java.util.List;

public class ProblemFeedListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ShortVideoContract.View {
    @BindView(R2.id.fragment_problem_feed_list_recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.fragment_problem_feed_list_loadingStatusView)
    LoadingStatusView loadingStatusView;
    @BindView(R2.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private ProblemFeedListAdapter adapter;

    /**
     * Index of this page in the parent's pager, and also the index into the selected category's
     * children; read from the arguments in onCreate.
     */
    private int position;

    /**
     * industry_id of the parent's selected category at the last loadFeed; sent with play
     * navigation and with the click log.
     */
    private long categoryId;

    /**
     * point_id requested by the last loadFeed; onFeedListLoaded stamps it onto each loaded item as
     * problemId.
     */
    private long pointId;

    ShortVideoFragment shortVideoFragment;

    ShortVideoContract.Presenter presenter;

    /**
     * Video to scroll to once it shows up in the adapter; null or empty means nothing is pending.
     */
    private String pendingVideoId = null;

    /**
     * Only position goes into the arguments. The parent reference is a plain field, so an instance
     * recreated by the system takes it from getParentFragment in onCreate.
     */
    public static ProblemFeedListFragment newInstance(ShortVideoFragment shortVideoFragment, int position) {

        Bundle args = new Bundle();

        ProblemFeedListFragment fragment = new ProblemFeedListFragment();
        fragment.setShortVideoFragment(shortVideoFragment);

        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    public void setShortVideoFragment(ShortVideoFragment shortVideoFragment) {
        this.shortVideoFragment = shortVideoFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 if the key is absent; getArguments must be non-null here, which
        // newInstance ensures.
        position = getArguments().getInt("position", 0);
        if (shortVideoFragment == null && getParentFragment() instanceof ShortVideoFragment) {
            shortVideoFragment = (ShortVideoFragment) getParentFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_problem_feed_list, container, false);
        ButterKnife.bind(this, root);

        // The presenter is made with the view, so a recreated view gets a fresh presenter that
        // reports back to this fragment.
        presenter = new ShortVideoPresenter(this);

        initViews();

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so loadFeed can use the bound status view and swipe layout.
        loadFeed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries the pending scroll for an id set while the fragment was paused; it returns at
        // once if no id is pending.
        scrollToPendingItem();
    }

    private void initViews() {
        swipeRefreshLayout.setOnRefreshListener(this);
        // White text in every state; the error state's click handler reruns loadFeed with the
        // parent's current selection.
        loadingStatusView.setBuilder(new LoadingStatusView.Builder(getFragmentContext())
                .setColor(getResources().getColor(R.color.white))
                .setLoadingText(R.string.load_status_loading,
                        getResources().getColor(R.color.white))
                .setEmptyText(R.string.problem_empty,
                        getResources().getColor(R.color.white))
                .setErrorText(R.string.creative_errtor, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadFeed();
                    }
                })
        );

        adapter = new ProblemFeedListAdapter(getFragmentContext(), new OnItemClickListener<FeedItem>() {
            @Override
            public void onItemClick(int position, FeedItem item) {
                // Opens the player by route path, passing the category, the item's problemId (the
                // point stamped in onFeedListLoaded) and the video id.
                ARouter.getInstance().build("/shortv/view/activity/ShortVProblemPlayActivity")
                        .withLong("categoryID", categoryId)
                        .withLong("problemId", item.problemId)
                        .withString("videoId", item.videoId)
                        .navigation();

                // Logs the click with the category id as theme_id.
                UILog.builder("ad_shot_video_click")
                        .putLong("theme_id", categoryId)
                        .build()
                        .report();
            }
        });
        adapter.setLoadMoreColor(getResources().getColor(R.color.white));
        // Two-column grid; the spacing decoration is given the same span count of 2, so the two
        // values must change together.
        recyclerView.setLayoutManager(new GridLayoutManager(getFragmentContext(), 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, (int) UIUtils.dipToPx(getFragmentContext(), 2), false));
        recyclerView.setAdapter(adapter);

    }

    /**
     * Reads the parent's current selection on every call, so a refresh follows any category
     * change. The fetch is skipped when there is no parent, no selection, or position is past the
     * end of children; the page then ends any refresh and shows the empty state.
     */
    private void loadFeed() {
        if (shortVideoFragment != null && shortVideoFragment.getSelectedCategory() != null) {
            categoryId = shortVideoFragment.getSelectedCategory().industry_id;
            List<ProblemPointModel> pointModels = shortVideoFragment.getSelectedCategory().children;
            if (pointModels != null && pointModels.size() > position) {
                pointId = pointModels.get(position).point_id;
                presenter.fetchShortVideoList(pointId);
                // Results come back later through onFeedListLoaded or onLoadFailed, which replace
                // this loading state.
                loadingStatusView.showLoading();
                return;
            }
        }
        swipeRefreshLayout.setRefreshing(false);
        loadingStatusView.showEmpty();
    }

    @Override
    public void onRefresh() {
        loadFeed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCategoryListLoaded(List<ShortVideoCategoryModel> categoryModels) {

    }

    @Override
    public void onFeedListLoaded(List<FeedItem> feedList, long pointId) {

        // The response can arrive after the view is torn down; this check keeps the bound views
        // from being touched then.
        if (!isViewValid()) {
            return;
        }

        swipeRefreshLayout.setRefreshing(false);
        // Null and empty lists both show the empty state and leave the adapter's previous items in
        // place.
        if (feedList == null || feedList.size() == 0) {
            loadingStatusView.showEmpty();
            return;
        }
        // setItems replaces the whole list for this point rather than appending to it.
        adapter.setItems(feedList);
        loadingStatusView.reset();

        adapter.resetLoadMoreState();

        // Each non-null item gets the pointId field, the point requested by the latest loadFeed,
        // as problemId, which the click handler passes on to the player.
        int size = feedList.size();
        for (int i = 0; i < size; i++) {
            FeedItem feedItem = feedList.get(i);
            if (feedItem != null) {
                feedItem.problemId = this.pointId;
            }
        }

        // The adapter now holds the new items, so a pending video id may now resolve.
        scrollToPendingItem();

    }

    /**
     * Posted so the lookup and scroll run after the RecyclerView has taken the new items. The
     * pending id is cleared once it is found, so a lookup before the items arrive keeps it.
     */
    private void scrollToPendingItem() {
        if(TextUtils.isEmpty(pendingVideoId)) {
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int index = findVideoPosition(pendingVideoId);

                if (index != -1) {
                    pendingVideoId = null;
                    recyclerView.scrollToPosition(index);
                }
            }
        });
    }

    /**
     * Linear search over the adapter's items; -1 when the list or id is null or nothing matches.
     * The loop does not stop at the first hit, so with duplicate ids the last one wins, e.g. ids
     * [a, b, a] searched for a give 2.
     */
    private int findVideoPosition(String VideoId) {
        List<FeedItem> feedList = adapter.getItems();
        if(feedList == null ||VideoId == null) {
            return -1;
        }

        int index = -1;
        for(int i = 0; i < feedList.size(); i++) {
            FeedItem feedItem = feedList.get(i);
            if(feedItem != null && VideoId.equals(feedItem.videoId)) {
                index = i;
            }
        }
        return index;
    }

    @Override
    public void onLoadFailed(String message) {
        // Ends the spinner, shows the error view (whose tap retries loadFeed) and toasts the
        // message.
        swipeRefreshLayout.setRefreshing(false);
        loadingStatusView.showError();
        SystemUtils.showToast(message);
    }

    /**
     * Only stores the id; it is acted on at the next onResume or successful load.
     */
    public void setPendingVideoId(String pendingVideoId) {
        this.pendingVideoId = pendingVideoId;
    }
}
