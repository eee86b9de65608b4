/*
 * Binds PublishCompileActivity's preview window, progress widgets, hint and tip texts and advice
 * layout to the inflated layout, and wires the back button to the activity's onClick. Every lookup
 * is required, so a missing id or a changed widget type fails when the binding is built rather
 * than later, when the field is used. Only the back button gets a click listener. Its view is kept
 * so unbind can clear the listener. unbind nulls every bound field and the target, so calling it
 * twice throws.
 */
package com.bytedance.ad.videotool.video.view.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.widget.HoloCircularProgressBar;
import com.bytedance.ad.videotool.video.R;
import com.meicam.sdk.NvsLiveWindow;

public class PublishCompileActivity_ViewBinding<T extends PublishCompileActivity> implements Unbinder {
  /**
   * The bound activity; it becomes null after unbind, which is how a repeat unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View backView;

  @UiThread
  public PublishCompileActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Types are checked here, so swapping a widget in the layout for another class fails at bind
    // time.
    target.activityCompileVideoTexture = Utils.findRequiredViewAsType(source, R.id.activity_compile_video_texture, "field 'activityCompileVideoTexture'", NvsLiveWindow.class);
    target.activityCompileProgressLayout = Utils.findRequiredViewAsType(source, R.id.activity_compile_progress_layout, "field 'activityCompileProgressLayout'", FrameLayout.class);
    target.activityCompileLoadingProgress = Utils.findRequiredViewAsType(source, R.id.activity_compile_progress, "field 'activityCompileLoadingProgress'", HoloCircularProgressBar.class);
    target.activityCompileLoadingProgressText = Utils.findRequiredViewAsType(source, R.id.activity_compile_loading_progress_text, "field 'activityCompileLoadingProgressText'", TextView.class);
    target.activityCompileHint = Utils.findRequiredViewAsType(source, R.id.activity_compile_hint, "field 'activityCompileHint'", TextView.class);
    target.activityCompileTip = Utils.findRequiredViewAsType(source, R.id.activity_compile_tip, "field 'activityCompileTip'", TextView.class);
    target.activityCompileAdviceLayout = Utils.findRequiredViewAsType(source, R.id.activity_compile_save_advice_layout, "field 'activityCompileAdviceLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_compile_back, "method 'onClick'");
    backView = view;
    // The activity's shared onClick receives this click and must identify the back button by its
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, any use of these fields by the activity gives a NullPointerException.
    target.activityCompileVideoTexture = null;
    target.activityCompileProgressLayout = null;
    target.activityCompileLoadingProgress = null;
    target.activityCompileLoadingProgressText = null;
    target.activityCompileHint = null;
    target.activityCompileTip = null;
    target.activityCompileAdviceLayout = null;

    // The listener is removed before the reference is dropped, so the view no longer points back
    // to the activity.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
