/*
 * Binds the views of a MediaSelect3Activity layout to the activity's fields and routes taps on two
 * of them to the activity's onClick. The constructor looks up each required view by id under the
 * source view and casts it to the field's type. It also remembers the two clickable views so that
 * unbind can detach their listeners. unbind then nulls every bound field. It must run exactly once
 * after construction, because a second call finds target already null and throws.
 */
package com.bytedance.ad.videotool.video.view.media.select.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.widget.DYLoadingView;
import com.bytedance.ad.videotool.base.widget.HoloCircularProgressBar;
import com.bytedance.ad.videotool.base.widget.SelectedImageView;
import com.bytedance.ad.videotool.video.R;

/**
 * The type parameter lets the same binding serve MediaSelect3Activity or any subclass, since every
 * field it assigns is reached through T.
 */
public class MediaSelect3Activity_ViewBinding<T extends MediaSelect3Activity> implements Unbinder {
  /**
   * Set in the constructor and reset to null by unbind, so a null value marks bindings that have
   * already been cleared.
   */
  protected T target;

  /**
   * Held only so unbind can remove the click listener set on the back view.
   */
  private View backClickTarget;

  /**
   * Held only so unbind can remove the click listener set on the media layout.
   */
  private View mediaLayoutClickTarget;

  @UiThread
  public MediaSelect3Activity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view with this id exists under source; the description string
    // names both the field and the method so that failure message says what needed the view.
    view = Utils.findRequiredView(source, R.id.backIV, "field 'backIV' and method 'onClick'");
    target.backIV = Utils.castView(view, R.id.backIV, "field 'backIV'", ImageView.class);
    backClickTarget = view;
    // The debouncing listener filters repeated taps before forwarding the click, with the tapped
    // view, to target.onClick; the mediaLayout listener below shares that same onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // findRequiredViewAsType combines the lookup and the cast, so a missing view or one of the
    // wrong class fails here naming the field.
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.headLayout, "field 'headLayout'", FrameLayout.class);
    target.mediaTV = Utils.findRequiredViewAsType(source, R.id.mediaTV, "field 'mediaTV'", TextView.class);
    target.arrowsIV = Utils.findRequiredViewAsType(source, R.id.arrowsIV, "field 'arrowsIV'", SelectedImageView.class);
    // The local view variable is reused because mediaLayout, like backIV, is needed both as a
    // field and as a click target.
    view = Utils.findRequiredView(source, R.id.mediaLayout, "field 'mediaLayout' and method 'onClick'");
    target.mediaLayout = Utils.castView(view, R.id.mediaLayout, "field 'mediaLayout'", RelativeLayout.class);
    mediaLayoutClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mineMediaTipTV = Utils.findRequiredViewAsType(source, R.id.mineMediaTipTV, "field 'mineMediaTipTV'", TextView.class);
    target.mineMediaLayout = Utils.findRequiredViewAsType(source, R.id.mineMediaLayout, "field 'mineMediaLayout'", RelativeLayout.class);
    target.imageIV = Utils.findRequiredViewAsType(source, R.id.imageIV, "field 'imageIV'", SelectedImageView.class);
    target.videoIV = Utils.findRequiredViewAsType(source, R.id.videoIV, "field 'videoIV'", SelectedImageView.class);
    target.typeSelectLayout = Utils.findRequiredViewAsType(source, R.id.typeSelectLayout, "field 'typeSelectLayout'", FrameLayout.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.containerLayout, "field 'containerLayout'", FrameLayout.class);
    target.selectedLayout = Utils.findRequiredViewAsType(source, R.id.selectedLayout, "field 'selectedLayout'", FrameLayout.class);
    target.dyLoadingView = Utils.findRequiredViewAsType(source, R.id.dyLoadingView, "field 'dyLoadingView'", DYLoadingView.class);
    target.reminderTV = Utils.findRequiredViewAsType(source, R.id.reminderTV, "field 'reminderTV'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", HoloCircularProgressBar.class);
    target.progressTV = Utils.findRequiredViewAsType(source, R.id.progressTV, "field 'progressTV'", TextView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // This guard makes a repeated unbind fail loudly instead of silently touching a detached
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backIV = null;
    target.headLayout = null;
    target.mediaTV = null;
    target.arrowsIV = null;
    target.mediaLayout = null;
    target.mineMediaTipTV = null;
    target.mineMediaLayout = null;
    target.imageIV = null;
    target.videoIV = null;
    target.typeSelectLayout = null;
    target.containerLayout = null;
    target.selectedLayout = null;
    target.dyLoadingView = null;
    target.reminderTV = null;
    target.progress = null;
    target.progressTV = null;
    target.progressLayout = null;

    // The anonymous listeners capture target, so clearing them keeps the views from holding on to
    // the activity after unbind.
    backClickTarget.setOnClickListener(null);
    backClickTarget = null;
    mediaLayoutClickTarget.setOnClickListener(null);
    mediaLayoutClickTarget = null;
    this.target = null;
  }
}
