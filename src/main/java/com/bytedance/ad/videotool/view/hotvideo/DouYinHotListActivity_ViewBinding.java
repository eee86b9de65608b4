/*
 * Attaches the hot list activity to its views. The back and more-info views both forward clicks to
 * the activity's single onClick, and five more views are assigned to its fields. unbind reverses
 * this by clearing the fields and detaching both click listeners, and it may run only once.
 */
package com.bytedance.ad.videotool.view.hotvideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.widget.ReminderLayout;
import com.bytedance.ad.videotool.base.widget.tablayout.YPTabLayout;

/**
 * Binds the views and click handlers of DouYinHotListActivity from the given root view.
 */
public class DouYinHotListActivity_ViewBinding<T extends DouYinHotListActivity> implements Unbinder {
  protected T target;

  /**
   * Click views are kept so that unbind can remove their listeners.
   */
  private View viewActivityDouyinHotListBack;

  private View viewActivityDouyinHotListMoreInfo;

  @UiThread
  public DouYinHotListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_douyin_hot_list_back, "method 'onClick'");
    viewActivityDouyinHotListBack = view;
    // The debouncing listener ignores further clicks until the main thread has moved past the
    // first one, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity tells the two views apart by the view passed in.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_douyin_hot_list_more_info, "method 'onClick'");
    viewActivityDouyinHotListMoreInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each required lookup throws if the id is absent or the view is not of the given type.
    target.reminderLayout = Utils.findRequiredViewAsType(source, R.id.activity_douyin_hot_list_reminderlayout, "field 'reminderLayout'", ReminderLayout.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.activity_douyin_hot_list_tablayout, "field 'tablayout'", YPTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.activity_douyin_hot_list_viewpager, "field 'viewpager'", ViewPager.class);
    target.loadingstateLayout = Utils.findRequiredViewAsType(source, R.id.activity_douyin_hot_list_loading_layout, "field 'loadingstateLayout'", FrameLayout.class);
    target.filterRecyclerView = Utils.findRequiredViewAsType(source, R.id.filter_recyclerview, "field 'filterRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.reminderLayout = null;
    target.tablayout = null;
    target.viewpager = null;
    target.loadingstateLayout = null;
    target.filterRecyclerView = null;

    // Removing the listeners drops their references to the activity along with the views.
    viewActivityDouyinHotListBack.setOnClickListener(null);
    viewActivityDouyinHotListBack = null;
    viewActivityDouyinHotListMoreInfo.setOnClickListener(null);
    viewActivityDouyinHotListMoreInfo = null;

    this.target = null;
  }
}
