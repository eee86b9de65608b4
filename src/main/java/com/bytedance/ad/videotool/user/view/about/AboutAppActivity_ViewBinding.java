/*
 * Connects the views of AboutAppActivity's layout to its fields and sends clicks on the back and
 * icon views to the activity's onClick. The constructor finds each required view by id in the
 * source view, casts it to the field's type and assigns it. unbind reverses this by nulling the
 * fields and removing the listeners, and it works only once.
 */
package com.bytedance.ad.videotool.user.view.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.user.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class AboutAppActivity_ViewBinding<T extends AboutAppActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can take back the click listeners set in the constructor.
   */
  private View backView;
  private View appIconView;

  @UiThread
  public AboutAppActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the source layout; the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.activity_about_app_backTV, "field 'backTV' and method 'onClick'");
    target.backTV = Utils.castView(view, R.id.activity_about_app_backTV, "field 'backTV'", ImageView.class);
    backView = view;
    // The debouncing listener drops a repeated click that arrives too quickly, so a double tap
    // cannot run onClick twice, for example by finishing the activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.versionTV = Utils.findRequiredViewAsType(source, R.id.activity_about_app_versionTV, "field 'versionTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_about_app_appIconIV, "field 'appIconIV' and method 'onClick'");
    target.appIconIV = Utils.castView(view, R.id.activity_about_app_appIconIV, "field 'appIconIV'", SimpleDraweeView.class);
    appIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first call sets target to null, so a second call fails here instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backTV = null;
    target.versionTV = null;
    target.appIconIV = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listener classes.
    backView.setOnClickListener(null);
    backView = null;
    appIconView.setOnClickListener(null);
    appIconView = null;

    this.target = null;
  }
}
