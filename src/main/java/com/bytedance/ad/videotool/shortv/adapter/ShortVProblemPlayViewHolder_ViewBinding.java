/*
 * Fills the seven view fields of a ShortVProblemPlayViewHolder from an item view and clears them
 * in unbind. No click listener is set, so the binder keeps only the target. unbind must still be
 * called at most once, since a second call throws IllegalStateException.
 */
package com.bytedance.ad.videotool.shortv.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.widget.TextView;
import com.bytedance.ad.videotool.base.feed.widget.KeepSurfaceTextureView;
import com.bytedance.ad.videotool.shortv.R2;
import com.ss.android.ugc.aweme.base.ui.RemoteImageView;

/**
 * Binds the views of ShortVProblemPlayViewHolder from the given root view.
 */
public class ShortVProblemPlayViewHolder_ViewBinding<T extends ShortVProblemPlayViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ShortVProblemPlayViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, carrying the field description, when the id is
    // missing or the view has another type, so the item layout must contain all seven ids.
    target.problemPlayItemCoverIV = Utils.findRequiredViewAsType(source, R2.id.problem_play_item_cover_iv, "field 'problemPlayItemCoverIV'", RemoteImageView.class);
    // The field named problemPlayItemTextview holds a KeepSurfaceTextureView, not a TextView; the
    // description string uses the field name as it stands.
    target.problemPlayItemTextview = Utils.findRequiredViewAsType(source, R2.id.problem_play_item_textview, "field 'problemPlayItemTextview'", KeepSurfaceTextureView.class);
    target.problemPlayItemContentTV = Utils.findRequiredViewAsType(source, R2.id.problem_play_item_content_TV, "field 'problemPlayItemContentTV'", TextView.class);
    target.problemPlayItemProblemIndustry = Utils.findRequiredViewAsType(source, R2.id.problem_play_item_problem_industry, "field 'problemPlayItemProblemIndustry'", TextView.class);
    target.problemPlayItemProblemTitle = Utils.findRequiredViewAsType(source, R2.id.problem_play_item_problem_title, "field 'problemPlayItemProblemTitle'", TextView.class);
    target.problemPlayItemStartRecord = Utils.findRequiredViewAsType(source, R2.id.problem_play_item_start_record, "field 'problemPlayItemStartRecord'", TextView.class);
    // The id is problem_play_item_duration while the field is problemPlayItemDration; error
    // messages name the field, not the id.
    target.problemPlayItemDration = Utils.findRequiredViewAsType(source, R2.id.problem_play_item_duration, "field 'problemPlayItemDration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All seven fields are nulled, including those never given a listener, so the holder keeps no
    // view reference after unbind.
    target.problemPlayItemCoverIV = null;
    target.problemPlayItemTextview = null;
    target.problemPlayItemContentTV = null;
    target.problemPlayItemProblemIndustry = null;
    target.problemPlayItemProblemTitle = null;
    target.problemPlayItemStartRecord = null;
    target.problemPlayItemDration = null;

    this.target = null;
  }
}
