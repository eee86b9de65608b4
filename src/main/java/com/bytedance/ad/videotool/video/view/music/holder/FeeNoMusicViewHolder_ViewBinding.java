/*
 * Finds the icon and hint views of an empty-result row and assigns them to the holder, throwing if
 * either id is missing or has another class. unbind clears both fields and may run only once, a
 * second call throwing IllegalStateException.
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

public class FeeNoMusicViewHolder_ViewBinding<T extends FeeNoMusicViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public FeeNoMusicViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.iconIV = Utils.findRequiredViewAsType(source, R.id.view_music_choose_no_music_iconIV, "field 'iconIV'", ImageView.class);
        target.hintTV = Utils.findRequiredViewAsType(source, R.id.view_music_choose_no_music_hintTV, "field 'hintTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iconIV = null;
        target.hintTV = null;

        // Clearing target marks this binding as used up.
        this.target = null;
    }
}
