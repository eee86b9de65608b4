/*
 * Connects MineLikeActivity's annotated fields to views found under a given root, and undoes that
 * on unbind. The constructor looks up the back button, tab layout and pager by id, failing if one
 * is missing or has the wrong type. It also puts a debouncing click listener on the back button
 * that forwards to the activity's onClick. unbind clears the fields and the listener and can
 * succeed only once.
 */
package com.bytedance.ad.videotool.user.view.collect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.widget.tablayout.YPTabLayout;
import com.bytedance.ad.videotool.user.R;

public class MineLikeActivity_ViewBinding<T extends MineLikeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept after binding so unbind can still detach the click listener once the activity's backIV
   * field has been nulled.
   */
  private View backView;

  @UiThread
  public MineLikeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_mine_likes_backIV, "field 'backIV' and method 'onClick'");
    target.backIV = Utils.castView(view, R.id.activity_mine_likes_backIV, "field 'backIV'", ImageView.class);
    this.backView = view;
    // The debouncing listener ignores a click that comes right after another one, so a quick
    // double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.activity_mine_like_tabLayout, "field 'tabLayout'", YPTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.activity_mine_like_viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backIV = null;
    target.tabLayout = null;
    target.viewpager = null;

    this.backView.setOnClickListener(null);
    this.backView = null;

    this.target = null;
  }
}
