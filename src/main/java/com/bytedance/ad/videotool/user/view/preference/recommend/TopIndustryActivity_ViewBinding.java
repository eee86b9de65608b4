/*
 * Connects TopIndustryActivity's annotated fields to views found in the source layout and routes
 * clicks on the four buttons to its onClick. findRequiredView throws if an id is missing, so the
 * layout must contain all five ids. unbind undoes this once: it nulls the target's fields, removes
 * the listeners and drops the target, and a second call throws IllegalStateException.
 */
package com.bytedance.ad.videotool.user.view.preference.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.user.R;
import com.google.android.flexbox.FlexboxLayout;

public class TopIndustryActivity_ViewBinding<T extends TopIndustryActivity> implements Unbinder {
  /**
   * Held until unbind; a null target marks the binding as already cleared.
   */
  protected T target;

  /**
   * Kept, like the other view fields, so unbind can remove the listener installed here.
   */
  private View closeIVView;

  private View moreIndustryView;

  private View saveView;

  private View laterSetBtnView;

  @UiThread
  public TopIndustryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.closeIV, "field 'closeIV' and method 'onClick'");
    target.closeIV = Utils.castView(view, R.id.closeIV, "field 'closeIV'", ImageView.class);
    closeIVView = view;
    // ButterKnife's debouncing listener drops clicks that arrive before its re-enable post runs,
    // which guards against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.flexboxLayout = Utils.findRequiredViewAsType(source, R.id.flexboxLayout, "field 'flexboxLayout'", FlexboxLayout.class);
    view = Utils.findRequiredView(source, R.id.moreIndustry, "field 'moreIndustry' and method 'onClick'");
    target.moreIndustry = Utils.castView(view, R.id.moreIndustry, "field 'moreIndustry'", TextView.class);
    moreIndustryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onClick'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // laterSetBtn has no field in the activity, so only its view is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.laterSetBtn, "method 'onClick'");
    laterSetBtnView = view;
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
    // Stops a second unbind from running on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.closeIV = null;
    target.flexboxLayout = null;
    target.moreIndustry = null;
    target.save = null;

    // Removing the listeners means the views no longer hold references back to the activity.
    closeIVView.setOnClickListener(null);
    closeIVView = null;
    moreIndustryView.setOnClickListener(null);
    moreIndustryView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    laterSetBtnView.setOnClickListener(null);
    laterSetBtnView = null;

    this.target = null;
  }
}
