/*
 * Connects a ShortVCombinedActivity to the views under a root view. The constructor looks up each
 * required view by id and casts it into the activity's field. Clicks on the edit and cancel views
 * go to the activity's single onClick(View), so the activity can tell them apart only by the view
 * it receives. unbind reverses all of this and must run exactly once; the two view references kept
 * in this binder exist so that unbind can detach the listeners.
 */
package com.bytedance.ad.videotool.shortv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.v4.view.ViewPager;
import android.widget.TextView;
import com.bytedance.ad.videotool.base.widget.tablayout.YPTabLayout;
import com.bytedance.ad.videotool.shortv.R2;
import com.bytedance.ad.videotool.shortv.weight.SelectedTextView;

/**
 * Binds the views and click handlers of ShortVCombinedActivity from the given root view.
 */
public class ShortVCombinedActivity_ViewBinding<T extends ShortVCombinedActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener; target.activityCombinedEdit holds the same object
   * but is nulled first.
   */
  private View viewActivityCombinedEdit;

  private View viewActivityCombinedCancel;

  @UiThread
  public ShortVCombinedActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting this description, when the id is
    // absent under source, so a missing view fails at bind time instead of as a later null
    // pointer. castView throws the same way when the view is not a SelectedTextView.
    view = Utils.findRequiredView(source, R2.id.activity_combined_edit, "field 'activityCombinedEdit' and method 'onClick'");
    target.activityCombinedEdit = Utils.castView(view, R2.id.activity_combined_edit, "field 'activityCombinedEdit'", SelectedTextView.class);
    viewActivityCombinedEdit = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // has run on the main thread, so a double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R2.id.activity_combined_cancel, "field 'activityCombinedCancel' and method 'onClick'");
    target.activityCombinedCancel = Utils.castView(view, R2.id.activity_combined_cancel, "field 'activityCombinedCancel'", TextView.class);
    viewActivityCombinedCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pager and tab layout get no listener; they are only stored in the activity's fields.
    target.mediaViewpager = Utils.findRequiredViewAsType(source, R2.id.media_viewpager, "field 'mediaViewpager'", ViewPager.class);
    target.mediaTablayout = Utils.findRequiredViewAsType(source, R2.id.media_tablayout, "field 'mediaTablayout'", YPTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind ends here, because the first one set this.target to null as its last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityCombinedCancel = null;
    target.activityCombinedEdit = null;
    target.mediaViewpager = null;
    target.mediaTablayout = null;

    // Removing the listener also drops the anonymous listener's hold on target, so a view that
    // outlives the activity does not keep the activity reachable.
    viewActivityCombinedEdit.setOnClickListener(null);
    viewActivityCombinedEdit = null;
    viewActivityCombinedCancel.setOnClickListener(null);
    viewActivityCombinedCancel = null;

    this.target = null;
  }
}
