/*
 * Connects VideoPlayBaseActivity's annotated view fields and click handler to the views under a
 * given root, as the ButterKnife library does for a bound target. The constructor looks up each
 * required view by id, assigns it to the target, casting where a type is needed, and attaches
 * debouncing click listeners that all call target.onClick. unbind reverses this: it nulls the
 * target's view fields and the click listeners, then drops the target.
 */
package com.bytedance.ad.videotool.base.activity.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.feed.widget.LoadMoreFrameLayout;
import com.bytedance.ad.videotool.base.ui.AudioControlView;
import com.bytedance.ad.videotool.base.ui.VerticalViewPager;
import com.bytedance.ad.videotool.base.widget.DYLoadingView;

public class VideoPlayBaseActivity_ViewBinding<T extends VideoPlayBaseActivity> implements Unbinder {
  /**
   * Cleared in unbind; a null target marks the binding as already released.
   */
  protected T target;

  /**
   * Views that carry click listeners are kept so unbind can detach them.
   */
  private View bindAdvertiserView;

  private View headerBackView;

  private View topShareView;

  @UiThread
  public VideoPlayBaseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or its view has another type, naming the
    // field in the message.
    target.loadMoreFrameLayout = Utils.findRequiredViewAsType(source, R.id.activity_video_play_loadmore_layout, "field 'loadMoreFrameLayout'", LoadMoreFrameLayout.class);
    target.verticalViewPager = Utils.findRequiredViewAsType(source, R.id.activity_video_play_verticalviewpager, "field 'verticalViewPager'", VerticalViewPager.class);
    target.mAudioControlView = Utils.findRequiredViewAsType(source, R.id.activity_video_play_audio_view, "field 'mAudioControlView'", AudioControlView.class);
    target.activityVideoPlayHeaderLayout = Utils.findRequiredViewAsType(source, R.id.activity_video_play_header_layout, "field 'activityVideoPlayHeaderLayout'", FrameLayout.class);
    // The advertiser view is both a field and a click target, so it is found once and then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.activity_video_play_bind_advertiser, "field 'activityVideoPlayBindAdvertiser' and method 'onClick'");
    target.activityVideoPlayBindAdvertiser = Utils.castView(view, R.id.activity_video_play_bind_advertiser, "field 'activityVideoPlayBindAdvertiser'", TextView.class);
    bindAdvertiserView = view;
    // Debouncing listeners drop a click that follows another too closely, so a double tap does not
    // call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.dyLoadingView = Utils.findRequiredViewAsType(source, R.id.video_loading, "field 'dyLoadingView'", DYLoadingView.class);
    target.videoLoadingLayout = Utils.findRequiredViewAsType(source, R.id.video_loading_layout, "field 'videoLoadingLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_video_play_header_back, "method 'onClick'");
    headerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_video_play_top_shareIV, "method 'onClick'");
    topShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadMoreFrameLayout = null;
    target.verticalViewPager = null;
    target.mAudioControlView = null;
    target.activityVideoPlayHeaderLayout = null;
    target.activityVideoPlayBindAdvertiser = null;
    target.dyLoadingView = null;
    target.videoLoadingLayout = null;

    // Listeners are removed so these views no longer reach the activity through them.
    bindAdvertiserView.setOnClickListener(null);
    bindAdvertiserView = null;
    headerBackView.setOnClickListener(null);
    headerBackView = null;
    topShareView.setOnClickListener(null);
    topShareView = null;

    this.target = null;
  }
}
