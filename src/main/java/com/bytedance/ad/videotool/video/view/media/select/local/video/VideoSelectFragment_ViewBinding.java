/*
 * Binds VideoSelectFragment's grid and no-data label. The constructor finds each view by id in the
 * fragment's root view and stores it. unbind, called from onDestroyView, clears both fields.
 */
package com.bytedance.ad.videotool.video.view.media.select.local.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.video.R;

public class VideoSelectFragment_ViewBinding<T extends VideoSelectFragment> implements Unbinder {
  protected T target;

  @UiThread
  public VideoSelectFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView =
        Utils.findRequiredViewAsType(source, R.id.fragment_video_select_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.noDataTV =
        Utils.findRequiredViewAsType(source, R.id.fragment_video_select_noDataTV, "field 'noDataTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if unbind runs twice, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.noDataTV = null;

    this.target = null;
  }
}
