/*
 * Binds MediaSelectPreviewActivity's four views and routes clicks on the back icon and the select
 * layout to its onClick. The constructor finds each view by id and keeps the two clickable views
 * in its own fields. It then gives each a DebouncingOnClickListener. unbind clears the activity's
 * fields, detaches both listeners and drops the target.
 */
package com.bytedance.ad.videotool.video.view.media.select.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.video.R;
import com.meicam.sdk.NvsLiveWindow;

public class MediaSelectPreviewActivity_ViewBinding<T extends MediaSelectPreviewActivity>
    implements Unbinder {
  protected T target;

  /**
   * These keep the clickable views after the activity's own fields are nulled, so unbind can still
   * remove their listeners.
   */
  private View backClickView;
  private View selectLayoutClickView;

  @UiThread
  public MediaSelectPreviewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.surfaceView = Utils.findRequiredViewAsType(source,
        R.id.activity_media_select_preview_surfaceView, "field 'surfaceView'",
        NvsLiveWindow.class);
    View view;
    view = Utils.findRequiredView(source, R.id.activity_media_select_preview_backIV,
        "field 'backIV' and method 'onClick'");
    target.backIV = Utils.castView(view, R.id.activity_media_select_preview_backIV,
        "field 'backIV'", ImageView.class);
    backClickView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous one
    // has been handled and re-enabled on the main thread, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Both views call the same onClick, which tells them apart by view id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_media_select_preview_selectLayout,
        "field 'selectLayout' and method 'onClick'");
    target.selectLayout = Utils.castView(view, R.id.activity_media_select_preview_selectLayout,
        "field 'selectLayout'", FrameLayout.class);
    selectLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.timeTV = Utils.findRequiredViewAsType(source,
        R.id.activity_media_select_preview_timeTV, "field 'timeTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.surfaceView = null;
    target.backIV = null;
    target.selectLayout = null;
    target.timeTV = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // listeners, which capture target.
    backClickView.setOnClickListener(null);
    backClickView = null;
    selectLayoutClickView.setOnClickListener(null);
    selectLayoutClickView = null;

    this.target = null;
  }
}
