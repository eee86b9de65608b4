/*
 * Shows the user's pushed videos in a three-column grid with pull-to-refresh, paging, tap-to-play
 * and delete with confirmation. initViews creates the presenter, layout, adapter and listeners,
 * then either asks for page 1 or shows a login prompt. The presenter answers through the View
 * callbacks, which replace or append list data and switch between the grid and the ReminderLayout.
 * Refresh, retry and load-more share currentPage and hasMore. totalCount follows the server total
 * and feeds the tab count listener.
 */
package com.bytedance.ad.videotool.user.view.aweme;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.fragment.BaseFragment;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.base.shortvideo.OnFeedItemClickListener;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.ui.AmeDecoration;
import com.bytedance.ad.videotool.base.ui.WrapGridLayoutManager;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.base.widget.ReminderLayout;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.user.R2;
import com.bytedance.ad.videotool.user.model.PushedVideoResModel;
import com.bytedance.ad.videotool.user.view.works.MineWorksActivity;
import com.bytedance.ad.videotool.utils.ScreenUtils;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.ss.android.ugc.aweme.common.adapter.LoadMoreRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class PushedVideoFragment extends BaseFragment implements
    PushedVideoContract.View {

  private PushedVideoContract.Presenter presenter;

  @BindView(R2.id.swipe_refresh_layout)
  SwipeRefreshLayout refreshLayout;
  @BindView(R2.id.feed_list)
  protected RecyclerView recyclerView;
  @BindView(R2.id.fragment_aweme_list_reminderLayout)
  ReminderLayout reminderLayout;
  private PushedVideoAdapter adapter;
  protected final int pageSize = 3;
  private int currentPage = 1;
  Unbinder unbinder;
  private boolean hasMore;
  private MineWorksActivity.OnTabCountChangeListener tabCountListener;
  /**
   * Set from the server total when the first page arrives and lowered by one per delete, never
   * below zero.
   */
  long totalCount = 0;

  public static PushedVideoFragment newInstance(
      MineWorksActivity.OnTabCountChangeListener listener) {
    PushedVideoFragment fragment = new PushedVideoFragment();
    fragment.setTabCountChangeListener(listener);
    // An empty arguments Bundle is attached, and the listener is stored directly on the instance.
    fragment.setArguments(new Bundle());
    return fragment;
  }

  public void setTabCountChangeListener(MineWorksActivity.OnTabCountChangeListener listener) {
    this.tabCountListener = listener;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reports the tab-shown event on every resume, not only the first display.
    UILog.builder("ad_pushed_tab_show").build().report();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(com.bytedance.ad.videotool.user.R.layout.fragment_aweme_list, container, false);
    // Kept so onDestroyView can release the bound views.
    unbinder = ButterKnife.bind(this, root);
    return root;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after onCreateView has bound the views, because initViews uses them right away.
    initViews();
  }

  private void initViews() {
    presenter = new PushedVideoPresenter(this);

    recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
    // Width is the screen minus 36dp, split into three. Example: on a 1080px screen at 3x density,
    // 36dp is 108px, so (1080-108)/3 = 324px wide and 324/0.75 = 432px tall, a 3:4 tile.
    int itemSize = (ScreenUtils.getScreenWidth() - DimenUtils.dpToPx(36)) / 3;
    WrapGridLayoutManager layoutManager = new WrapGridLayoutManager(getHostActivity(), 3, RecyclerView.VERTICAL,
        false) {
      @Override
      public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return super.generateLayoutParams(
            new RecyclerView.LayoutParams(itemSize, (int) (itemSize / 0.75)));
      }
    };
    recyclerView.setLayoutManager(layoutManager);
    AmeDecoration amedecoration = new AmeDecoration(DimenUtils.dpToPx(8));
    recyclerView.addItemDecoration(amedecoration);

    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // A refresh always restarts from page 1.
        currentPage = 1;
        loadData();
      }
    });

    adapter = new PushedVideoAdapter(new OnFeedItemClickListener() {
      @Override
      public void onItemClick(View v, final FeedItem item, int position) {
        if (adapter == null || item == null) {
          return;
        }

        ARouter.getInstance()
            .build("/user/view/activity/PushedVideoPlayActivity")
            .withInt("position", position)
            .withString("video_id", item.videoId)
            .navigation();
        UILog.builder("ad_me_upload_click_video").build().report();
      }

      @Override
      public void onItemChildClick(View v, final FeedItem item, final int position) {
        if (item == null || getContext() == null) {
          return;
        }

        // The dialog is built first and shown only if the host activity passes the check below.
        final Dialog dialog = new AlertDialog.Builder(getContext())
            .setTitle(com.bytedance.ad.videotool.user.R.string.hint)
            .setMessage(com.bytedance.ad.videotool.user.R.string.ensure_to_delete_video)
            .setPositiveButton(SystemUtils.getString(R.string.delete),
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    if (item != null) {
                      // The position is passed on, but onVideoDeleted finds the row by videoId.
                      presenter.deleteVideo(item.videoId, position);
                    }
                    dialog.dismiss();
                  }
                })
            .setNegativeButton(com.bytedance.ad.videotool.user.R.string.cancel,
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                  }
                }).create();
        if (getHostActivity() == null || getHostActivity().isFinishing()) {
          return;
        }
        dialog.show();
      }
    });
    adapter.d(Color.parseColor("#666666"));
    recyclerView.setAdapter(adapter);

    adapter.a(new LoadMoreRecyclerViewAdapter.ILoadMore() {
      @Override
      public void loadMore() {
        // When the last response said no more pages, nothing is requested and currentPage stays
        // the same.
        if (hasMore) {
          currentPage++;
          loadData();
        }
      }
    });

    reminderLayout.setOnNetRetryListener(new ReminderLayout.OnNetRetryListener() {
      @Override
      public void onRetry() {
        // Retry restarts at page 1 and shows the loading state in the reminder until a callback
        // swaps it.
        currentPage = 1;
        loadData();
        showReminder(true);
        reminderLayout.showLoading();
      }
    });

    // A logged-out user gets a login prompt and no request is sent.
    if (UserSp.getInstance().isLoggedIn()) {
      currentPage = 1;
      loadData();
      showReminder(true);
      reminderLayout.showLoading();
    } else {
      showReminder(true);
      reminderLayout
          .showLogin(SystemUtils.getString(com.bytedance.ad.videotool.user.R.string.pushed_with_login));
    }

    // Pull-to-refresh is enabled once the first page has loaded
    refreshLayout.setEnabled(false);
  }

  private void loadData() {
    // currentPage is the only state passed on; callers set it before calling.
    presenter.loadVideos(currentPage);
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
    // Views are unbound first, then the presenter is detached so later results do not reach this
    // fragment's callbacks.
    unbinder.unbind();
    presenter.onDetach();
  }

  @Override
  public void showLoadError(String error) {
    // Returns early unless isViewValid() holds, because the bound views are used below.
    if (!isViewValid()) {
      return;
    }

    SystemUtils.showToast(error);
    refreshLayout.setRefreshing(false);
    showReminder(true);
    reminderLayout.showNetError();
  }

  @Override
  public void onVideoDeleted(String videoId, int position) {
    if (!isViewValid()) {
      return;
    }

    // The row is looked up by videoId. A video no longer in the current list is ignored, so
    // nothing is removed.
    int index = indexOfVideo(videoId);
    if (adapter != null && adapter.a() != null && index >= 0) {
      adapter.a().remove(index);
      adapter.notifyDataSetChanged();

      if (tabCountListener != null) {
        // Example: a total of 5 becomes 4 after one delete, and the clamp keeps a stale 0 from
        // going to -1.
        totalCount--;
        if (totalCount < 0) {
          totalCount = 0;
        }
        tabCountListener.onTabCountChanged("mine_clouds_video", totalCount);
      }

      // Removing the last row switches to the empty state.
      if (adapter.a().isEmpty()) {
        showReminder(true);
        reminderLayout.showEmpty(SystemUtils.getString(R.string.page_empty));
      }
    }
  }

  @Override
  public void showMessage(String message) {
    if (!isViewValid()) {
      return;
    }

    SystemUtils.showToast(message);
  }

  @Override
  public void onVideosLoaded(PushedVideoResModel model) {
    if (!isViewValid()) {
      return;
    }

    refreshLayout.setRefreshing(false);
    if (model != null) {
      // An empty first page shows the empty state, and hasMore keeps its earlier value.
      if (model.items != null && !model.items.isEmpty()) {
        showReminder(false);

        List<FeedItem> results = new ArrayList<>();
        // The items are copied into a new list, so the adapter never holds model.items itself.
        results.addAll(model.items);
        if (model.pagination != null) {
          hasMore = model.pagination.has_more;
        }
        // The adapter's f() or g() is chosen by hasMore before the data is set.
        if (!hasMore) {
          adapter.f();
        } else {
          adapter.g();
        }
        adapter.a(results);
        // Pull-to-refresh is enabled only after a non-empty first page.
        refreshLayout.setEnabled(true);
      } else {
        showReminder(true);
        reminderLayout.showEmpty(SystemUtils.getString(R.string.page_empty));
      }

      // The tab total is updated even when the page is empty.
      if (model.pagination != null) {
        if (tabCountListener != null) {
          totalCount = model.pagination.total_count;
          tabCountListener.onTabCountChanged("mine_clouds_video", totalCount);
        }
      }
    }
  }

  @Override
  public void onMoreVideosLoaded(PushedVideoResModel model) {
    if (!isViewValid()) {
      return;
    }

    // A later page with an empty item list still updates hasMore. It leaves the refresh spinner
    // and the reminder unchanged.
    if (model != null && model.items != null) {
      List<FeedItem> results = new ArrayList<>();
      results.addAll(model.items);
      if (model.pagination != null) {
        hasMore = model.pagination.has_more;
      }
      if (!hasMore) {
        adapter.f();
      } else {
        adapter.g();
      }
      adapter.b(results);
    }
  }

  private int indexOfVideo(String videoId) {
    // Returns the first row whose videoId matches, or -1 when there is no adapter or list, the id
    // is null, or nothing matches.
    if (adapter == null || adapter.a() == null || videoId == null) {
      return -1;
    }
    for (int i = 0; i < adapter.a().size(); i++) {
      Object o = adapter.a().get(i);
      if (o instanceof FeedItem && videoId.equals(((FeedItem) o).videoId)) {
        return i;
      }
    }
    return -1;
  }

  private void showReminder(boolean show) {
    // The grid and the reminder are never visible at the same time.
    if (show) {
      recyclerView.setVisibility(View.GONE);
      reminderLayout.setVisibility(View.VISIBLE);
    } else {
      recyclerView.setVisibility(View.VISIBLE);
      reminderLayout.setVisibility(View.GONE);
    }
  }
}
