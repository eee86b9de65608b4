/*
 * Wires a VerticalViewHolder to its inflated item layout. The constructor looks up each required
 * child view by id, casts it and stores it in the holder's fields, and attaches click listeners
 * that all forward to the holder's single onClick. Five clicked views are also kept in private
 * fields so unbind can detach their listeners later. The binding is meant to be created once over
 * an item view and unbound exactly once; a second unbind throws because target has already been
 * cleared.
 */
package com.bytedance.ad.videotool.view.inspiration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.feed.widget.KeepSurfaceTextureView;
import com.bytedance.ad.videotool.base.feed.widget.PeriscopeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.ugc.aweme.base.ui.RemoteImageView;

/**
 * Generic over T so the same binding can serve subclasses of VerticalViewHolder; target is
 * protected so a subclass binding can reach it in its own unbind.
 */
public class VerticalViewHolder_ViewBinding<T extends VerticalViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener; the holder receives the cast TextView
   * separately.
   */
  private View rateTitleView;

  /**
   * Same view the holder stores as inspirationVideoPlayLikeIcon, held here for listener removal in
   * unbind.
   */
  private View likeIconView;

  /**
   * Same view the holder stores as inspirationVideoPlayIcon, held here for listener removal in
   * unbind.
   */
  private View playIconView;

  /**
   * The comment and share icons are bound for clicks only and have no holder field, so these are
   * the only references to them this binding keeps.
   */
  private View commentIconView;

  private View shareIconView;

  @UiThread
  public VerticalViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.inspiration_video_play_videoView, "field 'videoView'", KeepSurfaceTextureView.class);
    target.coverIV = Utils.findRequiredViewAsType(source, R.id.inspiration_video_play_coverIV, "field 'coverIV'", RemoteImageView.class);
    target.fromTV = Utils.findRequiredViewAsType(source, R.id.inspiration_video_play_fromTV, "field 'fromTV'", TextView.class);
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.inspiration_video_play_contentTV, "field 'contentTV'", TextView.class);
    target.inspirationVideoPlayBottomLayout = Utils.findRequiredViewAsType(source, R.id.inspiration_video_play_bottom_layout, "field 'inspirationVideoPlayBottomLayout'", LinearLayout.class);
    target.inspirationVideoPlayRightLayout = Utils.findRequiredViewAsType(source, R.id.inspiration_video_play_right_layout, "field 'inspirationVideoPlayRightLayout'", LinearLayout.class);
    // Views that are both stored and clicked are found once as a plain View and then cast, so the
    // same instance gets the listener, the holder field and the reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.inspiration_video_play_rate_title, "field 'inspirationVideoPlayRateTitle' and method 'onClick'");
    target.inspirationVideoPlayRateTitle = Utils.castView(view, R.id.inspiration_video_play_rate_title, "field 'inspirationVideoPlayRateTitle'", TextView.class);
    rateTitleView = view;
    // DebouncingOnClickListener collapses rapid repeated taps before calling doClick. Every bound
    // view routes to the same target.onClick, which must tell them apart by the View passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.inspirationVideoPlayRateLayout = Utils.findRequiredViewAsType(source, R.id.inspiration_video_play_rate_layout, "field 'inspirationVideoPlayRateLayout'", LinearLayout.class);
    target.inspirationVideoPlayClickRate = Utils.findRequiredViewAsType(source, R.id.inspiration_video_play_click_rate, "field 'inspirationVideoPlayClickRate'", TextView.class);
    target.inspirationVideoPlayClickRateLayout = Utils.findRequiredViewAsType(source, R.id.inspiration_video_play_click_rate_layout, "field 'inspirationVideoPlayClickRateLayout'", LinearLayout.class);
    target.inspirationVideoPlayConvertShowRate = Utils.findRequiredViewAsType(source, R.id.inspiration_video_play_convert_show_rate, "field 'inspirationVideoPlayConvertShowRate'", TextView.class);
    target.inspirationVideoPlayConvertShowRateLayout = Utils.findRequiredViewAsType(source, R.id.inspiration_video_play_convert_show_rate_layout, "field 'inspirationVideoPlayConvertShowRateLayout'", LinearLayout.class);
    target.inspirationVideoPlayConvertClickRate = Utils.findRequiredViewAsType(source, R.id.inspiration_video_play_convert_click_rate, "field 'inspirationVideoPlayConvertClickRate'", TextView.class);
    target.inspirationVideoPlayConvertClickRateLayout = Utils.findRequiredViewAsType(source, R.id.inspiration_video_play_convert_click_rate_layout, "field 'inspirationVideoPlayConvertClickRateLayout'", LinearLayout.class);
    target.inspirationVideoPlayPlayOverRate = Utils.findRequiredViewAsType(source, R.id.inspiration_video_play_play_over_rate, "field 'inspirationVideoPlayPlayOverRate'", TextView.class);
    target.inspirationVideoPlayPlayOverRateLayout = Utils.findRequiredViewAsType(source, R.id.inspiration_video_play_play_over_rate_layout, "field 'inspirationVideoPlayPlayOverRateLayout'", LinearLayout.class);
    target.videoPlayCommentCnt = Utils.findRequiredViewAsType(source, R.id.inspiration_video_play_comment_cn, "field 'videoPlayCommentCnt'", TextView.class);
    target.videoPlayCommentCntLayout = Utils.findRequiredViewAsType(source, R.id.inspiration_video_play_comment_cn_layout, "field 'videoPlayCommentCntLayout'", LinearLayout.class);
    target.videoPlayFavoriteCnt = Utils.findRequiredViewAsType(source, R.id.inspiration_video_play_favorite_cn, "field 'videoPlayFavoriteCnt'", TextView.class);
    target.videoPlayFavoriteCntLayout = Utils.findRequiredViewAsType(source, R.id.inspiration_video_play_favorite_cn_layout, "field 'videoPlayFavoriteCntLayout'", LinearLayout.class);
    target.inspirationVideoPlayAvatarImage = Utils.findRequiredViewAsType(source, R.id.inspiration_video_play_avatar_image, "field 'inspirationVideoPlayAvatarImage'", SimpleDraweeView.class);
    target.inspirationVideoPlayMusicCoverIcon = Utils.findRequiredViewAsType(source, R.id.inspiration_video_play_music_cover_icon, "field 'inspirationVideoPlayMusicCoverIcon'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.inspiration_video_play_like_icon, "field 'inspirationVideoPlayLikeIcon' and method 'onClick'");
    target.inspirationVideoPlayLikeIcon = Utils.castView(view, R.id.inspiration_video_play_like_icon, "field 'inspirationVideoPlayLikeIcon'", ImageView.class);
    likeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.inspirationVideoPlayLikeCount = Utils.findRequiredViewAsType(source, R.id.inspiration_video_play_like_count, "field 'inspirationVideoPlayLikeCount'", TextView.class);
    target.inspirationVideoPlayCommentCount = Utils.findRequiredViewAsType(source, R.id.inspiration_video_play_comment_count, "field 'inspirationVideoPlayCommentCount'", TextView.class);
    target.inspirationVideoPlayShareCount = Utils.findRequiredViewAsType(source, R.id.inspiration_video_play_share_count, "field 'inspirationVideoPlayShareCount'", TextView.class);
    target.inspirationVideoPlayNotesLayout = Utils.findRequiredViewAsType(source, R.id.inspiration_video_play_notes_layout, "field 'inspirationVideoPlayNotesLayout'", PeriscopeLayout.class);
    target.inspirationVideoPlayProgressLayout = Utils.findRequiredViewAsType(source, R.id.inspiration_video_play_progress_layout, "field 'inspirationVideoPlayProgressLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.inspiration_video_play_icon, "field 'inspirationVideoPlayIcon' and method 'onClick'");
    target.inspirationVideoPlayIcon = Utils.castView(view, R.id.inspiration_video_play_icon, "field 'inspirationVideoPlayIcon'", ImageView.class);
    playIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.inspirationVideoPlaySeekBar = Utils.findRequiredViewAsType(source, R.id.inspiration_video_play_progress_seekbar, "field 'inspirationVideoPlaySeekBar'", SeekBar.class);
    target.inspirationVideoPlayTime = Utils.findRequiredViewAsType(source, R.id.inspiration_video_play_time, "field 'inspirationVideoPlayTime'", TextView.class);
    target.widgetLayout = Utils.findRequiredViewAsType(source, R.id.inspiration_video_play_widget_layout, "field 'widgetLayout'", FrameLayout.class);
    // The failure text names only the method because the holder has no field for this icon.
    view = Utils.findRequiredView(source, R.id.inspiration_video_play_comment_icon, "method 'onClick'");
    commentIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.inspiration_video_play_share_icon, "method 'onClick'");
    shareIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the null check and all the clearing below use one reference.
    T target = this.target;
    // Guards against a second call, since target is nulled at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field drops the holder's references into the item view tree, so the
    // views can be collected even if the holder stays reachable.
    target.videoView = null;
    target.coverIV = null;
    target.fromTV = null;
    target.contentTV = null;
    target.inspirationVideoPlayBottomLayout = null;
    target.inspirationVideoPlayRightLayout = null;
    target.inspirationVideoPlayRateTitle = null;
    target.inspirationVideoPlayRateLayout = null;
    target.inspirationVideoPlayClickRate = null;
    target.inspirationVideoPlayClickRateLayout = null;
    target.inspirationVideoPlayConvertShowRate = null;
    target.inspirationVideoPlayConvertShowRateLayout = null;
    target.inspirationVideoPlayConvertClickRate = null;
    target.inspirationVideoPlayConvertClickRateLayout = null;
    target.inspirationVideoPlayPlayOverRate = null;
    target.inspirationVideoPlayPlayOverRateLayout = null;
    target.videoPlayCommentCnt = null;
    target.videoPlayCommentCntLayout = null;
    target.videoPlayFavoriteCnt = null;
    target.videoPlayFavoriteCntLayout = null;
    target.inspirationVideoPlayAvatarImage = null;
    target.inspirationVideoPlayMusicCoverIcon = null;
    target.inspirationVideoPlayLikeIcon = null;
    target.inspirationVideoPlayLikeCount = null;
    target.inspirationVideoPlayCommentCount = null;
    target.inspirationVideoPlayShareCount = null;
    target.inspirationVideoPlayNotesLayout = null;
    target.inspirationVideoPlayProgressLayout = null;
    target.inspirationVideoPlayIcon = null;
    target.inspirationVideoPlaySeekBar = null;
    target.inspirationVideoPlayTime = null;
    target.widgetLayout = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // captures target and would otherwise keep the holder reachable from the view.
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

    // Cleared last so that any repeat call fails at the null check above.
    this.target = null;
  }
}
