/*
 * Connects a ShareDialogFragment's view fields and its onClick handler to the inflated layout. The
 * constructor looks up each required view by id and casts it into the target's field. For the six
 * clickable views it also keeps a reference and installs a debouncing listener that forwards to
 * target.onClick. unbind reverses this once: it nulls the fields, removes the listeners and drops
 * the target, so a second call throws.
 */
package com.bytedance.ad.videotool.base.view.fragement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.R;

public class ShareDialogFragment_ViewBinding<T extends ShareDialogFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a repeated call.
     */
    protected T target;

    /**
     * These view references are kept only so that unbind can remove the click listeners from them.
     */
    private View cancelTVView;
    private View pyqLayoutView;
    private View screenWxLayoutView;
    private View moreLayoutView;
    private View rootLayoutView;
    private View localLayoutView;

    /**
     * Runs on the main thread, as marked, because it assigns views and installs listeners on them.
     */
    @UiThread
    public ShareDialogFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception when the id is absent from the layout instead
        // of returning null, and the description string names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.fragment_dialog_full_screen_rootLayout, "field 'rootLayout' and method 'onClick'");
        target.rootLayout = Utils.castView(view, R.id.fragment_dialog_full_screen_rootLayout, "field 'rootLayout'", FrameLayout.class);
        rootLayoutView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before doClick runs, so a double tap
        // does not call onClick, and so dismiss the dialog, twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_dialog_full_screen_cancelTV, "field 'cancelTV' and method 'onClick'");
        target.cancelTV = Utils.castView(view, R.id.fragment_dialog_full_screen_cancelTV, "field 'cancelTV'", TextView.class);
        cancelTVView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_dialog_full_screen_wxLayout, "field 'screenWxLayout' and method 'onClick'");
        target.screenWxLayout = Utils.castView(view, R.id.fragment_dialog_full_screen_wxLayout, "field 'screenWxLayout'", LinearLayout.class);
        screenWxLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_dialog_full_screen_pyqLayout, "field 'pyqLayout' and method 'onClick'");
        target.pyqLayout = Utils.castView(view, R.id.fragment_dialog_full_screen_pyqLayout, "field 'pyqLayout'", LinearLayout.class);
        pyqLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_dialog_full_screen_moreLayout, "field 'moreLayout' and method 'onClick'");
        target.moreLayout = Utils.castView(view, R.id.fragment_dialog_full_screen_moreLayout, "field 'moreLayout'", LinearLayout.class);
        moreLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_dialog_full_screen_local, "field 'localLayout' and method 'onClick'");
        target.localLayout = Utils.castView(view, R.id.fragment_dialog_full_screen_local, "field 'localLayout'", LinearLayout.class);
        localLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The spacer views take no clicks, so they are only assigned and no reference is kept for
        // unbind.
        target.localSpace2 = Utils.findRequiredView(source, R.id.fragment_dialog_space_2, "field 'localSpace2'");
        target.localSpace3 = Utils.findRequiredView(source, R.id.fragment_dialog_space_3, "field 'localSpace3'");
        target.localSpace4 = Utils.findRequiredView(source, R.id.fragment_dialog_space_4, "field 'localSpace4'");
        target.localSpace5 = Utils.findRequiredView(source, R.id.fragment_dialog_space_5, "field 'localSpace5'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run; without this check the listener removal
        // below would dereference views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.rootLayout = null;
        target.cancelTV = null;
        target.screenWxLayout = null;
        target.pyqLayout = null;
        target.moreLayout = null;
        target.localLayout = null;
        target.localSpace2 = null;
        target.localSpace3 = null;
        target.localSpace4 = null;
        target.localSpace5 = null;

        // The anonymous listeners capture the fragment, so removing them stops the views from
        // holding a reference to it.
        rootLayoutView.setOnClickListener(null);
        rootLayoutView = null;
        cancelTVView.setOnClickListener(null);
        cancelTVView = null;
        screenWxLayoutView.setOnClickListener(null);
        screenWxLayoutView = null;
        pyqLayoutView.setOnClickListener(null);
        pyqLayoutView = null;
        moreLayoutView.setOnClickListener(null);
        moreLayoutView = null;
        localLayoutView.setOnClickListener(null);
        localLayoutView = null;

        this.target = null;
    }
}
