/*
 * Connects AllTemplateActivity to its layout: the constructor looks up the back button and the
 * recycler view in source, stores them on the target and sends back-button clicks to
 * target.onClick; unbind undoes each of these steps.
 */
package com.bytedance.ad.videotool.create.view.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import com.bytedance.ad.videotool.create.R2;

/**
 * Binds the views and click handlers of AllTemplateActivity from the given root view.
 */
public class AllTemplateActivity_ViewBinding<T extends AllTemplateActivity> implements Unbinder {
  protected T target;

  private View viewActivityAllTemplateBackIV;

  @UiThread
  public AllTemplateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws when the layout lacks this id; the text names the field and method in that error.
    view = Utils.findRequiredView(source, R2.id.activity_all_template_backIV, "field 'backIV' and method 'onClick'");
    target.backIV = Utils.castView(view, R2.id.activity_all_template_backIV, "field 'backIV'", ImageView.class);
    viewActivityAllTemplateBackIV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R2.id.activity_all_template_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backIV = null;
    target.recyclerView = null;

    // Removing the listener stops the view from holding on to the activity.
    viewActivityAllTemplateBackIV.setOnClickListener(null);
    viewActivityAllTemplateBackIV = null;

    this.target = null;
  }
}
