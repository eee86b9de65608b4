/*
 * Binds the back icon and container of a MineMusicActivity, with back clicks routed through a
 * debouncing listener to target.onClick. unbind nulls both fields and removes the listener, and it
 * may run only once.
 */
package com.bytedance.ad.videotool.user.view.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.user.R;

public class MineMusicActivity_ViewBinding<T extends MineMusicActivity> implements Unbinder {
  protected T target;

  private View backIVView;

  @UiThread
  public MineMusicActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_mine_music_backIV, "field 'backIV' and method 'onClick'");
    target.backIV = Utils.castView(view, R.id.activity_mine_music_backIV, "field 'backIV'", ImageView.class);
    // The back view is kept because unbind must remove its listener after the target field has
    // already been nulled.
    backIVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The container is only looked up and typed; it gets no handler because the fragment is placed
    // in it by id.
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.activity_mine_music_containerLayout, "field 'containerLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backIV = null;
    target.containerLayout = null;

    backIVView.setOnClickListener(null);
    backIVView = null;

    this.target = null;
  }
}
