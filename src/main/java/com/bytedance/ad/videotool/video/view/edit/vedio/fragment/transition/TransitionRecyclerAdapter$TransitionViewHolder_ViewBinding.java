/*
 * Binds a transition list row's cover image and title into the holder's fields when the binding is
 * constructed, and clears them again in unbind. The holder stays referenced as target between
 * those two calls.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment.transition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.video.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TransitionRecyclerAdapter$TransitionViewHolder_ViewBinding<T extends TransitionRecyclerAdapter.TransitionViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TransitionRecyclerAdapter$TransitionViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or has another view type;
    // the quoted text names the field in that error.
    target.picIV = Utils.findRequiredViewAsType(source, R.id.view_transition_item_picIV, "field 'picIV'", SimpleDraweeView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.view_transition_item_textView, "field 'titleTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once: a second call fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.picIV = null;
    target.titleTV = null;

    this.target = null;
  }
}
