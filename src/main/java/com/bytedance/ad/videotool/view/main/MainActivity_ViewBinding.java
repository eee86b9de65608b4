/*
 * Binds MainActivity's view fields from the source view and routes clicks on the four tab views to
 * target.onClick. Each view is looked up with a required-view call, so a layout missing any of
 * these ids fails when binding starts. The tab views are kept in fields so that unbind can remove
 * their listeners, and unbind also clears the target's fields.
 */
package com.bytedance.ad.videotool.view.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.view.weight.HomeTabView;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View articleTabView;

  private View mineTabView;

  private View firstTabView;

  private View caseTabView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_main_articleTab, "field 'createTab' and method 'onClick'");
    target.createTab = Utils.castView(view, R.id.activity_main_articleTab, "field 'createTab'", HomeTabView.class);
    articleTabView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling onClick, so a double
    // tap does not run selectTab twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_main_mineTab, "field 'mineTab' and method 'onClick'");
    target.mineTab = Utils.castView(view, R.id.activity_main_mineTab, "field 'mineTab'", HomeTabView.class);
    mineTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tabLayout is declared as a plain View, so it uses the untyped lookup; the other fields are
    // checked against their declared types.
    target.tabLayout = Utils.findRequiredView(source, R.id.activity_main_tabLayout, "field 'tabLayout'");
    target.shootIV = Utils.findRequiredViewAsType(source, R.id.activity_main_shootIV, "field 'shootIV'", ImageView.class);
    target.shootContainerLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_shootContainerLayout, "field 'shootContainerLayout'", FrameLayout.class);
    target.jobContainerLayout = Utils.findRequiredViewAsType(source, R.id.jobContainerLayout, "field 'jobContainerLayout'", FrameLayout.class);
    target.processBar = Utils.findRequiredViewAsType(source, R.id.processBar, "field 'processBar'", ProgressBar.class);
    target.successIV = Utils.findRequiredViewAsType(source, R.id.successIV, "field 'successIV'", ImageView.class);
    target.reminderTV = Utils.findRequiredViewAsType(source, R.id.reminderTV, "field 'reminderTV'", TextView.class);
    target.closeReminderIV = Utils.findRequiredViewAsType(source, R.id.closeReminderIV, "field 'closeReminderIV'", ImageView.class);
    target.microFilmReminderLayout = Utils.findRequiredViewAsType(source, R.id.microFilmReminderLayout, "field 'microFilmReminderLayout'", LinearLayout.class);
    // The first and case tabs have no @BindView field, so only their click listeners are set up.
    view = Utils.findRequiredView(source, R.id.activity_main_firstTab, "method 'onClick'");
    firstTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_main_caseTab, "method 'onClick'");
    caseTabView = view;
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
    // A second unbind call throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.createTab = null;
    target.mineTab = null;
    target.tabLayout = null;
    target.shootIV = null;
    target.shootContainerLayout = null;
    target.jobContainerLayout = null;
    target.processBar = null;
    target.successIV = null;
    target.reminderTV = null;
    target.closeReminderIV = null;
    target.microFilmReminderLayout = null;

    // Listeners are removed before the view references are dropped, so the views no longer hold
    // the activity through these listeners.
    articleTabView.setOnClickListener(null);
    articleTabView = null;
    mineTabView.setOnClickListener(null);
    mineTabView = null;
    firstTabView.setOnClickListener(null);
    firstTabView = null;
    caseTabView.setOnClickListener(null);
    caseTabView = null;

    this.target = null;
  }
}
