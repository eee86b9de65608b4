/*
 * Binds the three required views of a LocalMusicFragment's layout into its fields, throwing if any
 * id is missing or has another type. unbind nulls them again and throws if called a second time.
 */
package com.bytedance.ad.videotool.user.view.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.widget.ReminderLayout;
import com.bytedance.ad.videotool.user.R;

public class LocalMusicFragment_ViewBinding<T extends LocalMusicFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LocalMusicFragment_ViewBinding(T target, View source) {
    // source is the fragment's inflated root, passed to ButterKnife.bind in onCreateView.
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_local_music_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.reminderLayout = Utils.findRequiredViewAsType(source, R.id.fragment_local_music_reminderLayout, "field 'reminderLayout'", ReminderLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_local_music_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Only field references are cleared because this binding attaches no listeners to the views.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.reminderLayout = null;
    target.swipeRefreshLayout = null;

    this.target = null;
  }
}
