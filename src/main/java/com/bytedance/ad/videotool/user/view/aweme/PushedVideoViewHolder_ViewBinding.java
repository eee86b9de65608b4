/*
 * Wires a PushedVideoViewHolder to its layout. The constructor looks up the cover, delete button
 * and title by id, stores them in the holder's fields, and routes cover and delete clicks to the
 * holder's onClick. unbind reverses this; the two clickable views are kept in fields only so their
 * listeners can be removed.
 */
package com.bytedance.ad.videotool.user.view.aweme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.user.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PushedVideoViewHolder_ViewBinding<T extends PushedVideoViewHolder> implements Unbinder {
  protected T target;

  private View coverView;

  private View deleteView;

  @UiThread
  public PushedVideoViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.view_aweme_grid_item_coverIV, "field 'coverIV' and method 'onClick'");
    target.coverIV = Utils.castView(view, R.id.view_aweme_grid_item_coverIV, "field 'coverIV'", SimpleDraweeView.class);
    coverView = view;
    // DebouncingOnClickListener drops further clicks until its re-enable runs on the main thread,
    // so quick repeated taps fire onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_aweme_grid_item_deleteBtn, "field 'deleteBtn' and method 'onClick'");
    target.deleteBtn = Utils.castView(view, R.id.view_aweme_grid_item_deleteBtn, "field 'deleteBtn'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.view_aweme_grid_item_titleTV, "field 'titleTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.coverIV = null;
    target.deleteBtn = null;
    target.titleTV = null;

    // Listeners are removed so the views no longer reach the holder through the click callbacks.
    coverView.setOnClickListener(null);
    coverView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;

    this.target = null;
  }
}
