/*
 * Binds the fragment's recycler, reminder and swipe-refresh fields to views by id in its inflated
 * layout, and unbind nulls them again. The fragment keeps the Unbinder returned from
 * ButterKnife.bind and calls unbind in onDestroyView.
 */
package com.bytedance.ad.videotool.video.view.music.fragment.collect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.widget.ReminderLayout;
import com.bytedance.ad.videotool.video.R;

public class CollectMusicListFragment_ViewBinding<T extends CollectMusicListFragment> implements Unbinder {
    protected T target;

    @UiThread
    public CollectMusicListFragment_ViewBinding(T t, View source) {
        this.target = t;

        // Each lookup throws when the id is absent or the view has another type, so a broken
        // layout fails in onCreateView.
        t.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_collect_music_recyclerView, "field 'recyclerView'", RecyclerView.class);
        t.reminderLayout = Utils.findRequiredViewAsType(source, R.id.fragment_collect_music_reminderLayout, "field 'reminderLayout'", ReminderLayout.class);
        t.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_collect_music_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // Calling unbind a second time throws here.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");


        t.recyclerView = null;
        t.reminderLayout = null;
        t.swipeRefreshLayout = null;

        this.target = null;
    }
}
