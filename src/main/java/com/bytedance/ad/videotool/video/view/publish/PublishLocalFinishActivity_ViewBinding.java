/*
 * Binds PublishLocalFinishActivity's seven view fields to the inflated layout and wires five of
 * them as click targets into the activity's single onClick. Each clickable view is looked up once,
 * cast into its field, kept for later and given a debouncing listener. The success icon and
 * advertiser-count text are bound as fields only. Every lookup is required, so a missing id or a
 * wrong view type fails during construction. unbind nulls the seven fields, removes the five
 * listeners and clears the target, so a second call throws.
 */
package com.bytedance.ad.videotool.video.view.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.video.R;
import com.meicam.sdk.NvsLiveWindow;

public class PublishLocalFinishActivity_ViewBinding<T extends PublishLocalFinishActivity> implements Unbinder {
  protected T target;

  /**
   * This and the next four views are kept only so unbind can remove their click listeners.
   */
  private View backView;

  private View videoTextureView;

  private View saveDraftView;

  private View oneStepView;

  private View publishSureView;

  @UiThread
  public PublishLocalFinishActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a failure message points to both
    // uses of this id.
    view = Utils.findRequiredView(source, R.id.backIV, "field 'backIV' and method 'onClick'");
    // castView checks the type of the view already found, so the id is not looked up a second
    // time.
    target.backIV = Utils.castView(view, R.id.backIV, "field 'backIV'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_texture, "field 'videoTexture' and method 'onClick'");
    target.videoTexture = Utils.castView(view, R.id.video_texture, "field 'videoTexture'", NvsLiveWindow.class);
    videoTextureView = view;
    // The preview window is itself clickable; the activity opens the full-screen preview on this
    // click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two are display-only, so they get no listener and no kept view.
    target.publishSuccessIcon = Utils.findRequiredViewAsType(source, R.id.publish_success_icon, "field 'publishSuccessIcon'", ImageView.class);
    target.publishSuccessAdvertiserCount = Utils.findRequiredViewAsType(source, R.id.publish_success_advertiser_count, "field 'publishSuccessAdvertiserCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.save_draft, "field 'saveDraft' and method 'onClick'");
    target.saveDraft = Utils.castView(view, R.id.save_draft, "field 'saveDraft'", TextView.class);
    saveDraftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_one_step_to_complete, "field 'publishOneStepToComplete' and method 'onClick'");
    target.publishOneStepToComplete = Utils.castView(view, R.id.publish_one_step_to_complete, "field 'publishOneStepToComplete'", TextView.class);
    oneStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_sure, "field 'publishSure' and method 'onClick'");
    target.publishSure = Utils.castView(view, R.id.publish_sure, "field 'publishSure'", TextView.class);
    publishSureView = view;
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
    // target is nulled at the end, so a repeat unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backIV = null;
    target.videoTexture = null;
    target.publishSuccessIcon = null;
    target.publishSuccessAdvertiserCount = null;
    target.saveDraft = null;
    target.publishOneStepToComplete = null;
    target.publishSure = null;

    // Each listener is removed before its view reference is dropped; after unbind the activity's
    // fields are null, so touching them then gives a NullPointerException.
    backView.setOnClickListener(null);
    backView = null;
    videoTextureView.setOnClickListener(null);
    videoTextureView = null;
    saveDraftView.setOnClickListener(null);
    saveDraftView = null;
    oneStepView.setOnClickListener(null);
    oneStepView = null;
    publishSureView.setOnClickListener(null);
    publishSureView = null;

    this.target = null;
  }
}
