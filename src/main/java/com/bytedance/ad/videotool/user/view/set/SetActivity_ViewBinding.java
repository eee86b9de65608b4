/*
 * Connects `SetActivity` to its layout. The constructor finds each required view under `source`,
 * stores the typed views in the activity's fields and routes clicks from seven views to the single
 * `target.onClick`. Each clickable view is also kept here, so `unbind` can remove its listener.
 * `unbind` nulls both the activity fields and these references, and it refuses to run twice.
 */
package com.bytedance.ad.videotool.user.view.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.user.R;

public class SetActivity_ViewBinding<T extends SetActivity> implements Unbinder {
    /**
     * Also acts as the bound/unbound flag: `unbind` sets it to null and checks it on entry.
     */
    protected T target;

    /**
     * These references exist only so `unbind` can detach the click listeners. The back, agreement
     * and privacy views have no field in the activity itself.
     */
    private View privacyView;
    private View agreementView;
    private View logoutBtnView;
    private View clearCacheLayoutView;
    private View aboutLayoutView;
    private View bindAccountLayoutView;
    private View backView;

    /**
     * Must run on the UI thread because it reads the view hierarchy and sets listeners.
     */
    @UiThread
    public SetActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // `findRequiredView` throws with this description in the message when the id is absent
        // from the layout. `castView` then checks that the found view is a `FrameLayout` before it
        // is assigned.
        view = Utils.findRequiredView(source, R.id.activity_set_bindAccountLayout, "field 'bindAccountLayout' and method 'onClick'");
        target.bindAccountLayout = Utils.castView(view, R.id.activity_set_bindAccountLayout, "field 'bindAccountLayout'", FrameLayout.class);
        bindAccountLayoutView = view;
        // `DebouncingOnClickListener` drops a click that arrives before the previous click has
        // been processed, so a double tap calls `onClick` once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_set_clearCacheLayout, "field 'clearCacheLayout' and method 'onClick'");
        target.clearCacheLayout = Utils.castView(view, R.id.activity_set_clearCacheLayout, "field 'clearCacheLayout'", FrameLayout.class);
        clearCacheLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_set_aboutLayout, "field 'aboutLayout' and method 'onClick'");
        target.aboutLayout = Utils.castView(view, R.id.activity_set_aboutLayout, "field 'aboutLayout'", FrameLayout.class);
        aboutLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_set_logoutBtn, "field 'logoutBtn' and method 'onClick'");
        target.logoutBtn = Utils.castView(view, R.id.activity_set_logoutBtn, "field 'logoutBtn'", TextView.class);
        logoutBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound without a listener, so no reference is kept here for `unbind`.
        target.cacheSizeTV = Utils.findRequiredViewAsType(source, R.id.activity_set_cacheSizeTV, "field 'cacheSizeTV'", TextView.class);
        // Only listener wiring is needed here, because the activity declares no field for the back
        // view.
        view = Utils.findRequiredView(source, R.id.activity_set_backTV, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_set_agreement, "method 'onClick'");
        agreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_set_privacy, "method 'onClick'");
        privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second `unbind` call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields stops the activity from touching detached views after unbinding.
        target.bindAccountLayout = null;
        target.clearCacheLayout = null;
        target.aboutLayout = null;
        target.logoutBtn = null;
        target.cacheSizeTV = null;

        // Removing each listener breaks the reference from the view, through the anonymous
        // listener, back to the activity.
        bindAccountLayoutView.setOnClickListener(null);
        bindAccountLayoutView = null;
        clearCacheLayoutView.setOnClickListener(null);
        clearCacheLayoutView = null;
        aboutLayoutView.setOnClickListener(null);
        aboutLayoutView = null;
        logoutBtnView.setOnClickListener(null);
        logoutBtnView = null;
        backView.setOnClickListener(null);
        backView = null;
        agreementView.setOnClickListener(null);
        agreementView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;

        this.target = null;
    }
}
