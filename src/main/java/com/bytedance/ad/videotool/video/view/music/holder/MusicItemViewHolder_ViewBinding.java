/*
 * Finds the nine views of a track row and assigns each to the holder's field with its expected
 * type: cover, name, category, duration, collect and tip icons, use-music control, pause icon and
 * progress bar. A missing id or mismatched class throws during construction, so a layout change
 * must keep every id and type. unbind nulls all nine fields and then the target, so a second call
 * throws.
 */
package com.bytedance.ad.videotool.video.view.music.holder;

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

public class MusicItemViewHolder_ViewBinding<T extends MusicItemViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public MusicItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The description string names the field in the error thrown when the view is missing or
        // has another class.
        target.coverIV = Utils.findRequiredViewAsType(source, R.id.view_create_music_coverIV, "field 'coverIV'", SimpleDraweeView.class);
        target.nameTV = Utils.findRequiredViewAsType(source, R.id.view_create_music_nameTV, "field 'nameTV'", TextView.class);
        target.categoryNameTV = Utils.findRequiredViewAsType(source, R.id.view_create_music_categoryNameTV, "field 'categoryNameTV'", TextView.class);
        target.durationTV = Utils.findRequiredViewAsType(source, R.id.view_create_music_durationTV, "field 'durationTV'", TextView.class);
        target.collectIV = Utils.findRequiredViewAsType(source, R.id.view_create_music_collectIV, "field 'collectIV'", ImageView.class);
        target.tipIV = Utils.findRequiredViewAsType(source, R.id.view_create_music_tipIV, "field 'tipIV'", ImageView.class);
        target.useMusicView = Utils.findRequiredViewAsType(source, R.id.view_create_music_useMusicView, "field 'useMusicView'", UseMusicView.class);
        target.pauseIV = Utils.findRequiredViewAsType(source, R.id.view_create_music_pauseIV, "field 'pauseIV'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.view_create_music_playProgressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.coverIV = null;
        target.nameTV = null;
        target.categoryNameTV = null;
        target.durationTV = null;
        target.collectIV = null;
        target.tipIV = null;
        target.useMusicView = null;
        target.pauseIV = null;
        target.progressBar = null;

        // Clearing target last makes it the flag checked at the top of unbind.
        this.target = null;
    }
}
