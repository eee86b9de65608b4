/*
 * Binds the fragment's recycler view, reminder panel and swipe-refresh layout to its fields by id,
 * and clears them again on unbind. A lookup throws if a view is missing or of another type.
 * Unbinding twice throws, because target is already null by then.
 */
package com.bytedance.ad.videotool.video.view.music.fragment.free;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.widget.ReminderLayout;
import com.bytedance.ad.videotool.video.R;

public class FreeMusicListFragment_ViewBinding<T extends FreeMusicListFragment> implements Unbinder {
    protected T target;

    @UiThread
    public FreeMusicListFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_free_music_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.reminderLayout = Utils.findRequiredViewAsType(source, R.id.fragment_free_music_reminderLayout, "field 'reminderLayout'", ReminderLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_free_music_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.recyclerView = null;
        target.reminderLayout = null;
        target.swipeRefreshLayout = null;

        // Dropped after the fields, so the fragment is not held once its view is gone.
        this.target = null;
    }
}
