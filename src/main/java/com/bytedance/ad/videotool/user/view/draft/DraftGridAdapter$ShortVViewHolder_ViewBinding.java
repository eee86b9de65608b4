/*
 * Binds the cover, delete button, type label and type row of a DraftGridAdapter.ShortVViewHolder
 * to views in the short-video item layout, and clears them on unbind. The binding holds the target
 * until unbind, which nulls each field and then drops the target, so a second unbind throws.
 */
package com.bytedance.ad.videotool.user.view.draft;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.user.R;
import com.ss.android.ugc.aweme.base.ui.RemoteImageView;

public class DraftGridAdapter$ShortVViewHolder_ViewBinding<T extends DraftGridAdapter.ShortVViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public DraftGridAdapter$ShortVViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Every lookup is required: a missing id or a view of another class throws at construction
        // with the field name in the message, so the short-video layout must supply all four ids
        // with these types.
        target.coverView = Utils.findRequiredViewAsType(source, R.id.view_draft_short_video_coverView, "field 'coverView'", RemoteImageView.class);
        target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.view_draft_short_video_deleteBtn, "field 'deleteBtn'", ImageView.class);
        target.shortVideoTypeTV = Utils.findRequiredViewAsType(source, R.id.view_draft_short_video_shortVideoTypeTV, "field 'shortVideoTypeTV'", TextView.class);
        target.shortVideoTypeLayout = Utils.findRequiredViewAsType(source, R.id.view_draft_short_video_shortVideoTypeLayout, "field 'shortVideoTypeLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local lets the null check detect a binding that was already cleared.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.coverView = null;
        target.deleteBtn = null;
        target.shortVideoTypeTV = null;
        target.shortVideoTypeLayout = null;

        this.target = null;
    }
}
