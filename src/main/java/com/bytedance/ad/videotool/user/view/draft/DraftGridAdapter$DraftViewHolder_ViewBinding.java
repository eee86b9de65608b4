/*
 * Binds the four view fields of a DraftGridAdapter.DraftViewHolder to child views of its inflated
 * item layout, and sets them back to null on unbind. The constructor must run before the holder
 * reads those fields, and unbind works once per binding because a second call finds no target.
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

public class DraftGridAdapter$DraftViewHolder_ViewBinding<T extends DraftGridAdapter.DraftViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public DraftGridAdapter$DraftViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws with the field name in its message if the id is missing from source
        // or the view has another type, so the draft item layout must contain all four ids.
        target.coverView = Utils.findRequiredViewAsType(source, R.id.view_draft_item_coverView, "field 'coverView'", RemoteImageView.class);
        target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.view_draft_item_deleteBtn, "field 'deleteBtn'", ImageView.class);
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.view_draft_item_titleTV, "field 'titleTV'", TextView.class);
        target.videoTypeLayout = Utils.findRequiredViewAsType(source, R.id.view_draft_item_shortVideoTypeLayout, "field 'videoTypeLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and checked first, so a repeated unbind throws instead
        // of clearing fields twice.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.coverView = null;
        target.deleteBtn = null;
        target.titleTV = null;
        target.videoTypeLayout = null;

        this.target = null;
    }
}
