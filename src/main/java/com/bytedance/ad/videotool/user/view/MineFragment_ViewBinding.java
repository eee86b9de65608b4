/*
 * Connects MineFragment to its inflated layout. The constructor finds each view by id and stores
 * it in the fragment's field; for the eleven clickable ids it also installs a listener that
 * forwards the clicked view to MineFragment.onClick. This class is the Unbinder that
 * ButterKnife.bind returns, and unbind undoes the work by nulling the fourteen fields and removing
 * every listener. The lookups throw when a required id is missing or has the wrong type, and each
 * description string names the field and method for that error message.
 */
package com.bytedance.ad.videotool.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.user.R;
import com.ss.android.ugc.aweme.base.ui.RemoteImageView;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * Cleared by unbind; a null value here means the binding has already been released.
   */
  protected T target;

  /**
   * Each viewView field keeps one clickable view only so that unbind can remove its listener.
   * There are eleven, one per id handled by onClick.
   */
  private View viewView;

  private View viewView2;

  private View viewView3;

  private View viewView4;

  private View viewView5;

  private View viewView6;

  private View viewView7;

  private View viewView8;

  private View viewView9;

  private View viewView10;

  private View viewView11;

  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from the layout, and castView throws if the view
    // is not an ImageView, so a layout mismatch shows up at bind time.
    View view = Utils.findRequiredView(source, R.id.fragment_mine_setIV, "field 'setIV' and method 'onClick'");
    target.setIV = Utils.castView(view, R.id.fragment_mine_setIV, "field 'setIV'", ImageView.class);
    viewView = view;
    // DebouncingOnClickListener shares one enabled flag across all such listeners and ignores
    // clicks until the main thread re-enables it, so a quick double tap runs onClick only once.
    // The clicked view is passed on so onClick can dispatch by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_preferenceLayout, "field 'preferenceLayout' and method 'onClick'");
    target.preferenceLayout = Utils.castView(view, R.id.fragment_mine_preferenceLayout, "field 'preferenceLayout'", LinearLayout.class);
    viewView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_worksLayout, "field 'worksLayout' and method 'onClick'");
    target.worksLayout = Utils.castView(view, R.id.fragment_mine_worksLayout, "field 'worksLayout'", LinearLayout.class);
    viewView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_musicLayout, "field 'musicLayout' and method 'onClick'");
    target.musicLayout = Utils.castView(view, R.id.fragment_mine_musicLayout, "field 'musicLayout'", LinearLayout.class);
    viewView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_likeLayout, "field 'likeLayout' and method 'onClick'");
    target.likeLayout = Utils.castView(view, R.id.fragment_mine_likeLayout, "field 'likeLayout'", LinearLayout.class);
    viewView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_feedbackLayout, "field 'feedbackLayout' and method 'onClick'");
    target.feedbackLayout = Utils.castView(view, R.id.fragment_mine_feedbackLayout, "field 'feedbackLayout'", LinearLayout.class);
    viewView6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_headIV, "field 'headIV' and method 'onClick'");
    target.headIV = Utils.castView(view, R.id.fragment_mine_headIV, "field 'headIV'", RemoteImageView.class);
    viewView7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_nameTV, "field 'nameTV' and method 'onClick'");
    target.nameTV = Utils.castView(view, R.id.fragment_mine_nameTV, "field 'nameTV'", TextView.class);
    viewView8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // introduceTV has no click handler, so the typed lookup is enough and neither a listener nor a
    // viewView field is kept.
    target.introduceTV = Utils.findRequiredViewAsType(source, R.id.fragment_mine_introduceTV, "field 'introduceTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_mine_personalIV, "field 'personalIV' and method 'onClick'");
    target.personalIV = Utils.castView(view, R.id.fragment_mine_personalIV, "field 'personalIV'", ImageView.class);
    viewView9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_mine_loginLayout, "field 'loginLayout' and method 'onClick'");
    target.loginLayout = Utils.castView(view, R.id.fragment_mine_loginLayout, "field 'loginLayout'", FrameLayout.class);
    viewView10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three layouts are padded or shown and hidden by the fragment but never clicked, so
    // they are bound without listeners.
    target.userInfoLayout = Utils.findRequiredViewAsType(source, R.id.fragment_mine_userInfoLayout, "field 'userInfoLayout'", FrameLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.fragment_mine_rootLayout, "field 'rootLayout'", FrameLayout.class);
    target.preferenceReminderLayout = Utils.findRequiredViewAsType(source, R.id.fragment_mine_preferenceReminderLayout, "field 'preferenceReminderLayout'", FrameLayout.class);
    // The follow view has no field in MineFragment. It is looked up only to attach the click
    // listener, which is why the message names only the method.
    view = Utils.findRequiredView(source, R.id.fragment_mine_follow, "method 'onClick'");
    viewView11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local before the null check, so a second unbind finds null and
    // throws instead of clearing twice.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the same fourteen fields the constructor set, so any later use of them in MineFragment
    // fails with a NullPointerException.
    target.setIV = null;
    target.preferenceLayout = null;
    target.worksLayout = null;
    target.musicLayout = null;
    target.likeLayout = null;
    target.feedbackLayout = null;
    target.headIV = null;
    target.nameTV = null;
    target.introduceTV = null;
    target.personalIV = null;
    target.loginLayout = null;
    target.userInfoLayout = null;
    target.rootLayout = null;
    target.preferenceReminderLayout = null;

    // Removing each listener drops the anonymous listener's reference to the fragment, so the
    // views stop calling onClick and no longer keep the fragment reachable.
    viewView.setOnClickListener(null);
    viewView = null;
    viewView2.setOnClickListener(null);
    viewView2 = null;
    viewView3.setOnClickListener(null);
    viewView3 = null;
    viewView4.setOnClickListener(null);
    viewView4 = null;
    viewView5.setOnClickListener(null);
    viewView5 = null;
    viewView6.setOnClickListener(null);
    viewView6 = null;
    viewView7.setOnClickListener(null);
    viewView7 = null;
    viewView8.setOnClickListener(null);
    viewView8 = null;
    viewView9.setOnClickListener(null);
    viewView9 = null;
    viewView10.setOnClickListener(null);
    viewView10 = null;
    viewView11.setOnClickListener(null);
    viewView11 = null;

    // Cleared last; the null check at the start of unbind depends on this value.
    this.target = null;
  }
}
