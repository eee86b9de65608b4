/*
 * Connects the views of a current (not expired) music row to a MusicItemViewHolder and disconnects
 * them again. The constructor fetches each view by id from the row root and assigns it to the
 * matching holder field. unbind sets those fields back to null and then drops the holder, so a
 * second unbind throws.
 */
package com.bytedance.ad.videotool.video.view.music.fragment.fee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.widget.UseMusicView;
import com.bytedance.ad.videotool.video.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class FeeMusicListAdapter$MusicItemViewHolder_ViewBinding<T extends com.bytedance.ad.videotool.video.view.music.fragment.fee.FeeMusicListAdapter.MusicItemViewHolder> implements Unbinder {
  /**
   * Non-null from construction until unbind, and null after that.
   */
  protected T target;

  @UiThread
  public FeeMusicListAdapter$MusicItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups fail fast with IllegalStateException if the id is absent or the view has another
    // class. The expire marker in the shared row layout is not looked up here, because this holder
    // has no expireView field.
    target.coverIV = Utils.findRequiredViewAsType(source, R.id.view_fee_music_item_coverIV, "field 'coverIV'", SimpleDraweeView.class);
    target.tipIV = Utils.findRequiredViewAsType(source, R.id.view_fee_music_item_tipIV, "field 'tipIV'", ImageView.class);
    target.pauseIV = Utils.findRequiredViewAsType(source, R.id.view_fee_music_item_pauseIV, "field 'pauseIV'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.view_fee_music_item_playProgressBar, "field 'progressBar'", ProgressBar.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.view_fee_music_item_nameTV, "field 'nameTV'", TextView.class);
    target.categoryNameTV = Utils.findRequiredViewAsType(source, R.id.view_fee_music_item_categoryNameTV, "field 'categoryNameTV'", TextView.class);
    target.durationTV = Utils.findRequiredViewAsType(source, R.id.view_fee_music_item_durationTV, "field 'durationTV'", TextView.class);
    target.expireTimeTV = Utils.findRequiredViewAsType(source, R.id.view_fee_music_item_expireTimeTV, "field 'expireTimeTV'", TextView.class);
    target.collectIV = Utils.findRequiredViewAsType(source, R.id.view_fee_music_item_collectIV, "field 'collectIV'", ImageView.class);
    target.useMusicView = Utils.findRequiredViewAsType(source, R.id.view_fee_music_item_useMusicView, "field 'useMusicView'", UseMusicView.class);
    target.feeTagIV = Utils.findRequiredViewAsType(source, R.id.view_fee_music_item_feeTagIV, "field 'feeTagIV'", ImageView.class);
    // nameLayout is read by the holder's posted runnable to cap the name width, so it must be
    // assigned before that runnable runs.
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.view_fee_music_item_nameLayout, "field 'nameLayout'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding the same holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.coverIV = null;
    target.tipIV = null;
    target.pauseIV = null;
    target.progressBar = null;
    target.nameTV = null;
    target.categoryNameTV = null;
    target.durationTV = null;
    target.expireTimeTV = null;
    target.collectIV = null;
    target.useMusicView = null;
    target.feeTagIV = null;
    target.nameLayout = null;

    // Clearing the reference last lets the null check above catch repeated calls.
    this.target = null;
  }
}
