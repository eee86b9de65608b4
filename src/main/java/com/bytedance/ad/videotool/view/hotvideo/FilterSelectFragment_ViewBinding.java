/*
 * Binds the filter list of FilterSelectFragment to its RecyclerView and releases it on unbind,
 * which may run only once.
 */
package com.bytedance.ad.videotool.view.hotvideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.support.v7.widget.RecyclerView;
import com.bytedance.ad.videotool.R;

/**
 * Binds the views of FilterSelectFragment from the given root view.
 */
public class FilterSelectFragment_ViewBinding<T extends FilterSelectFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FilterSelectFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view found is not a RecyclerView.
    target.filterRecyclerView = Utils.findRequiredViewAsType(source, R.id.filter_select_recyclerview, "field 'filterRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.filterRecyclerView = null;

    this.target = null;
  }
}
