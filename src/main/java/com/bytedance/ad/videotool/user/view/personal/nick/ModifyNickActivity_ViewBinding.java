/*
 * Wires ModifyNickActivity's views and clicks: the constructor looks up each view by id in source,
 * stores it in the activity's field, and gives the back, finish and delete views a debouncing
 * click listener that calls target.onClick. unbind reverses this by nulling the fields, removing
 * the listeners and dropping the target, so a second unbind throws IllegalStateException.
 */
package com.bytedance.ad.videotool.user.view.personal.nick;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.user.R;

public class ModifyNickActivity_ViewBinding<T extends ModifyNickActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null target is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener attached to this view.
   */
  private View backIVView;

  private View finishTVView;

  private View deleteIVView;

  @UiThread
  public ModifyNickActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the layout lacks the id, so every bound id
    // must exist in activity_modify_nick.
    view = Utils.findRequiredView(source, R.id.activity_modify_nick_backIV, "field 'backIV' and method 'onClick'");
    target.backIV = Utils.castView(view, R.id.activity_modify_nick_backIV, "field 'backIV'", ImageView.class);
    backIVView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before forwarding one to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_modify_nick_finishTV, "field 'finishTV' and method 'onClick'");
    target.finishTV = Utils.castView(view, R.id.activity_modify_nick_finishTV, "field 'finishTV'", TextView.class);
    finishTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The EditText has no click binding, so it is looked up and cast in one step and not kept for
    // unbind.
    target.editText = Utils.findRequiredViewAsType(source, R.id.activity_modify_nick_editText, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_modify_nick_deleteIV, "field 'deleteIV' and method 'onClick'");
    target.deleteIV = Utils.castView(view, R.id.activity_modify_nick_deleteIV, "field 'deleteIV'", ImageView.class);
    deleteIVView = view;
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
    target.finishTV = null;
    target.editText = null;
    target.deleteIV = null;

    backIVView.setOnClickListener(null);
    backIVView = null;
    finishTVView.setOnClickListener(null);
    finishTVView = null;
    deleteIVView.setOnClickListener(null);
    deleteIVView = null;

    this.target = null;
  }
}
