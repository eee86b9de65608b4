/*
 * Connects the fragment's list, reminder and swipe-refresh views from its inflated layout and
 * clears them on unbind. onCreateView keeps the Unbinder returned by ButterKnife.bind and calls it
 * in onDestroyView.
 */
package com.bytedance.ad.videotool.video.view.music.fragment.fee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.widget.ReminderLayout;
import com.bytedance.ad.videotool.video.R;

public class FeeMusicListFragment_ViewBinding<T extends FeeMusicListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FeeMusicListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the layout lacks the id or the view has another
    // type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_fee_music_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.reminderLayout = Utils.findRequiredViewAsType(source, R.id.fragment_fee_music_reminderLayout, "field 'reminderLayout'", ReminderLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_fee_music_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws. The fragment unbinds once per created view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.reminderLayout = null;
    target.swipeRefreshLayout = null;

    this.target = null;
  }
}
