/*
 * Wires a ShortVDraftPreviewActivity to its layout. The preview surface and the combine,
 * record-next and close views each get a field on the activity and a click listener that calls the
 * activity's one onClick(View). The play icon and the title field are bound without listeners. The
 * four views with listeners are also kept in this binder so that unbind, which must be called
 * exactly once, can detach them after it clears all six activity fields.
 */
package com.bytedance.ad.videotool.shortv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.bytedance.ad.videotool.shortv.R2;
import com.meicam.sdk.NvsLiveWindow;

/**
 * Binds the views and click handlers of ShortVDraftPreviewActivity from the given root view.
 */
public class ShortVDraftPreviewActivity_ViewBinding<T extends ShortVDraftPreviewActivity> implements Unbinder {
  protected T target;

  /**
   * Held only for unbind; the same object is stored in target.activityShortvPreviewSurfaceView.
   */
  private View viewActivityShortvPreviewSurfaceView;

  private View viewActivityShortvPreviewCombine;

  private View viewActivityShortvPreviewRecordNext;

  private View viewActivityShortvPreviewClose;

  @UiThread
  public ShortVDraftPreviewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The NvsLiveWindow preview surface is clickable too, so a tap on the video itself goes to
    // onClick. castView throws IllegalStateException if the view with this id is not an
    // NvsLiveWindow.
    view = Utils.findRequiredView(source, R2.id.activity_shortv_preview_surfaceView, "field 'activityShortvPreviewSurfaceView' and method 'onClick'");
    target.activityShortvPreviewSurfaceView = Utils.castView(view, R2.id.activity_shortv_preview_surfaceView, "field 'activityShortvPreviewSurfaceView'", NvsLiveWindow.class);
    viewActivityShortvPreviewSurfaceView = view;
    // Debounced like the other listeners: a second tap before the main thread re-enables clicks is
    // ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R2.id.activity_shortv_preview_combine, "field 'activityShortvPreviewCombine' and method 'onClick'");
    // Combine is bound as a FrameLayout with the listener on the frame itself, so a tap anywhere
    // in the frame that no child consumes triggers onClick.
    target.activityShortvPreviewCombine = Utils.castView(view, R2.id.activity_shortv_preview_combine, "field 'activityShortvPreviewCombine'", FrameLayout.class);
    viewActivityShortvPreviewCombine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R2.id.activity_shortv_preview_record_next, "field 'activityShortvPreviewRecordNext' and method 'onClick'");
    // Record-next follows the same pattern as combine: a FrameLayout whose clicks go to onClick.
    target.activityShortvPreviewRecordNext = Utils.castView(view, R2.id.activity_shortv_preview_record_next, "field 'activityShortvPreviewRecordNext'", FrameLayout.class);
    viewActivityShortvPreviewRecordNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R2.id.activity_shortv_preview_close, "field 'activityShortvPreviewClose' and method 'onClick'");
    // Close gets both a field and a listener, like the three views above; the activity sees which
    // one was tapped only through the View argument.
    target.activityShortvPreviewClose = Utils.castView(view, R2.id.activity_shortv_preview_close, "field 'activityShortvPreviewClose'", ImageView.class);
    viewActivityShortvPreviewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two get no click listener here, so a tap on the play icon or the title does not reach
    // onClick through this binder.
    target.activityShortvPreviewPlay = Utils.findRequiredViewAsType(source, R2.id.activity_shortv_preview_play, "field 'activityShortvPreviewPlay'", ImageView.class);
    target.activityShortvPreviewTitle = Utils.findRequiredViewAsType(source, R2.id.activity_shortv_preview_title, "field 'activityShortvPreviewTitle'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is read into a local before the check, so a repeated unbind fails at once, since the
    // last step below sets this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityShortvPreviewClose = null;
    target.activityShortvPreviewSurfaceView = null;
    target.activityShortvPreviewPlay = null;
    target.activityShortvPreviewCombine = null;
    target.activityShortvPreviewRecordNext = null;
    target.activityShortvPreviewTitle = null;

    // Listeners are removed through the views kept in this binder, because the matching target
    // fields were nulled just above.
    viewActivityShortvPreviewSurfaceView.setOnClickListener(null);
    viewActivityShortvPreviewSurfaceView = null;
    viewActivityShortvPreviewCombine.setOnClickListener(null);
    viewActivityShortvPreviewCombine = null;
    viewActivityShortvPreviewRecordNext.setOnClickListener(null);
    viewActivityShortvPreviewRecordNext = null;
    viewActivityShortvPreviewClose.setOnClickListener(null);
    viewActivityShortvPreviewClose = null;

    this.target = null;
  }
}
