/*
 * Fills ShortVideoMainActivity's containerLayout from the root view, using the id of
 * com.bytedance.ad.videotool.R, and nulls it in unbind, which throws IllegalStateException if
 * called twice.
 */
package com.bytedance.ad.videotool.shortv.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.widget.FrameLayout;
import com.bytedance.ad.videotool.R;

/**
 * Binds the views of ShortVideoMainActivity from the given root view.
 */
public class ShortVideoMainActivity_ViewBinding<T extends ShortVideoMainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShortVideoMainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws IllegalStateException if the layout has no containerLayout or that view is not a
    // FrameLayout.
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.containerLayout, "field 'containerLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.containerLayout = null;

    this.target = null;
  }
}
