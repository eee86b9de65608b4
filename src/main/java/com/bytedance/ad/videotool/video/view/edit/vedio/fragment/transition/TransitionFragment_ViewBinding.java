/*
 * Binds the fragment's six annotated view fields to views found by id in the inflated layout,
 * failing when a required view is absent or of the wrong type. Unbinding sets those fields back to
 * null.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment.transition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.widget.HorizontalListView;
import com.bytedance.ad.videotool.base.widget.ObservableHorizontalScrollView;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.widget.TimeScaleView;

public class TransitionFragment_ViewBinding<T extends TransitionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TransitionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_video_transition_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.horizontalListView = Utils.findRequiredViewAsType(source, R.id.fragment_video_transition_horizontalListView, "field 'horizontalListView'", HorizontalListView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_video_transition_horFrameLayout, "field 'frameLayout'", FrameLayout.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.fragment_video_transition_horizontalScrollView, "field 'horizontalScrollView'", ObservableHorizontalScrollView.class);
    target.timeScaleView = Utils.findRequiredViewAsType(source, R.id.fragment_video_transition_timeScaleView, "field 'timeScaleView'", TimeScaleView.class);
    target.playTimeTv = Utils.findRequiredViewAsType(source, R.id.video_edit_play_time, "field 'playTimeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one drops the target reference at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.horizontalListView = null;
    target.frameLayout = null;
    target.horizontalScrollView = null;
    target.timeScaleView = null;
    target.playTimeTv = null;

    this.target = null;
  }
}
