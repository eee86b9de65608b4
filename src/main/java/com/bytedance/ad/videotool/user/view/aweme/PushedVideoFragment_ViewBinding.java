/*
 * Binds PushedVideoFragment's refresh layout, recycler view and reminder layout from its inflated
 * root view, with no click wiring. Each lookup needs the id to be present and the view to match
 * the field's type, or it throws. unbind nulls the three fields and clears the target. The
 * fragment calls it from onDestroyView.
 */
package com.bytedance.ad.videotool.user.view.aweme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.widget.ReminderLayout;
import com.bytedance.ad.videotool.user.R;

public class PushedVideoFragment_ViewBinding<T extends PushedVideoFragment> implements Unbinder {

    protected T target;

    @UiThread
    public PushedVideoFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.feed_list, "field 'recyclerView'", RecyclerView.class);
        target.reminderLayout = Utils.findRequiredViewAsType(source, R.id.fragment_aweme_list_reminderLayout, "field 'reminderLayout'", ReminderLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared at the end of the first call, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refreshLayout = null;
        target.recyclerView = null;
        target.reminderLayout = null;

        this.target = null;
    }
}
