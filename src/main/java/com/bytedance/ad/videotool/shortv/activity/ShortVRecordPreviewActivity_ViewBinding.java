/*
 * Attaches a ShortVRecordPreviewActivity to its layout. Back, combine, record-next and the
 * NvsLiveWindow preview surface each route clicks to the activity's onClick(View). Combine,
 * record-next, the surface, the play icon and the hint text are stored in activity fields. Back
 * has a listener but no field, so the activity reaches it only through the View passed to onClick.
 * unbind must run exactly once; it nulls the five fields, then detaches the four listeners through
 * the views this binder kept.
 */
package com.bytedance.ad.videotool.shortv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.ImageView;
import android.widget.TextView;
import com.bytedance.ad.videotool.shortv.R2;
import com.meicam.sdk.NvsLiveWindow;

/**
 * Binds the views and click handlers of ShortVRecordPreviewActivity from the given root view.
 */
public class ShortVRecordPreviewActivity_ViewBinding<T extends ShortVRecordPreviewActivity> implements Unbinder {
  protected T target;

  /**
   * The only reference to the back view anywhere in the binding, used to clear its listener in
   * unbind.
   */
  private View viewActivityShortvPreviewBack;

  private View viewActivityShortvPreviewCombine;

  private View viewActivityShortvPreviewRecordNext;

  private View viewActivityShortvPreviewSurfaceView;

  @UiThread
  public ShortVRecordPreviewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Only the listener is bound for back, so the description names just the method and no
    // activity field receives this view.
    view = Utils.findRequiredView(source, R2.id.activity_shortv_preview_back, "method 'onClick'");
    viewActivityShortvPreviewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R2.id.activity_shortv_preview_combine, "field 'activityShortvPreviewCombine' and method 'onClick'");
    // Here combine and record-next are cast to TextView, whereas the draft preview binder casts
    // the same R2 ids to FrameLayout. castView throws IllegalStateException if the view in this
    // layout has another type.
    target.activityShortvPreviewCombine = Utils.castView(view, R2.id.activity_shortv_preview_combine, "field 'activityShortvPreviewCombine'", TextView.class);
    viewActivityShortvPreviewCombine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R2.id.activity_shortv_preview_record_next, "field 'activityShortvPreviewRecordNext' and method 'onClick'");
    target.activityShortvPreviewRecordNext = Utils.castView(view, R2.id.activity_shortv_preview_record_next, "field 'activityShortvPreviewRecordNext'", TextView.class);
    viewActivityShortvPreviewRecordNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Taps on the preview surface also reach onClick, so the View argument is the only way the
    // handler can tell them apart from taps on the buttons.
    view = Utils.findRequiredView(source, R2.id.activity_shortv_preview_surfaceView, "field 'activityShortvPreviewSurfaceView' and method 'onClick'");
    target.activityShortvPreviewSurfaceView = Utils.castView(view, R2.id.activity_shortv_preview_surfaceView, "field 'activityShortvPreviewSurfaceView'", NvsLiveWindow.class);
    viewActivityShortvPreviewSurfaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Play and hint get no listener here; unbind only nulls their fields.
    target.activityShortvPreviewPlay = Utils.findRequiredViewAsType(source, R2.id.activity_shortv_preview_play, "field 'activityShortvPreviewPlay'", ImageView.class);
    target.activityShortvPreviewHint = Utils.findRequiredViewAsType(source, R2.id.activity_shortv_preview_hint, "field 'activityShortvPreviewHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind leaves this.target null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityShortvPreviewSurfaceView = null;
    target.activityShortvPreviewPlay = null;
    target.activityShortvPreviewHint = null;
    target.activityShortvPreviewCombine = null;
    target.activityShortvPreviewRecordNext = null;

    // Each kept view is cleared of its listener before the reference is dropped. Otherwise the
    // listener, and through it target, would stay attached to a view that may outlive the
    // activity.
    viewActivityShortvPreviewBack.setOnClickListener(null);
    viewActivityShortvPreviewBack = null;
    viewActivityShortvPreviewCombine.setOnClickListener(null);
    viewActivityShortvPreviewCombine = null;
    viewActivityShortvPreviewRecordNext.setOnClickListener(null);
    viewActivityShortvPreviewRecordNext = null;
    viewActivityShortvPreviewSurfaceView.setOnClickListener(null);
    viewActivityShortvPreviewSurfaceView = null;

    this.target = null;
  }
}
