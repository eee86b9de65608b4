/*
 * Links an AllTemplateAdapter.TemplateViewHolder to its two views. The constructor looks up
 * coverView and nameTV in the item view and stores them on the holder, and unbind clears them and
 * drops the holder.
 */
package com.bytedance.ad.videotool.create.view.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.create.R;
import com.ss.android.ugc.aweme.base.ui.RemoteImageView;

public class AllTemplateAdapter$TemplateViewHolder_ViewBinding<T extends AllTemplateAdapter.TemplateViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AllTemplateAdapter$TemplateViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is absent or the view has a different
    // type, and it names the field in the message.
    target.coverView = Utils.findRequiredViewAsType(source, R.id.coverView, "field 'coverView'", RemoteImageView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.nameTV, "field 'nameTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end of the first unbind, a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.coverView = null;
    target.nameTV = null;

    this.target = null;
  }
}
