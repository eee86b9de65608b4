/*
 * Wires a FeedbackActivity to its inflated layout. The constructor finds each required view by id,
 * stores it in the target's field, and routes clicks on the back and submit views to
 * target.onClick through a debouncing listener. unbind reverses this by clearing the fields and
 * click listeners, and it may run only once per binding.
 */
package com.bytedance.ad.videotool.user.view.feedback;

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

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  private View backIVView;

  private View submitTVView;

  @UiThread
  public FeedbackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id; the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.activity_feedback_backIV, "field 'backIV' and method 'onClick'");
    target.backIV = Utils.castView(view, R.id.activity_feedback_backIV, "field 'backIV'", ImageView.class);
    // The view is kept so unbind can remove its click listener.
    backIVView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
    // triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.activity_feedback_editText, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_feedback_submitTV, "field 'submitTV' and method 'onClick'");
    target.submitTV = Utils.castView(view, R.id.activity_feedback_submitTV, "field 'submitTV'", TextView.class);
    submitTVView = view;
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
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backIV = null;
    target.editText = null;
    target.submitTV = null;

    backIVView.setOnClickListener(null);
    backIVView = null;
    submitTVView.setOnClickListener(null);
    submitTVView = null;

    this.target = null;
  }
}
