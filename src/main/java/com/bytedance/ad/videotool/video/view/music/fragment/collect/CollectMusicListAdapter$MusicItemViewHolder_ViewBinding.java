/*
 * Binds the nine view fields of a music list item holder to the views in its item layout, and
 * clears them again. The constructor looks each view up by id under the source view, casts it and
 * stores it on the holder. unbind nulls the same fields and drops the target, so it must run after
 * construction and only once per instance.
 */
package com.bytedance.ad.videotool.video.view.music.fragment.collect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.widget.UseMusicView;
import com.bytedance.ad.videotool.video.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CollectMusicListAdapter$MusicItemViewHolder_ViewBinding<T extends CollectMusicListAdapter.MusicItemViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public CollectMusicListAdapter$MusicItemViewHolder_ViewBinding(T t, View source) {
        this.target = t;

        // Each lookup throws if the id is absent under source or the view is not of the given
        // class. A layout missing any of these views therefore fails at bind time rather than with
        // a later null.
        t.coverIV = Utils.findRequiredViewAsType(source, R.id.view_collect_music_item_coverIV, "field 'coverIV'", SimpleDraweeView.class);
        t.tipIV = Utils.findRequiredViewAsType(source, R.id.view_collect_music_item_tipIV, "field 'tipIV'", ImageView.class);
        t.pauseIV = Utils.findRequiredViewAsType(source, R.id.view_collect_music_item_pauseIV, "field 'pauseIV'", ImageView.class);
        t.progressBar = Utils.findRequiredViewAsType(source, R.id.view_collect_music_item_playProgressBar, "field 'progressBar'", ProgressBar.class);
        t.nameTV = Utils.findRequiredViewAsType(source, R.id.view_collect_music_item_nameTV, "field 'nameTV'", TextView.class);
        t.categoryNameTV = Utils.findRequiredViewAsType(source, R.id.view_collect_music_item_categoryNameTV, "field 'categoryNameTV'", TextView.class);
        t.durationTV = Utils.findRequiredViewAsType(source, R.id.view_collect_music_item_durationTV, "field 'durationTV'", TextView.class);
        t.collectIV = Utils.findRequiredViewAsType(source, R.id.view_collect_music_item_collectIV, "field 'collectIV'", ImageView.class);
        t.useMusicView = Utils.findRequiredViewAsType(source, R.id.view_collect_music_item_useMusicView, "field 'useMusicView'", UseMusicView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");


        t.coverIV = null;
        t.tipIV = null;
        t.pauseIV = null;
        t.progressBar = null;
        t.nameTV = null;
        t.categoryNameTV = null;
        t.durationTV = null;
        t.collectIV = null;
        t.useMusicView = null;

        this.target = null;
    }
}
