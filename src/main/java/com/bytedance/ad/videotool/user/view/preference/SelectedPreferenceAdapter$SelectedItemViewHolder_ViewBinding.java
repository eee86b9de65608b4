package com.bytedance.ad.videotool.user.view.preference;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.widget.ImageView;
import android.widget.TextView;
import com.bytedance.ad.videotool.user.R;

/**
 * Binds the views of SelectedItemViewHolder from the given root view.
 */
public class SelectedPreferenceAdapter$SelectedItemViewHolder_ViewBinding<T extends SelectedPreferenceAdapter.SelectedItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SelectedPreferenceAdapter$SelectedItemViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.deleteIV = Utils.findRequiredViewAsType(source, R.id.deleteIV, "field 'deleteIV'", ImageView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.nameTV, "field 'nameTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.deleteIV = null;
    target.nameTV = null;

    this.target = null;
  }
}
