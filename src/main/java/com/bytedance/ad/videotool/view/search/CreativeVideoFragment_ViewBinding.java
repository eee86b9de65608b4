/*
 * Fills four view fields of the fragment from its root view and later clears them. The constructor
 * looks each view up by id under the given root and assigns it to the target. unbind nulls those
 * fields and drops the target, so a second call throws.
 */
package com.bytedance.ad.videotool.view.search;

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
 * Binds the views of CreativeVideoFragment from the given root view.
 */
public class CreativeVideoFragment_ViewBinding<T extends CreativeVideoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CreativeVideoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup is required: the quoted field name goes into the error raised when the id is
    // absent or has another type.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.search_fragment_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.fragment_search_video_list_recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.reminderlayout = Utils.findRequiredViewAsType(source, R.id.fragment_search_video_list_reminderlayout, "field 'reminderlayout'", ReminderLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.fragment_search_video_list_loading_layout, "field 'loadingLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeRefreshLayout = null;
    target.recyclerview = null;
    target.reminderlayout = null;
    target.loadingLayout = null;

    // Dropping the target here is what makes the check above reject a repeated unbind.
    this.target = null;
  }
}
