/*
 * Wires a NormalViewHolder's five view fields to the views inside its item layout, then releases
 * them. The constructor looks up each view by id under the given source view and casts it to the
 * field's type. The lookup fails if a required view is missing or has another type. unbind nulls
 * the same fields and drops the held target.
 */
package com.bytedance.ad.videotool.view.hotvideo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HotVideoListAdapter$NormalViewHolder_ViewBinding<T extends HotVideoListAdapter.NormalViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HotVideoListAdapter$NormalViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name goes into the exception message if this id is absent or the view is
    // not an ImageView.
    target.listTypeIv = Utils.findRequiredViewAsType(source, R.id.hot_video_list_item_play_count_icon, "field 'listTypeIv'", ImageView.class);
    target.hotVideoListItemIamge = Utils.findRequiredViewAsType(source, R.id.hot_video_list_item_iamge, "field 'hotVideoListItemIamge'", SimpleDraweeView.class);
    target.hotVideoListItemTitle = Utils.findRequiredViewAsType(source, R.id.hot_video_list_item_title, "field 'hotVideoListItemTitle'", TextView.class);
    target.hotVideoListItemAuthor = Utils.findRequiredViewAsType(source, R.id.hot_video_list_item_author, "field 'hotVideoListItemAuthor'", TextView.class);
    target.hotVideoListItemPlayCount = Utils.findRequiredViewAsType(source, R.id.hot_video_list_item_play_count, "field 'hotVideoListItemPlayCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding must be released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listTypeIv = null;
    target.hotVideoListItemIamge = null;
    target.hotVideoListItemTitle = null;
    target.hotVideoListItemAuthor = null;
    target.hotVideoListItemPlayCount = null;

    this.target = null;
  }
}
