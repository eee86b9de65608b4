/*
 * Looks up seven views of the text sticker page by id in a source view and stores them in the
 * matching fields of a TextStickerFragment, then clears them on unbind. The constructor does every
 * lookup at once, so the fragment's fields are usable as soon as it returns. unbind nulls the same
 * fields and drops the target, and it may run only once.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment.caption;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.widget.HorizontalListView;
import com.bytedance.ad.videotool.base.widget.ObservableHorizontalScrollView;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.widget.TimeScaleView;

public class TextStickerFragment_ViewBinding<T extends TextStickerFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TextStickerFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view is of another
    // class, and the quoted text names the field in that error.
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.fragment_text_sticker_containerLayout, "field 'containerLayout'", LinearLayout.class);
    target.playTimeTv = Utils.findRequiredViewAsType(source, R.id.video_edit_play_time, "field 'playTimeTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_text_sticker_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.scaleView = Utils.findRequiredViewAsType(source, R.id.fragment_text_sticker_scaleView, "field 'scaleView'", TimeScaleView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.fragment_text_sticker_scrollView, "field 'scrollView'", ObservableHorizontalScrollView.class);
    target.timeEditLayout = Utils.findRequiredViewAsType(source, R.id.fragment_text_sticker_timeEditLayout, "field 'timeEditLayout'", FrameLayout.class);
    target.horizontalListView = Utils.findRequiredViewAsType(source, R.id.fragment_text_sticker_horizontalListView, "field 'horizontalListView'", HorizontalListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.containerLayout = null;
    target.playTimeTv = null;
    target.recyclerView = null;
    target.scaleView = null;
    target.scrollView = null;
    target.timeEditLayout = null;
    target.horizontalListView = null;

    // Releasing target keeps this binding from holding the fragment and marks the bindings as
    // cleared.
    this.target = null;
  }
}
