/*
 * Implements Unbinder: the constructor fills VideoChooseFragment's two view fields from the
 * inflated root, and unbind clears them.
 */
package com.bytedance.ad.videotool.base.mediachoose.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.R;

public class VideoChooseFragment_ViewBinding<T extends VideoChooseFragment> implements Unbinder {
    protected T target;

    @UiThread
    public VideoChooseFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Fails with an exception naming the field if the id is missing from the layout or the
        // view has another type.
        target.mediaRecyclerView = Utils.findRequiredViewAsType(source, R.id.media_recyclerView, "field 'mediaRecyclerView'", RecyclerView.class);
        target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mediaRecyclerView = null;
        target.mTvHint = null;

        this.target = null;
    }
}
