/*
 * Connects the view holder's cover, delete and duration fields to views looked up by id in an
 * inflated item view, and sets them back to null on unbind. The constructor fills the fields, and
 * unbind can run only once, because a second call finds the target already cleared and throws.
 */
package com.bytedance.ad.videotool.video.view.media.select.selected;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.video.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SelectedMediaAdapter$SelectMediaViewHolder_ViewBinding<T extends SelectedMediaAdapter.SelectMediaViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SelectedMediaAdapter$SelectMediaViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the item layout or the view has
    // another type, and puts the quoted field name in the message.
    target.coverIV = Utils.findRequiredViewAsType(source, R.id.view_selected_media_layout_coverIV, "field 'coverIV'", SimpleDraweeView.class);
    target.deleteIV = Utils.findRequiredViewAsType(source, R.id.view_selected_media_layout_deleteIV, "field 'deleteIV'", ImageView.class);
    target.durationTV = Utils.findRequiredViewAsType(source, R.id.view_selected_media_layout_durationTV, "field 'durationTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.coverIV = null;
    target.deleteIV = null;
    target.durationTV = null;

    this.target = null;
  }
}
