/*
 * A loading indicator that adds itself, centered, to the hosting Activity's decor view with
 * attach() and removes itself with detach(), calling the inherited startLoading and stopLoading
 * alongside. isAttached reports the flag those two calls keep.
 */
package com.bytedance.ad.videotool.base.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class WaitingView extends DYLoadingView {

    private boolean attached = false;

    public WaitingView(Context context) {
        super(context);
        // FrameLayout params suit the decor view, which is a FrameLayout, so the wrap-content
        // indicator sits in the window's center.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
    }

    public void detach() {
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        // stopLoading runs even when there was no parent, so detach also works after a skipped
        // attach.
        stopLoading();
        attached = false;
    }

    public void attach() {
        if (this.getParent() != null) {
            return;
        }
        // With a non-Activity context there is no window to attach to here, so the call does
        // nothing and isAttached stays false.
        if (getContext() instanceof Activity) {
            ViewGroup dv = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            dv.addView(this);
            startLoading();
            attached = true;
        }
    }

    public boolean isAttached() {
        return attached;
    }
}
