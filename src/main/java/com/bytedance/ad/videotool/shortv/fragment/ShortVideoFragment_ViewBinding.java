/*
 * Binds a ShortVideoFragment to its layout. The chosen-item frame and the drawer layout send
 * clicks to the fragment's onClick(View). Eight fields receive the tab layout, chosen frame, view
 * pager, chosen-name text, content frame, drawer, left frame and left recycler view. The two
 * clickable views are also kept here, so that unbind, which must run exactly once, can remove
 * their listeners after nulling every field.
 */
package com.bytedance.ad.videotool.shortv.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.bytedance.ad.videotool.base.widget.tablayout.YPTabLayout;
import com.bytedance.ad.videotool.shortv.R2;

/**
 * Binds the views and click handlers of ShortVideoFragment from the given root view.
 */
public class ShortVideoFragment_ViewBinding<T extends ShortVideoFragment> implements Unbinder {
  protected T target;

  private View viewFragmentShortVideoChosenLayout;

  private View viewFragmentShortVideoDrawerLayout;

  @UiThread
  public ShortVideoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The chosen frame is both a field and a click source; castView throws IllegalStateException
    // if the view is not a FrameLayout.
    view = Utils.findRequiredView(source, R2.id.fragment_short_video_chosenLayout, "field 'chosenLayout' and method 'onClick'");
    target.chosenLayout = Utils.castView(view, R2.id.fragment_short_video_chosenLayout, "field 'chosenLayout'", FrameLayout.class);
    viewFragmentShortVideoChosenLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The DrawerLayout itself gets a click listener, so a tap on it that no child handles reaches
    // onClick with the drawer as the view.
    view = Utils.findRequiredView(source, R2.id.fragment_short_video_drawer_layout, "field 'drawerLayout' and method 'onClick'");
    target.drawerLayout = Utils.castView(view, R2.id.fragment_short_video_drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    viewFragmentShortVideoDrawerLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining six fields get no listener, and each lookup throws IllegalStateException if
    // its id is missing or has another type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R2.id.fragment_short_video_tabLayout, "field 'tabLayout'", YPTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R2.id.fragment_short_video_choose_viewpager, "field 'viewPager'", ViewPager.class);
    target.chosenNameTV = Utils.findRequiredViewAsType(source, R2.id.fragment_short_video_chosenName, "field 'chosenNameTV'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R2.id.fragment_short_video_contentLayout, "field 'contentLayout'", FrameLayout.class);
    // leftLayout and recycleView use ids without the fragment_short_video prefix; they are still
    // searched only under source.
    target.leftLayout = Utils.findRequiredViewAsType(source, R2.id.left_layout, "field 'leftLayout'", FrameLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R2.id.left_recycle_view, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.chosenLayout = null;
    target.viewPager = null;
    target.chosenNameTV = null;
    target.contentLayout = null;
    target.drawerLayout = null;
    target.leftLayout = null;
    target.recycleView = null;

    // Listeners are removed through the views kept in this binder, since the matching fields on
    // target were set to null just above.
    viewFragmentShortVideoChosenLayout.setOnClickListener(null);
    viewFragmentShortVideoChosenLayout = null;
    viewFragmentShortVideoDrawerLayout.setOnClickListener(null);
    viewFragmentShortVideoDrawerLayout = null;

    this.target = null;
  }
}
