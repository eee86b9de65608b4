/*
 * Binds a VideoPlayViewHolder to the views of its item layout. The constructor finds each view by
 * id, checks it against the field's type, stores it on the target, and gives five views a
 * debouncing click listener that forwards to target.onClick. unbind() reverses this: it nulls the
 * target's view fields, detaches those listeners and drops the target. It must therefore follow
 * construction and can succeed only once. Butterknife's Utils lookups throw when a required view
 * is missing or has the wrong type, and the description string names the field or method in that
 * error.
 */
package com.bytedance.ad.videotool.base.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.feed.widget.KeepSurfaceTextureView;
import com.bytedance.ad.videotool.base.feed.widget.PeriscopeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.ugc.aweme.base.ui.RemoteImageView;

public class VideoPlayViewHolder_ViewBinding<T extends VideoPlayViewHolder> implements Unbinder {
  /**
   * Holds the bound holder until unbind; a null here marks the bindings as already cleared.
   */
  protected T target;

  /**
   * The five clickable views are also kept here so unbind can remove their listeners. The comment
   * and share icons have no field on the target, so this is the only reference to them.
   */
  private View rateTitleView;

  private View likeIconView;

  private View playIconView;

  private View commentIconView;

  private View shareIconView;

  /**
   * Views are touched here, so this must run on the main thread, and source must contain every id
   * listed below or construction fails part way.
   */
  @UiThread
  public VideoPlayViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_play_videoView, "field 'videoView'", KeepSurfaceTextureView.class);
    target.coverIV = Utils.findRequiredViewAsType(source, R.id.video_play_coverIV, "field 'coverIV'", RemoteImageView.class);
    target.fromTV = Utils.findRequiredViewAsType(source, R.id.video_play_fromTV, "field 'fromTV'", TextView.class);
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.video_play_contentTV, "field 'contentTV'", TextView.class);
    target.videoPlayBottomLayout = Utils.findRequiredViewAsType(source, R.id.video_play_bottom_layout, "field 'videoPlayBottomLayout'", LinearLayout.class);
    target.videoPlayRightLayout = Utils.findRequiredViewAsType(source, R.id.video_play_right_layout, "field 'videoPlayRightLayout'", LinearLayout.class);
    // For views that also take clicks, lookup and cast are separate steps. The raw view is kept
    // for the listener, and the description names both the field and onClick so a missing id
    // reports both.
    view = Utils.findRequiredView(source, R.id.video_play_rate_title, "field 'videoPlayRateTitle' and method 'onClick'");
    target.videoPlayRateTitle = Utils.castView(view, R.id.video_play_rate_title, "field 'videoPlayRateTitle'", TextView.class);
    rateTitleView = view;
    // Butterknife's debouncing listener drops a click that arrives before the previous accepted
    // click has been released on the main thread, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same onClick with the clicked view, so the holder must tell
        // them apart by the view's id.
        target.onClick(p0);
      }
    });
    target.videoPlayRateLayout = Utils.findRequiredViewAsType(source, R.id.video_play_rate_layout, "field 'videoPlayRateLayout'", LinearLayout.class);
    target.videoPlayClickRate = Utils.findRequiredViewAsType(source, R.id.video_play_click_rate, "field 'videoPlayClickRate'", TextView.class);
    target.videoPlayClickRateLayout = Utils.findRequiredViewAsType(source, R.id.video_play_click_rate_layout, "field 'videoPlayClickRateLayout'", LinearLayout.class);
    target.videoPlayConvertShowRate = Utils.findRequiredViewAsType(source, R.id.video_play_convert_show_rate, "field 'videoPlayConvertShowRate'", TextView.class);
    target.videoPlayConvertShowRateLayout = Utils.findRequiredViewAsType(source, R.id.video_play_convert_show_rate_layout, "field 'videoPlayConvertShowRateLayout'", LinearLayout.class);
    target.videoPlayConvertClickRate = Utils.findRequiredViewAsType(source, R.id.video_play_convert_click_rate, "field 'videoPlayConvertClickRate'", TextView.class);
    target.videoPlayConvertClickRateLayout = Utils.findRequiredViewAsType(source, R.id.video_play_convert_click_rate_layout, "field 'videoPlayConvertClickRateLayout'", LinearLayout.class);
    target.videoPlayPlayOverRate = Utils.findRequiredViewAsType(source, R.id.video_play_play_over_rate, "field 'videoPlayPlayOverRate'", TextView.class);
    target.videoPlayPlayOverRateLayout = Utils.findRequiredViewAsType(source, R.id.video_play_play_over_rate_layout, "field 'videoPlayPlayOverRateLayout'", LinearLayout.class);
    target.videoPlayCommentCnt = Utils.findRequiredViewAsType(source, R.id.video_play_comment_cn, "field 'videoPlayCommentCnt'", TextView.class);
    target.videoPlayCommentCntLayout = Utils.findRequiredViewAsType(source, R.id.video_play_comment_cn_layout, "field 'videoPlayCommentCntLayout'", LinearLayout.class);
    target.videoPlayFavoriteCnt = Utils.findRequiredViewAsType(source, R.id.video_play_favorite_cn, "field 'videoPlayFavoriteCnt'", TextView.class);
    target.videoPlayFavoriteCntLayout = Utils.findRequiredViewAsType(source, R.id.video_play_favorite_cn_layout, "field 'videoPlayFavoriteCntLayout'", LinearLayout.class);
    target.videoPlayAvatarImage = Utils.findRequiredViewAsType(source, R.id.video_play_avatar_image, "field 'videoPlayAvatarImage'", SimpleDraweeView.class);
    target.videoPlayMusicCoverIcon = Utils.findRequiredViewAsType(source, R.id.video_play_music_cover_icon, "field 'videoPlayMusicCoverIcon'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.video_play_like_icon, "field 'videoPlayLikeIcon' and method 'onClick'");
    target.videoPlayLikeIcon = Utils.castView(view, R.id.video_play_like_icon, "field 'videoPlayLikeIcon'", ImageView.class);
    likeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.videoPlayLikeCount = Utils.findRequiredViewAsType(source, R.id.video_play_like_count, "field 'videoPlayLikeCount'", TextView.class);
    target.videoPlayCommentCount = Utils.findRequiredViewAsType(source, R.id.video_play_comment_count, "field 'videoPlayCommentCount'", TextView.class);
    target.videoPlayShareCount = Utils.findRequiredViewAsType(source, R.id.video_play_share_count, "field 'videoPlayShareCount'", TextView.class);
    target.videoPlayNotesLayout = Utils.findRequiredViewAsType(source, R.id.video_play_notes_layout, "field 'videoPlayNotesLayout'", PeriscopeLayout.class);
    target.videoPlayProgressLayout = Utils.findRequiredViewAsType(source, R.id.video_play_progress_layout, "field 'videoPlayProgressLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.video_play_icon, "field 'videoPlayIcon' and method 'onClick'");
    target.videoPlayIcon = Utils.castView(view, R.id.video_play_icon, "field 'videoPlayIcon'", ImageView.class);
    playIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.videoPlaySeekBar = Utils.findRequiredViewAsType(source, R.id.video_play_progress_seekbar, "field 'videoPlaySeekBar'", SeekBar.class);
    target.videoPlayTime = Utils.findRequiredViewAsType(source, R.id.video_play_time, "field 'videoPlayTime'", TextView.class);
    // Only a click handler is bound here, with no field, so the raw view is found without a type
    // cast.
    view = Utils.findRequiredView(source, R.id.video_play_comment_icon, "method 'onClick'");
    commentIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_play_share_icon, "method 'onClick'");
    shareIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing, because the target is cleared at the end of
    // the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the holder from keeping the item's view hierarchy alive after
    // unbinding.
    target.videoView = null;
    target.coverIV = null;
    target.fromTV = null;
    target.contentTV = null;
    target.videoPlayBottomLayout = null;
    target.videoPlayRightLayout = null;
    target.videoPlayRateTitle = null;
    target.videoPlayRateLayout = null;
    target.videoPlayClickRate = null;
    target.videoPlayClickRateLayout = null;
    target.videoPlayConvertShowRate = null;
    target.videoPlayConvertShowRateLayout = null;
    target.videoPlayConvertClickRate = null;
    target.videoPlayConvertClickRateLayout = null;
    target.videoPlayPlayOverRate = null;
    target.videoPlayPlayOverRateLayout = null;
    target.videoPlayCommentCnt = null;
    target.videoPlayCommentCntLayout = null;
    target.videoPlayFavoriteCnt = null;
    target.videoPlayFavoriteCntLayout = null;
    target.videoPlayAvatarImage = null;
    target.videoPlayMusicCoverIcon = null;
    target.videoPlayLikeIcon = null;
    target.videoPlayLikeCount = null;
    target.videoPlayCommentCount = null;
    target.videoPlayShareCount = null;
    target.videoPlayNotesLayout = null;
    target.videoPlayProgressLayout = null;
    target.videoPlayIcon = null;
    target.videoPlaySeekBar = null;
    target.videoPlayTime = null;

    // Listeners go before the references do: each anonymous listener captures the target, so
    // leaving them on the views would keep the holder reachable.
    rateTitleView.setOnClickListener(null);
    rateTitleView = null;
    likeIconView.setOnClickListener(null);
    likeIconView = null;
    playIconView.setOnClickListener(null);
    playIconView = null;
    commentIconView.setOnClickListener(null);
    commentIconView = null;
    shareIconView.setOnClickListener(null);
    shareIconView = null;

    // Cleared last, since this null is what the guard at the top checks on a later call.
    this.target = null;
  }
}
