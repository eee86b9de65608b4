/*
 * Binds ShootFragment's two FrameLayouts from the inflated view and routes clicks on both to the
 * fragment's onClick through debouncing listeners. unbind undoes each step and may run only once;
 * a second call throws IllegalStateException.
 */
package com.bytedance.ad.videotool.view.shoot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.R;

public class ShootFragment_ViewBinding<T extends ShootFragment> implements Unbinder {
  protected T target;

  /**
   * Kept here so unbind can remove the listener after the target's field is cleared.
   */
  private View shootLayoutView;

  private View localLayoutView;

  @UiThread
  public ShootFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from the layout; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.fragment_shoot_shootLayout, "field 'shootLayout' and method 'onClick'");
    target.shootLayout = Utils.castView(view, R.id.fragment_shoot_shootLayout, "field 'shootLayout'", FrameLayout.class);
    shootLayoutView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so one tap
    // does not launch the route twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_shoot_localLayout, "field 'localLayout' and method 'onClick'");
    target.localLayout = Utils.castView(view, R.id.fragment_shoot_localLayout, "field 'localLayout'", FrameLayout.class);
    localLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, which is how a repeated call is detected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shootLayout = null;
    target.localLayout = null;

    shootLayoutView.setOnClickListener(null);
    shootLayoutView = null;
    localLayoutView.setOnClickListener(null);
    localLayoutView = null;

    this.target = null;
  }
}
