/*
 * Finds the header row's tip text and delete icon and assigns them to the holder, throwing if
 * either id is missing or has another class. unbind clears both fields and the target; calling it
 * again throws IllegalStateException.
 */
package com.bytedance.ad.videotool.video.view.music.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.video.R;

public class MusicSearchNavigationViewHolder_ViewBinding<T extends MusicSearchNavigationViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public MusicSearchNavigationViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tipTV = Utils.findRequiredViewAsType(source, R.id.view_music_search_navigation_tipTV, "field 'tipTV'", TextView.class);
        target.deleteTV = Utils.findRequiredViewAsType(source, R.id.view_music_search_navigation_deleteTV, "field 'deleteTV'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tipTV = null;
        target.deleteTV = null;

        this.target = null;
    }
}
