/*
 * Wires a FavoriteHolder to its cell layout: it finds the cover view, assigns it to mCoverIv and
 * routes its clicks to onClick. unbind undoes both.
 */
package com.bytedance.ad.videotool.user.view.collect.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.user.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class FavoriteHolder_ViewBinding<T extends FavoriteHolder> implements Unbinder {
  protected T target;

  private View coverView;

  @UiThread
  public FavoriteHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.view_favourite_grid_item_coverIV, "field 'mCoverIv' and method 'onClick'");
    target.mCoverIv = Utils.castView(view, R.id.view_favourite_grid_item_coverIV, "field 'mCoverIv'", SimpleDraweeView.class);
    coverView = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession before calling
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCoverIv = null;

    // Removing the listener stops the cover view from keeping a reference to the holder after
    // unbinding.
    coverView.setOnClickListener(null);
    coverView = null;

    this.target = null;
  }
}
