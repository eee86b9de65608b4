/*
 * Connects VideoEditFragment to its layout. The constructor finds each required view by id, casts
 * it to the field's type and stores it in the fragment, and for the seven tool buttons installs a
 * click listener that forwards to the fragment's onClick. Those seven views are also kept here so
 * unbind can detach their listeners. unbind, called from the fragment's onDestroyView, clears all
 * ten fragment fields and the stored views; a second call throws because target is already null.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.widget.HorizontalListView;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.view.edit.vedio.weight.VideoScrollLayout;

public class VideoEditFragment_ViewBinding<T extends VideoEditFragment> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's listener after the fragment's field is cleared.
   */
  private View cutLayoutView;

  private View speedLayoutView;

  private View insertLayoutView;

  private View volumeLayoutView;

  private View rotateLayoutView;

  private View deleteLayoutView;

  private View rightPlusView;

  @UiThread
  public VideoEditFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, naming the field and method
    // in its message, so a layout without one of these views fails at bind time.
    view = Utils.findRequiredView(source, R.id.fragment_video_edit_cutLayout, "field 'cutLayout' and method 'onClick'");
    target.cutLayout = Utils.castView(view, R.id.fragment_video_edit_cutLayout, "field 'cutLayout'", LinearLayout.class);
    cutLayoutView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run again, so a
    // fast double tap does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All seven buttons share one onClick, which tells them apart by view id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_video_edit_speedLayout, "field 'speedLayout' and method 'onClick'");
    target.speedLayout = Utils.castView(view, R.id.fragment_video_edit_speedLayout, "field 'speedLayout'", LinearLayout.class);
    speedLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_video_edit_insertLayout, "field 'insertLayout' and method 'onClick'");
    target.insertLayout = Utils.castView(view, R.id.fragment_video_edit_insertLayout, "field 'insertLayout'", LinearLayout.class);
    insertLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_video_edit_volumeLayout, "field 'volumeLayout' and method 'onClick'");
    target.volumeLayout = Utils.castView(view, R.id.fragment_video_edit_volumeLayout, "field 'volumeLayout'", LinearLayout.class);
    volumeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_video_edit_rotateLayout, "field 'rotateLayout' and method 'onClick'");
    target.rotateLayout = Utils.castView(view, R.id.fragment_video_edit_rotateLayout, "field 'rotateLayout'", LinearLayout.class);
    rotateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_video_edit_deleteLayout, "field 'deleteLayout' and method 'onClick'");
    target.deleteLayout = Utils.castView(view, R.id.fragment_video_edit_deleteLayout, "field 'deleteLayout'", LinearLayout.class);
    deleteLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These three views are bound as fields only, with no click handling.
    target.playTimeTv = Utils.findRequiredViewAsType(source, R.id.video_edit_play_time, "field 'playTimeTv'", TextView.class);
    target.videoScrollLayout = Utils.findRequiredViewAsType(source, R.id.fragment_video_edit_videoScrollLayout, "field 'videoScrollLayout'", VideoScrollLayout.class);
    view = Utils.findRequiredView(source, R.id.rightPlusIV, "field 'rightPlusIV' and method 'onClick'");
    target.rightPlusIV = Utils.castView(view, R.id.rightPlusIV, "field 'rightPlusIV'", ImageView.class);
    rightPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.horizontalListView = Utils.findRequiredViewAsType(source, R.id.fragment_video_edit_recyclerView, "field 'horizontalListView'", HorizontalListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cutLayout = null;
    target.speedLayout = null;
    target.insertLayout = null;
    target.volumeLayout = null;
    target.rotateLayout = null;
    target.deleteLayout = null;
    target.playTimeTv = null;
    target.videoScrollLayout = null;
    target.rightPlusIV = null;
    target.horizontalListView = null;

    // Listeners are removed before the stored views are dropped, so the views no longer hold the
    // fragment through them.
    cutLayoutView.setOnClickListener(null);
    cutLayoutView = null;
    speedLayoutView.setOnClickListener(null);
    speedLayoutView = null;
    insertLayoutView.setOnClickListener(null);
    insertLayoutView = null;
    volumeLayoutView.setOnClickListener(null);
    volumeLayoutView = null;
    rotateLayoutView.setOnClickListener(null);
    rotateLayoutView = null;
    deleteLayoutView.setOnClickListener(null);
    deleteLayoutView = null;
    rightPlusView.setOnClickListener(null);
    rightPlusView = null;

    // Marks this binding as cleared.
    this.target = null;
  }
}
