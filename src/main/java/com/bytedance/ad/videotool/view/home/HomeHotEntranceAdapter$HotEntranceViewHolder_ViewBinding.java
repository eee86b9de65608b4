/*
 * Fills the icon and name fields of a hot-entrance view holder from its item view, and clears them
 * again on unbind.
 */
package com.bytedance.ad.videotool.view.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.widget.TextView;
import com.bytedance.ad.videotool.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds the views of HotEntranceViewHolder from the given root view.
 */
public class HomeHotEntranceAdapter$HotEntranceViewHolder_ViewBinding<T extends HomeHotEntranceAdapter.HotEntranceViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeHotEntranceAdapter$HotEntranceViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout mismatch
    // fails at bind time rather than later.
    target.homeHotEntranceIcon = Utils.findRequiredViewAsType(source, R.id.home_hot_entrance_icon, "field 'homeHotEntranceIcon'", SimpleDraweeView.class);
    target.homeHotEntranceName = Utils.findRequiredViewAsType(source, R.id.home_hot_entrance_name, "field 'homeHotEntranceName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.homeHotEntranceIcon = null;
    target.homeHotEntranceName = null;

    this.target = null;
  }
}
