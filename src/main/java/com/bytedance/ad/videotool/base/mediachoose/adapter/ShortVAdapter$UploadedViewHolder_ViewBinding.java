/*
 * Wires a ShortVAdapter.UploadedViewHolder to the cover, duration and indicator views of its item,
 * and releases them in unbind().
 */
package com.bytedance.ad.videotool.base.mediachoose.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.R;
import com.ss.android.ugc.aweme.base.ui.RemoteImageView;

/**
 * Looks up the holder's three views by id. Each lookup throws if the id is missing from the
 * inflated item or the view has another type.
 */
public class ShortVAdapter$UploadedViewHolder_ViewBinding<T extends ShortVAdapter.UploadedViewHolder>
    implements Unbinder {
  protected T target;

  @UiThread
  public ShortVAdapter$UploadedViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // coverView must be a RemoteImageView in the item layout; the other two views must be
    // TextViews.
    target.coverView =
        Utils.findRequiredViewAsType(source, R.id.view_select_uploaded_item_coverView, "field 'coverView'", RemoteImageView.class);
    target.durationTV =
        Utils.findRequiredViewAsType(source, R.id.view_select_uploaded_item_durationTV, "field 'durationTV'", TextView.class);
    target.indicatorView =
        Utils.findRequiredViewAsType(source, R.id.view_select_uploaded_item_indicatorView, "field 'indicatorView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only one unbind() is allowed per binding: the second finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.coverView = null;
    target.durationTV = null;
    target.indicatorView = null;

    this.target = null;
  }
}
