/*
 * Looks up the cover image (a Fresco SimpleDraweeView) and the content text of a
 * ProblemItemViewHolder under the item view. unbind nulls both and throws on a second call.
 */
package com.bytedance.ad.videotool.shortv.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.widget.TextView;
import com.bytedance.ad.videotool.shortv.R2;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds the views of ProblemItemViewHolder from the given root view.
 */
public class ProblemItemViewHolder_ViewBinding<T extends ProblemItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ProblemItemViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType searches only under source, so the item's own cover and content views
    // are found even if other layouts reuse these short ids.
    target.coverIV = Utils.findRequiredViewAsType(source, R2.id.cover, "field 'coverIV'", SimpleDraweeView.class);
    target.contentTV = Utils.findRequiredViewAsType(source, R2.id.content, "field 'contentTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.coverIV = null;
    target.contentTV = null;

    this.target = null;
  }
}
