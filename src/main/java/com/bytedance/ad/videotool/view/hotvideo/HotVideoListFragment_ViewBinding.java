/*
 * Butter Knife view binding for the hot-video list fragment. The constructor looks up four
 * required views under the fragment's root and stores them in the fragment's fields. unbind() sets
 * those fields back to null and drops the target, so the binding can be cleared only once.
 */
package com.bytedance.ad.videotool.view.hotvideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.widget.ReminderLayout;

/**
 * Binds the views of HotVideoListFragment from the given root view.
 */
public class HotVideoListFragment_ViewBinding<T extends HotVideoListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HotVideoListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type, so a layout without any of these four views fails here, at bind time, rather
    // than later.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_hot_video_swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.reminderlayout = Utils.findRequiredViewAsType(source, R.id.fragment_hot_video_list_reminderlayout, "field 'reminderlayout'", ReminderLayout.class);
    target.loadingStateLayout = Utils.findRequiredViewAsType(source, R.id.fragment_hot_video_list_loading_layout, "field 'loadingStateLayout'", FrameLayout.class);
    target.hotVideoListRv = Utils.findRequiredViewAsType(source, R.id.fragment_hot_video_list, "field 'hotVideoListRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() ends here with an exception, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeRefreshLayout = null;
    target.reminderlayout = null;
    target.loadingStateLayout = null;
    target.hotVideoListRv = null;

    // Dropping the target last keeps the fragment from being referenced by this binding once its
    // view is gone.
    this.target = null;
  }
}
