/*
 * Binds and unbinds the three view fields of a grid image cell's holder. The constructor looks up
 * the thumbnail, selection badge and preview views in the inflated cell by resource id, each
 * required and cast to its type. unbind sets those fields back to null and drops the target, so
 * the binding no longer refers to them.
 */
package com.bytedance.ad.videotool.video.view.media.select.local.image;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.video.R;
import com.ss.android.ugc.aweme.base.ui.RemoteImageView;

public class ImageGridAdapter$ImageItemViewHolder_ViewBinding<T extends ImageGridAdapter.ImageItemViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ImageGridAdapter$ImageItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.thumbnailIV = Utils.findRequiredViewAsType(source, R.id.view_image_select_item_layout_thumbnailIV, "field 'thumbnailIV'", RemoteImageView.class);
        target.selectedTV = Utils.findRequiredViewAsType(source, R.id.view_image_select_item_layout_selectedTV, "field 'selectedTV'", TextView.class);
        target.previewIV = Utils.findRequiredViewAsType(source, R.id.view_image_select_item_layout_previewIV, "field 'previewIV'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.thumbnailIV = null;
        target.selectedTV = null;
        target.previewIV = null;

        this.target = null;
    }
}
