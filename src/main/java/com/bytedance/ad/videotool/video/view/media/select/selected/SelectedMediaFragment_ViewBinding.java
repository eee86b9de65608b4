/*
 * Connects the fragment's summary text, edit button and recycler view fields to views looked up by
 * id in its inflated layout, and sets them back to null on unbind. The Unbinder that
 * ButterKnife.bind returns to the fragment is this object, and calling unbind a second time throws
 * because the target is already cleared.
 */
package com.bytedance.ad.videotool.video.view.media.select.selected;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.video.R;

public class SelectedMediaFragment_ViewBinding<T extends SelectedMediaFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SelectedMediaFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested type, and the
    // message names the field.
    target.totalTimeTV = Utils.findRequiredViewAsType(source, R.id.activity_media_select_totalTimeTV, "field 'totalTimeTV'", TextView.class);
    target.editBtn = Utils.findRequiredViewAsType(source, R.id.activity_media_select_editBtn, "field 'editBtn'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_media_select_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.totalTimeTV = null;
    target.editBtn = null;
    target.recyclerView = null;

    this.target = null;
  }
}
