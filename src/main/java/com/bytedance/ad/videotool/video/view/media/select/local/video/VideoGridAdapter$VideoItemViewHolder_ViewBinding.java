/*
 * Connects a VideoItemViewHolder to the four views of one grid cell. The constructor looks up each
 * view by id inside the cell's root view and stores it in the holder's fields, and unbind clears
 * those fields again. The holder can only use thumbnailIV, durationTV, selectedTV or previewIV
 * after the constructor has run.
 */
package com.bytedance.ad.videotool.video.view.media.select.local.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.video.R;
import com.ss.android.ugc.aweme.base.ui.RemoteImageView;

public class VideoGridAdapter$VideoItemViewHolder_ViewBinding<T extends VideoGridAdapter.VideoItemViewHolder>
    implements Unbinder {
  protected T target;

  @UiThread
  public VideoGridAdapter$VideoItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.thumbnailIV =
        Utils.findRequiredViewAsType(source, R.id.view_video_select_item_layout_thumbnailIV, "field 'thumbnailIV'", RemoteImageView.class);
    target.durationTV =
        Utils.findRequiredViewAsType(source, R.id.view_video_select_item_layout_durationTV, "field 'durationTV'", TextView.class);
    target.selectedTV =
        Utils.findRequiredViewAsType(source, R.id.view_video_select_item_layout_selectedTV, "field 'selectedTV'", TextView.class);
    target.previewIV =
        Utils.findRequiredViewAsType(source, R.id.view_video_select_item_layout_previewIV, "field 'previewIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here, because the first call ended by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.thumbnailIV = null;
    target.durationTV = null;
    target.selectedTV = null;
    target.previewIV = null;

    this.target = null;
  }
}
