/*
 * Fills the fragment's view fields by looking up views by id inside a source view, and sends
 * clicks on the search text view to the fragment's onClick. The constructor does every lookup at
 * once. Each lookup is required, so a layout missing any of these ids makes construction fail.
 * unbind reverses the work: it nulls each field, detaches the listener and clears the target. A
 * second call to unbind throws.
 */
package com.bytedance.ad.videotool.view.inspiration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.feed.widget.LoadMoreFrameLayout;
import com.bytedance.ad.videotool.base.ui.AudioControlView;
import com.bytedance.ad.videotool.base.ui.VerticalViewPager;
import com.bytedance.ad.videotool.base.widget.DYLoadingView;
import com.bytedance.ad.videotool.base.widget.ReminderLayout;

public class InspirationFragment_ViewBinding<T extends InspirationFragment> implements Unbinder {
  /**
   * Holds the bound fragment until unbind runs; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept apart from target.searchTv so unbind can still remove the click listener after it has
   * nulled the fragment's field.
   */
  private View searchView;

  @UiThread
  public InspirationFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mAudioControlView = Utils.findRequiredViewAsType(source, R.id.audio_view, "field 'mAudioControlView'", AudioControlView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", VerticalViewPager.class);
    target.loadMoreFrameLayout = Utils.findRequiredViewAsType(source, R.id.loadmore_layout, "field 'loadMoreFrameLayout'", LoadMoreFrameLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.dyLoadingView = Utils.findRequiredViewAsType(source, R.id.video_loading, "field 'dyLoadingView'", DYLoadingView.class);
    target.videoLoadingLayout = Utils.findRequiredViewAsType(source, R.id.video_loading_layout, "field 'videoLoadingLayout'", LinearLayout.class);
    View view;
    // One lookup serves both the searchTv field and the click listener, which is why the
    // description names both.
    view = Utils.findRequiredView(source, R.id.inspiration_search_normal, "field 'searchTv' and method 'onClick'");
    target.searchTv = Utils.castView(view, R.id.inspiration_search_normal, "field 'searchTv'", TextView.class);
    searchView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches target.onClick
    // only once.
    searchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.inspirationReminderlayout = Utils.findRequiredViewAsType(source, R.id.inspiration_reminderlayout, "field 'inspirationReminderlayout'", ReminderLayout.class);
    target.inspirationStateLayout = Utils.findRequiredViewAsType(source, R.id.inspiration_state_layout, "field 'inspirationStateLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once per binding; after the first call target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAudioControlView = null;
    target.mViewPager = null;
    target.loadMoreFrameLayout = null;
    target.swipeRefreshLayout = null;
    target.dyLoadingView = null;
    target.videoLoadingLayout = null;
    target.searchTv = null;
    target.inspirationReminderlayout = null;
    target.inspirationStateLayout = null;

    // The anonymous listener captures target, so clearing it stops the view from keeping the
    // fragment reachable.
    searchView.setOnClickListener(null);
    searchView = null;

    this.target = null;
  }
}
