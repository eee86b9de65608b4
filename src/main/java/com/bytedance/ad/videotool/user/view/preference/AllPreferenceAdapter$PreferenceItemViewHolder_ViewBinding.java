/*
 * Binds the five view fields of a preference list row. The constructor looks each view up under
 * the given root and stores it in the holder; unbind() clears the same fields and then drops the
 * held target. A binding can be unbound only once.
 */
package com.bytedance.ad.videotool.user.view.preference;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bytedance.ad.videotool.user.R2;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Binds the views of PreferenceItemViewHolder from the given root view.
 */
public class AllPreferenceAdapter$PreferenceItemViewHolder_ViewBinding<T extends AllPreferenceAdapter.PreferenceItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AllPreferenceAdapter$PreferenceItemViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the row layout or the view has
    // another class, and the quoted field name goes into that error.
    target.nameTV = Utils.findRequiredViewAsType(source, R2.id.item_preference_nameTV, "field 'nameTV'", TextView.class);
    target.openStateIV = Utils.findRequiredViewAsType(source, R2.id.item_preference_openstateIV, "field 'openStateIV'", ImageView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R2.id.item_preference_layout, "field 'linearLayout'", LinearLayout.class);
    target.selectNumTV = Utils.findRequiredViewAsType(source, R2.id.item_preference_selectednumTV, "field 'selectNumTV'", TextView.class);
    target.flexboxLayout = Utils.findRequiredViewAsType(source, R2.id.item_preference_flexbox, "field 'flexboxLayout'", FlexboxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because the first one ended by nulling target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameTV = null;
    target.openStateIV = null;
    target.linearLayout = null;
    target.selectNumTV = null;
    target.flexboxLayout = null;

    this.target = null;
  }
}
