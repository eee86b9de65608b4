/*
 * Binds the cover, delete button and title of a DraftGridAdapter.UploadedViewHolder to views in
 * the uploaded-work item layout, and clears the three fields on unbind. After unbind the target is
 * dropped, so a repeated call throws.
 */
package com.bytedance.ad.videotool.user.view.draft;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.user.R;
import com.ss.android.ugc.aweme.base.ui.RemoteImageView;

public class DraftGridAdapter$UploadedViewHolder_ViewBinding<T extends DraftGridAdapter.UploadedViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public DraftGridAdapter$UploadedViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The field keeps its spelling coveView, matching the holder and the layout id. Any
        // missing id or wrong view class makes this constructor throw, naming the field.
        target.coveView = Utils.findRequiredViewAsType(source, R.id.view_draft_production_item_coveView, "field 'coveView'", RemoteImageView.class);
        target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.view_draft_production_item_deleteBtn, "field 'deleteBtn'", ImageView.class);
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.view_draft_production_item_titleTV, "field 'titleTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran once for this binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.coveView = null;
        target.deleteBtn = null;
        target.titleTV = null;

        this.target = null;
    }
}
