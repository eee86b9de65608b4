/*
 * Connects PublishPreviewActivity's views and clicks to a root view, and undoes that in unbind.
 * The constructor finds each required view by id and casts five of them into the activity's
 * fields. It gives seven views a debouncing listener that forwards to the activity's single
 * onClick. Each view with a listener is kept in a field of its own so unbind can remove the
 * listener later. unbind nulls the activity's view fields, detaches the listeners and clears the
 * target, and a second call throws IllegalStateException.
 */
package com.bytedance.ad.videotool.video.view.publish.pre;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.video.R;
import com.meicam.sdk.NvsLiveWindow;

public class PublishPreviewActivity_ViewBinding<T extends PublishPreviewActivity> implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * These view fields exist only so unbind can clear their click listeners.
   */
  private View textureClickView;

  private View stepCompleteClickView;

  private View continueEditClickView;

  private View saveDraftClickView;

  private View publishSureView;

  private View backView;

  private View shareView;

  @UiThread
  public PublishPreviewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The description string names the field for the error Butter Knife raises when a required
    // view is missing from the layout.
    target.mTitleEt = Utils.findRequiredViewAsType(source, R.id.publish_title, "field 'mTitleEt'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.publish_video_texture, "field 'mTextureView' and method 'onClick'");
    target.mTextureView = Utils.castView(view, R.id.publish_video_texture, "field 'mTextureView'", NvsLiveWindow.class);
    textureClickView = view;
    // The debouncing listener filters rapid repeat clicks before doClick passes the view to
    // onClick, which branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_one_step_to_complete, "field 'onStepToCompleteTv' and method 'onClick'");
    target.onStepToCompleteTv = Utils.castView(view, R.id.publish_one_step_to_complete, "field 'onStepToCompleteTv'", TextView.class);
    stepCompleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_publish_preview_continueEditTV, "field 'continueEditTV' and method 'onClick'");
    target.continueEditTV = Utils.castView(view, R.id.activity_publish_preview_continueEditTV, "field 'continueEditTV'", TextView.class);
    continueEditClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_draft, "field 'saveDraft' and method 'onClick'");
    target.saveDraft = Utils.castView(view, R.id.save_draft, "field 'saveDraft'", TextView.class);
    saveDraftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The publish, back and share views get only a listener, with no activity field.
    view = Utils.findRequiredView(source, R.id.publish_sure, "method 'onClick'");
    publishSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_publish_preview_backIV, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_publish_preview_shareIV, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails fast on a second unbind rather than dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleEt = null;
    target.mTextureView = null;
    target.onStepToCompleteTv = null;
    target.continueEditTV = null;
    target.saveDraft = null;

    // Removing the listeners drops the anonymous classes that hold the activity as target.
    textureClickView.setOnClickListener(null);
    textureClickView = null;
    stepCompleteClickView.setOnClickListener(null);
    stepCompleteClickView = null;
    continueEditClickView.setOnClickListener(null);
    continueEditClickView = null;
    saveDraftClickView.setOnClickListener(null);
    saveDraftClickView = null;
    publishSureView.setOnClickListener(null);
    publishSureView = null;
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;

    this.target = null;
  }
}
