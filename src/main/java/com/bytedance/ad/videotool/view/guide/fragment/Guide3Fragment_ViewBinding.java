/*
 * Assigns Guide3Fragment's experienceBtn from the layout by id as a TextView; unbind nulls that
 * field and forgets the fragment, and a second unbind throws IllegalStateException.
 */
package com.bytedance.ad.videotool.view.guide.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.R;

public class Guide3Fragment_ViewBinding<T extends Guide3Fragment> implements Unbinder {
    protected T target;

    @UiThread
    public Guide3Fragment_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not a TextView.
        target.experienceBtn = Utils.findRequiredViewAsType(source, R.id.experienceBtn, "field 'experienceBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.experienceBtn = null;

        this.target = null;
    }
}
