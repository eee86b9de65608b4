/*
 * Binds a ShortVProblemPlayActivity. A click listener on the back view sends taps to the
 * activity's onClick(View). Five fields receive the back and play icons, the vertical pager, the
 * audio control view and the loading bar. unbind clears those fields and the back listener, and
 * throws IllegalStateException if it is run a second time.
 */
package com.bytedance.ad.videotool.shortv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.ImageView;
import com.bytedance.ad.videotool.base.feed.widget.LineProgressBar;
import com.bytedance.ad.videotool.base.ui.AudioControlView;
import com.bytedance.ad.videotool.base.ui.VerticalViewPager;
import com.bytedance.ad.videotool.shortv.R;
import com.bytedance.ad.videotool.shortv.R2;

/**
 * Binds the views and click handlers of ShortVProblemPlayActivity from the given root view.
 */
public class ShortVProblemPlayActivity_ViewBinding<T extends ShortVProblemPlayActivity> implements Unbinder {
  protected T target;

  private View viewActivityShortvBack;

  @UiThread
  public ShortVProblemPlayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This lookup only attaches the listener, so its description names the method alone; the
    // activityShortvBack field is filled by a separate lookup below.
    view = Utils.findRequiredView(source, R2.id.activity_shortv_back, "method 'onClick'");
    viewActivityShortvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four fields are looked up with the ids of com.bytedance.ad.videotool.R, while the
    // listener above and playLoading use R2. Each id must still resolve to a view of the stated
    // type under source, or binding throws IllegalStateException.
    target.activityShortvBack = Utils.findRequiredViewAsType(source, com.bytedance.ad.videotool.R.id.activity_shortv_back, "field 'activityShortvBack'", ImageView.class);
    target.activityShortvPlay = Utils.findRequiredViewAsType(source, com.bytedance.ad.videotool.R.id.activity_shortv_play, "field 'activityShortvPlay'", ImageView.class);
    target.activityShortvPlayViewpager = Utils.findRequiredViewAsType(source, com.bytedance.ad.videotool.R.id.activity_shortv_play_viewpager, "field 'activityShortvPlayViewpager'", VerticalViewPager.class);
    target.mAudioControlView = Utils.findRequiredViewAsType(source, com.bytedance.ad.videotool.R.id.activity_shortv_audio_control_view, "field 'mAudioControlView'", AudioControlView.class);
    target.playLoading = Utils.findRequiredViewAsType(source, R2.id.play_loading, "field 'playLoading'", LineProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityShortvBack = null;
    target.activityShortvPlay = null;
    target.activityShortvPlayViewpager = null;
    target.mAudioControlView = null;
    target.playLoading = null;

    // The back listener is cleared through the view kept at bind time, not through
    // target.activityShortvBack, which was nulled above.
    viewActivityShortvBack.setOnClickListener(null);
    viewActivityShortvBack = null;

    this.target = null;
  }
}
