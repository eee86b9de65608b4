/*
 * Binds HomeFragment's view fields to views found by id in the inflated layout. It sends taps on
 * the radar icon and on the normal search bar to HomeFragment.onClick through debouncing
 * listeners. The constructor does all lookups and wiring. unbind clears every field and both
 * listeners, and it throws IllegalStateException if called a second time.
 */
package com.bytedance.ad.videotool.view.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.widget.ReminderLayout;
import com.bytedance.ad.videotool.base.widget.banner.XBanner;
import com.bytedance.ad.videotool.base.widget.tablayout.YPTabLayout;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  /**
   * Both clickable views are kept so that unbind can detach their listeners.
   */
  private View radarSearchView;

  private View normalSearchView;

  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails at bind time with an error naming the field,
    // not later at first use.
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.home_search_layout, "field 'searchLayout'", ConstraintLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.home_search_radar, "field 'radarSearchIv' and method 'onClick'");
    target.radarSearchIv = Utils.castView(view, R.id.home_search_radar, "field 'radarSearchIv'", ImageView.class);
    radarSearchView = view;
    // Repeated rapid taps are dropped, so one burst opens a single search screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.home_banner_layout, "field 'bannerView'", XBanner.class);
    target.entranceRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_hot_entrance_layout, "field 'entranceRecyclerView'", RecyclerView.class);
    target.loadingStateLayout = Utils.findRequiredViewAsType(source, R.id.home_loading_layout, "field 'loadingStateLayout'", FrameLayout.class);
    target.loadingHintView = Utils.findRequiredViewAsType(source, R.id.home_reminderLayout, "field 'loadingHintView'", ReminderLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.home_tab_layout, "field 'tabLayout'", YPTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'viewPager'", ViewPager.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.home_swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.homeTopLayout = Utils.findRequiredViewAsType(source, R.id.home_top_layout, "field 'homeTopLayout'", LinearLayout.class);
    // The normal search view has no field in HomeFragment; it is looked up only to attach the
    // click handler.
    view = Utils.findRequiredView(source, R.id.home_search_normal, "method 'onClick'");
    normalSearchView = view;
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
    // target doubles as the bound flag, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, HomeFragment's view fields are null, which is why its posted callbacks and late
    // presenter results check them before use.
    target.searchLayout = null;
    target.radarSearchIv = null;
    target.bannerView = null;
    target.entranceRecyclerView = null;
    target.loadingStateLayout = null;
    target.loadingHintView = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.swipeRefreshLayout = null;
    target.homeTopLayout = null;

    radarSearchView.setOnClickListener(null);
    radarSearchView = null;
    normalSearchView.setOnClickListener(null);
    normalSearchView = null;

    this.target = null;
  }
}
