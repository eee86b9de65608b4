/*
 * The constructor finds six views of the full-screen preview and stores them in the activity's
 * fields. It sends clicks on four of them (surface, close, center play, bottom play) to the
 * activity's onClick. The seek bar and the time text are only bound. unbind clears the fields and
 * detaches the four listeners, and may run only once.
 */
package com.bytedance.ad.videotool.video.view.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.video.R;
import com.meicam.sdk.NvsLiveWindow;

public class VideoEditFullScreenPreviewActivity_ViewBinding<T extends VideoEditFullScreenPreviewActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View viewActivityFullscreenClose;

  private View viewActivityFullscreenCenterPlay;

  private View viewActivityFullscreenBottomPlay;

  private View viewActivityFullscreenSurfaceView;

  @UiThread
  public VideoEditFullScreenPreviewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view has another
    // type; the text names the field and method in the error.
    view = Utils.findRequiredView(source, R.id.activity_fullscreen_surfaceView, "field 'activityFullscreenSurfaceView' and method 'onClick'");
    target.activityFullscreenSurfaceView = Utils.castView(view, R.id.activity_fullscreen_surfaceView, "field 'activityFullscreenSurfaceView'", NvsLiveWindow.class);
    viewActivityFullscreenSurfaceView = view;
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // handled, so one tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four views share this one onClick, which has to tell them apart by the view passed
        // in.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_fullscreen_close, "field 'activityFullscreenClose' and method 'onClick'");
    target.activityFullscreenClose = Utils.castView(view, R.id.activity_fullscreen_close, "field 'activityFullscreenClose'", ImageView.class);
    viewActivityFullscreenClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_fullscreen_center_play, "field 'activityFullscreenCenterPlay' and method 'onClick'");
    target.activityFullscreenCenterPlay = Utils.castView(view, R.id.activity_fullscreen_center_play, "field 'activityFullscreenCenterPlay'", ImageView.class);
    viewActivityFullscreenCenterPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_fullscreen_bottom_play, "field 'activityFullscreenBottomPlay' and method 'onClick'");
    target.activityFullscreenBottomPlay = Utils.castView(view, R.id.activity_fullscreen_bottom_play, "field 'activityFullscreenBottomPlay'", ImageView.class);
    viewActivityFullscreenBottomPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The seek bar and time text get no click handler here.
    target.activityFullscreenSeekbar = Utils.findRequiredViewAsType(source, R.id.activity_fullscreen_seekbar, "field 'activityFullscreenSeekbar'", SeekBar.class);
    target.activityFullscreenTime = Utils.findRequiredViewAsType(source, R.id.activity_fullscreen_time, "field 'activityFullscreenTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityFullscreenSurfaceView = null;
    target.activityFullscreenClose = null;
    target.activityFullscreenCenterPlay = null;
    target.activityFullscreenBottomPlay = null;
    target.activityFullscreenSeekbar = null;
    target.activityFullscreenTime = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which refer
    // to the activity.
    viewActivityFullscreenClose.setOnClickListener(null);
    viewActivityFullscreenClose = null;
    viewActivityFullscreenCenterPlay.setOnClickListener(null);
    viewActivityFullscreenCenterPlay = null;
    viewActivityFullscreenBottomPlay.setOnClickListener(null);
    viewActivityFullscreenBottomPlay = null;
    viewActivityFullscreenSurfaceView.setOnClickListener(null);
    viewActivityFullscreenSurfaceView = null;

    this.target = null;
  }
}
