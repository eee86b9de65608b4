/*
 * Binds the views of AdvertiserAddActivity by id and routes clicks on five of them to the
 * activity's onClick. Required views are looked up in the source and cast to their field types,
 * and the lookup throws if a view is missing or has the wrong type. The back view is looked up
 * only for its click and is never stored in the activity. Each clickable view is kept in a private
 * field so that unbind can detach its listener; unbind then nulls every bound field and the
 * target, and throws if called a second time.
 */
package com.bytedance.ad.videotool.video.view.publish.ads;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.video.R;

public class AdvertiserAddActivity_ViewBinding<T extends AdvertiserAddActivity> implements Unbinder {
  protected T target;

  /**
   * These clickable views are held only so that unbind can clear their listeners.
   */
  private View viewConfirm;

  private View viewClipboard;

  private View viewClipboardClose;

  private View viewInputClear;

  private View viewBack;

  @UiThread
  public AdvertiserAddActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The input has no click handler, so it is looked up and cast in one step.
    target.activityAdvertiserAddInput = Utils.findRequiredViewAsType(source, R.id.activity_advertiser_add_input, "field 'activityAdvertiserAddInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_advertiser_add_confirm, "field 'activityAdvertiserAddConfirm' and method 'onClick'");
    target.activityAdvertiserAddConfirm = Utils.castView(view, R.id.activity_advertiser_add_confirm, "field 'activityAdvertiserAddConfirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_advertiser_add_clipboard, "field 'activityAdvertiserAddClipboard' and method 'onClick'");
    target.activityAdvertiserAddClipboard = Utils.castView(view, R.id.activity_advertiser_add_clipboard, "field 'activityAdvertiserAddClipboard'", TextView.class);
    viewClipboard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_advertiser_add_clipboard_close, "field 'activityAdvertiserAddClipboardClose' and method 'onClick'");
    target.activityAdvertiserAddClipboardClose = Utils.castView(view, R.id.activity_advertiser_add_clipboard_close, "field 'activityAdvertiserAddClipboardClose'", ImageView.class);
    viewClipboardClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The check hint is display-only, so it is bound by type with no listener.
    target.activityAdvertiserAddCheckHint = Utils.findRequiredViewAsType(source, R.id.activity_advertiser_add_check_hint, "field 'activityAdvertiserAddCheckHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_advertiser_add_input_clear, "field 'activityAdvertiserAddInputClear' and method 'onClick'");
    target.activityAdvertiserAddInputClear = Utils.castView(view, R.id.activity_advertiser_add_input_clear, "field 'activityAdvertiserAddInputClear'", ImageView.class);
    viewInputClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Back is clickable but has no field in the activity, so only its listener is attached and the
    // view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.activity_advertiser_add_back, "method 'onClick'");
    viewBack = view;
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
    // target is cleared at the end of unbind, so this check rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityAdvertiserAddInput = null;
    target.activityAdvertiserAddConfirm = null;
    target.activityAdvertiserAddClipboard = null;
    target.activityAdvertiserAddClipboardClose = null;
    target.activityAdvertiserAddCheckHint = null;
    target.activityAdvertiserAddInputClear = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the activity.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewClipboard.setOnClickListener(null);
    viewClipboard = null;
    viewClipboardClose.setOnClickListener(null);
    viewClipboardClose = null;
    viewInputClear.setOnClickListener(null);
    viewInputClear = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    // Clearing target makes any later unbind fail the check at its start.
    this.target = null;
  }
}
