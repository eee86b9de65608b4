/*
 * Connects the activity's view fields to views found under a source view and sends clicks on four
 * views to the activity's onClick. The constructor looks up each required view, casts it to the
 * field's type, and keeps the clickable ones so unbind can detach their listeners. The back view
 * has no field and is kept only for its listener. unbind clears every field, every listener and
 * the target, so it may run only once; a second call throws.
 */
package com.bytedance.ad.videotool.video.view.publish.ads;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.widget.ReminderLayout;
import com.bytedance.ad.videotool.video.R;

public class AdvertiserChooseActivity_ViewBinding<T extends AdvertiserChooseActivity> implements Unbinder {
  protected T target;

  /**
   * These four views are held only so unbind can remove their click listeners.
   */
  private View viewConfirm;

  private View viewAddNew;

  private View viewConfirmHintClose;

  private View viewBack;

  @UiThread
  public AdvertiserChooseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_advertiser_choose_add_new, "field 'activityAdvertiserChooseAddNew' and method 'onClick'");
    target.activityAdvertiserChooseAddNew = Utils.castView(view, R.id.activity_advertiser_choose_add_new, "field 'activityAdvertiserChooseAddNew'", TextView.class);
    viewAddNew = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.activityAdvertiserChooseReminderLayout = Utils.findRequiredViewAsType(source, R.id.activity_advertiser_choose_reminderLayout, "field 'activityAdvertiserChooseReminderLayout'", ReminderLayout.class);
    target.activityAdvertiserChooseConfirmHint = Utils.findRequiredViewAsType(source, R.id.activity_advertiser_choose_confirm_hint, "field 'activityAdvertiserChooseConfirmHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_advertiser_choose_confirm_hint_close, "field 'activityAdvertiserChooseConfirmHintCloseIv' and method 'onClick'");
    target.activityAdvertiserChooseConfirmHintCloseIv = Utils.castView(view, R.id.activity_advertiser_choose_confirm_hint_close, "field 'activityAdvertiserChooseConfirmHintCloseIv'", ImageView.class);
    viewConfirmHintClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_advertiser_choose_confirm, "field 'activityAdvertiserChooseConfirm' and method 'onClick'");
    target.activityAdvertiserChooseConfirm = Utils.castView(view, R.id.activity_advertiser_choose_confirm, "field 'activityAdvertiserChooseConfirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.activityAdvertiserRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_advertiser_choose_advertiser_list, "field 'activityAdvertiserRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.activity_advertiser_choose_back, "method 'onClick'");
    viewBack = view;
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
    // A null target means unbind already ran, so a repeat call fails here instead of on the nulled
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityAdvertiserChooseAddNew = null;
    target.activityAdvertiserChooseReminderLayout = null;
    target.activityAdvertiserChooseConfirmHint = null;
    target.activityAdvertiserChooseConfirmHintCloseIv = null;
    target.activityAdvertiserChooseConfirm = null;
    target.activityAdvertiserRecyclerView = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    viewAddNew.setOnClickListener(null);
    viewAddNew = null;
    viewConfirmHintClose.setOnClickListener(null);
    viewConfirmHintClose = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
