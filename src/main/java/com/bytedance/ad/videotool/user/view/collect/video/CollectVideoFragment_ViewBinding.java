/*
 * Connects a CollectVideoFragment to its layout. The constructor looks up the recycler view,
 * swipe-refresh layout and reminder layout by id and assigns them to the fragment's
 * package-private fields; unbind sets those fields back to null.
 */
package com.bytedance.ad.videotool.user.view.collect.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.widget.ReminderLayout;
import com.bytedance.ad.videotool.user.R;

public class CollectVideoFragment_ViewBinding<T extends CollectVideoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CollectVideoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or the
    // view has a different type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_collect_video_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_collect_video_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.reminderLayout = Utils.findRequiredViewAsType(source, R.id.fragment_collect_video_reminderLayout, "field 'reminderLayout'", ReminderLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.reminderLayout = null;

    this.target = null;
  }
}
