/*
 * Binds the six views of PublishSuccessActivity by id and routes clicks on four of them to the
 * activity's onClick. The constructor looks up each view in the given source, throws if a required
 * view is missing or has the wrong type, and stores it in the activity's field. Each clickable
 * view is also kept here so unbind can detach its listener. The listeners are ButterKnife's
 * DebouncingOnClickListener, which ignores further clicks until the current one has been
 * dispatched. unbind may run only once; a second call throws.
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

public class PublishSuccessActivity_ViewBinding<T extends PublishSuccessActivity> implements Unbinder {
  protected T target;

  /**
   * These clickable views are held only so that unbind can clear their listeners.
   */
  private View viewTexture;

  private View viewEditAgain;

  private View viewFinish;

  private View viewShare;

  @UiThread
  public PublishSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The texture view is both a bound field and a click source, so it is looked up once and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.publish_success_texture, "field 'publishSuccessTexture' and method 'onClick'");
    target.publishSuccessTexture = Utils.castView(view, R.id.publish_success_texture, "field 'publishSuccessTexture'", NvsLiveWindow.class);
    viewTexture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The advertiser count label has no click handler, so it is looked up and cast in one step.
    target.publishSuccessAdvertiserCount = Utils.findRequiredViewAsType(source, R.id.publish_success_advertiser_count, "field 'publishSuccessAdvertiserCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.publish_success_finish, "field 'publishFinishTv' and method 'onClick'");
    target.publishFinishTv = Utils.castView(view, R.id.publish_success_finish, "field 'publishFinishTv'", TextView.class);
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_success_edit_again, "field 'publishEditAgainTv' and method 'onClick'");
    target.publishEditAgainTv = Utils.castView(view, R.id.publish_success_edit_again, "field 'publishEditAgainTv'", TextView.class);
    viewEditAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.publishIcon = Utils.findRequiredViewAsType(source, R.id.publish_success_icon, "field 'publishIcon'", ImageView.class);
    // The share icon gets a listener even though refreshViews hides it in the failure state.
    view = Utils.findRequiredView(source, R.id.publish_success_shareIV, "field 'shareIv' and method 'onClick'");
    target.shareIv = Utils.castView(view, R.id.publish_success_shareIV, "field 'shareIv'", ImageView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so this check rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.publishSuccessTexture = null;
    target.publishSuccessAdvertiserCount = null;
    target.publishFinishTv = null;
    target.publishEditAgainTv = null;
    target.publishIcon = null;
    target.shareIv = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the activity.
    viewTexture.setOnClickListener(null);
    viewTexture = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewEditAgain.setOnClickListener(null);
    viewEditAgain = null;
    viewShare.setOnClickListener(null);
    viewShare = null;

    this.target = null;
  }
}
