/*
 * Connects TemplatePreviewActivity to its layout in the constructor and releases it in unbind. The
 * close button, the surface view and the use button all forward clicks to the single
 * target.onClick, which receives the clicked view; the other three views are only stored as
 * fields. The constructor keeps its own reference to each clickable view, so unbind can remove
 * their listeners after it nulls the target's fields.
 */
package com.bytedance.ad.videotool.create.view.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.bytedance.ad.videotool.base.feed.widget.KeepSurfaceTextureView;
import com.bytedance.ad.videotool.create.R2;

/**
 * Binds the views and click handlers of TemplatePreviewActivity from the given root view.
 */
public class TemplatePreviewActivity_ViewBinding<T extends TemplatePreviewActivity> implements Unbinder {
  protected T target;

  private View viewActivityTemplatePreviewCloseIV;

  private View viewActivityTemplatePreviewSurfaceView;

  private View viewActivityTemplatePreviewUseTV;

  @UiThread
  public TemplatePreviewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The close button has no field on the target; this binding's reference is the only one kept.
    view = Utils.findRequiredView(source, R2.id.activity_template_preview_closeIV, "method 'onClick'");
    viewActivityTemplatePreviewCloseIV = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread has
    // re-enabled it after this one, so a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R2.id.activity_template_preview_surfaceView, "field 'surfaceView' and method 'onClick'");
    target.surfaceView = Utils.castView(view, R2.id.activity_template_preview_surfaceView, "field 'surfaceView'", KeepSurfaceTextureView.class);
    viewActivityTemplatePreviewSurfaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R2.id.activity_template_preview_useTV, "field 'useTV' and method 'onClick'");
    target.useTV = Utils.castView(view, R2.id.activity_template_preview_useTV, "field 'useTV'", TextView.class);
    viewActivityTemplatePreviewUseTV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each lookup throws if its id is missing or the view has another type.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R2.id.activity_template_preview_constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.pauseIV = Utils.findRequiredViewAsType(source, R2.id.activity_template_preview_pauseIV, "field 'pauseIV'", ImageView.class);
    target.previewNameTV = Utils.findRequiredViewAsType(source, R2.id.activity_template_preview_previewNameTV, "field 'previewNameTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.constraintLayout = null;
    target.surfaceView = null;
    target.pauseIV = null;
    target.previewNameTV = null;
    target.useTV = null;

    // Listeners go after the fields are cleared; the three views are still reachable here through
    // this binding's own references.
    viewActivityTemplatePreviewCloseIV.setOnClickListener(null);
    viewActivityTemplatePreviewCloseIV = null;
    viewActivityTemplatePreviewSurfaceView.setOnClickListener(null);
    viewActivityTemplatePreviewSurfaceView = null;
    viewActivityTemplatePreviewUseTV.setOnClickListener(null);
    viewActivityTemplatePreviewUseTV = null;

    this.target = null;
  }
}
