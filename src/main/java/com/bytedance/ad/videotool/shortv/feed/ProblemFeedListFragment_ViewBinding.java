/*
 * Fills a ProblemFeedListFragment's recycler view, loading status view and swipe-refresh layout
 * from the fragment's root view. unbind nulls them again and throws IllegalStateException if
 * called a second time.
 */
package com.bytedance.ad.videotool.shortv.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import com.bytedance.ad.videotool.shortv.R2;
import com.ss.android.ugc.aweme.common.widget.LoadingStatusView;

/**
 * Binds the views of ProblemFeedListFragment from the given root view.
 */
public class ProblemFeedListFragment_ViewBinding<T extends ProblemFeedListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ProblemFeedListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R2.id.fragment_problem_feed_list_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.loadingStatusView = Utils.findRequiredViewAsType(source, R2.id.fragment_problem_feed_list_loadingStatusView, "field 'loadingStatusView'", LoadingStatusView.class);
    // swipe_refresh_layout lacks the fragment_problem_feed_list prefix of the other two ids, but
    // it must still sit under source or the lookup throws.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R2.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments the fragment holds no reference to the three views, so they can be
    // released with the fragment's view.
    target.recyclerView = null;
    target.loadingStatusView = null;
    target.swipeRefreshLayout = null;

    this.target = null;
  }
}
