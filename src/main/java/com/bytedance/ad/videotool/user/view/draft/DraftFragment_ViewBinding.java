/*
 * Binds DraftFragment's three view fields to views in the inflated layout by id, and clears them
 * again. The constructor looks up each view with findRequiredViewAsType, which throws if the id is
 * absent or the view is of another type. unbind sets the fields and the stored target to null.
 */
package com.bytedance.ad.videotool.user.view.draft;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.widget.ReminderLayout;
import com.bytedance.ad.videotool.user.R;

public class DraftFragment_ViewBinding<T extends DraftFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DraftFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.feed_list, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.reminderLayout = Utils.findRequiredViewAsType(source, R.id.fragment_aweme_list_reminderLayout, "field 'reminderLayout'", ReminderLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.reminderLayout = null;

    this.target = null;
  }
}
