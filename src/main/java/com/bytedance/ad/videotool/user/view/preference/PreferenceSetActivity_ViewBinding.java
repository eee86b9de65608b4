/*
 * Binds PreferenceSetActivity's views. The constructor finds eight views under the root, stores
 * them in the activity's fields, and sends clicks on the back icon and the save button to the
 * activity's onClick. unbind() undoes both: it nulls the fields and detaches the two listeners. It
 * may run only once per binding.
 */
package com.bytedance.ad.videotool.user.view.preference;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bytedance.ad.videotool.base.widget.ReminderLayout;
import com.bytedance.ad.videotool.user.R2;

/**
 * Binds the views and click handlers of PreferenceSetActivity from the given root view.
 */
public class PreferenceSetActivity_ViewBinding<T extends PreferenceSetActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here, apart from the activity's fields, so that unbind() can
   * still remove their listeners after it has nulled those fields.
   */
  private View viewActivityPreferenceSetBackIV;

  private View viewActivityPreferenceSetSaveBtn;

  @UiThread
  public PreferenceSetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView keeps the raw view for the listener. The description
    // names both the field and the method in any missing-view error.
    view = Utils.findRequiredView(source, R2.id.activity_preference_set_backIV, "field 'backIV' and method 'onClick'");
    target.backIV = Utils.castView(view, R2.id.activity_preference_set_backIV, "field 'backIV'", ImageView.class);
    viewActivityPreferenceSetBackIV = view;
    // DebouncingOnClickListener ignores clicks on any bound view until the main thread re-enables
    // it after the first click, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R2.id.activity_preference_set_saveBtn, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = Utils.castView(view, R2.id.activity_preference_set_saveBtn, "field 'saveBtn'", TextView.class);
    viewActivityPreferenceSetSaveBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.focusTV = Utils.findRequiredViewAsType(source, R2.id.activity_preference_set_focusTV, "field 'focusTV'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R2.id.activity_preference_set_contentLayout, "field 'contentLayout'", LinearLayout.class);
    target.reminderLayout = Utils.findRequiredViewAsType(source, R2.id.activity_preference_set_reminder, "field 'reminderLayout'", ReminderLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R2.id.activity_preference_set_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.selectedRecyclerView = Utils.findRequiredViewAsType(source, R2.id.activity_preference_set_selectedRecyclerView, "field 'selectedRecyclerView'", RecyclerView.class);
    target.noDataTV = Utils.findRequiredViewAsType(source, R2.id.activity_preference_set_noDataTV, "field 'noDataTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.focusTV = null;
    target.saveBtn = null;
    target.backIV = null;
    target.contentLayout = null;
    target.reminderLayout = null;
    target.recyclerView = null;
    target.selectedRecyclerView = null;
    target.noDataTV = null;

    // Listeners are detached before the saved views are dropped, so the activity cannot be reached
    // through a click after unbinding.
    viewActivityPreferenceSetBackIV.setOnClickListener(null);
    viewActivityPreferenceSetBackIV = null;
    viewActivityPreferenceSetSaveBtn.setOnClickListener(null);
    viewActivityPreferenceSetSaveBtn = null;

    this.target = null;
  }
}
