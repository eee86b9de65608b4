/*
 * Binds ModifyHeadActivity's back icon, avatar view and modify button. Clicks on the back icon and
 * the button go to onClick through debounced listeners, while the avatar view gets no listener.
 * unbind clears the fields and both listeners, then nulls target, so a second call throws.
 */
package com.bytedance.ad.videotool.user.view.personal.head;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.user.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ModifyHeadActivity_ViewBinding<T extends ModifyHeadActivity> implements Unbinder {
  /**
   * Becomes null once unbind has run; unbind checks this before doing anything.
   */
  protected T target;

  /**
   * Kept so unbind can remove the back icon's listener after the activity's field has been nulled.
   */
  private View backView;

  private View modifyView;

  @UiThread
  public ModifyHeadActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_modify_head_backIV, "field 'backIV' and method 'onClick'");
    target.backIV = Utils.castView(view, R.id.activity_modify_head_backIV, "field 'backIV'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Lookup and cast happen in one call here, because headIV has no click handler and needs no
    // private view reference.
    target.headIV = Utils.findRequiredViewAsType(source, R.id.activity_modify_head_headIV, "field 'headIV'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.activity_modify_head_modifyBtn, "field 'modifyBtn' and method 'onClick'");
    target.modifyBtn = Utils.castView(view, R.id.activity_modify_head_modifyBtn, "field 'modifyBtn'", Button.class);
    modifyView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backIV = null;
    target.headIV = null;
    target.modifyBtn = null;

    // Removing the listeners drops their hold on the activity before the references are cleared.
    backView.setOnClickListener(null);
    backView = null;
    modifyView.setOnClickListener(null);
    modifyView = null;

    this.target = null;
  }
}
