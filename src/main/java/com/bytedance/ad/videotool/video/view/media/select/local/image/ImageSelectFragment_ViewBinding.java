/*
 * Binds the photo fragment's grid and no-data text. The constructor looks up both required views
 * in the fragment's inflated layout by resource id, cast to their expected types. unbind sets them
 * back to null and drops the target.
 */
package com.bytedance.ad.videotool.video.view.media.select.local.image;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.video.R;

public class ImageSelectFragment_ViewBinding<T extends ImageSelectFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ImageSelectFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_image_select_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.noDataTV = Utils.findRequiredViewAsType(source, R.id.fragment_image_select_noDataTV, "field 'noDataTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind may run only once per binding; a repeated call throws because target is already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.noDataTV = null;

        this.target = null;
    }
}
