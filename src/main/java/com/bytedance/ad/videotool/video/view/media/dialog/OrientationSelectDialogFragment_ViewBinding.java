/*
 * ButterKnife binds the orientation dialog's four views to its fields and its single click
 * handler. The constructor looks up each id in the inflated view and casts it to the field's type.
 * It stores the view in the fragment and also keeps its own reference, then installs a debounced
 * listener that forwards to target.onClick. unbind reverses all of this, and the fragment calls it
 * from onDestroyView. The target reference doubles as the bound/unbound flag, which makes a second
 * unbind fail.
 */
package com.bytedance.ad.videotool.video.view.media.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.video.R;

public class OrientationSelectDialogFragment_ViewBinding<T extends OrientationSelectDialogFragment> implements Unbinder {
    /**
     * Set to null at the end of unbind, which marks the bindings as cleared.
     */
    protected T target;

    /**
     * Separate references let unbind remove the listeners even though it has already cleared the
     * fragment's own fields.
     */
    private View verticalLayoutView;
    private View horizontalLayoutView;
    private View cancelView;
    private View sureView;

    @UiThread
    public OrientationSelectDialogFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description string if the layout lacks the id, so a
        // renamed id breaks binding at inflate time.
        view = Utils.findRequiredView(source, R.id.dialog_fragment_orientation_select_verticalLayout, "field 'verticalLayout' and method 'onClick'");
        target.verticalLayout = Utils.castView(view, R.id.dialog_fragment_orientation_select_verticalLayout, "field 'verticalLayout'", FrameLayout.class);
        verticalLayoutView = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so double taps on confirm do not
        // report the orientation twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_fragment_orientation_select_horizontalLayout, "field 'horizontalLayout' and method 'onClick'");
        target.horizontalLayout = Utils.castView(view, R.id.dialog_fragment_orientation_select_horizontalLayout, "field 'horizontalLayout'", FrameLayout.class);
        horizontalLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_fragment_orientation_select_cancelTV, "field 'cancelTV' and method 'onClick'");
        target.cancelTV = Utils.castView(view, R.id.dialog_fragment_orientation_select_cancelTV, "field 'cancelTV'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_fragment_orientation_select_sureTV, "field 'sureTV' and method 'onClick'");
        target.sureTV = Utils.castView(view, R.id.dialog_fragment_orientation_select_sureTV, "field 'sureTV'", TextView.class);
        sureView = view;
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
        // Guards against double unbinding, for example onDestroyView running twice on the same
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.verticalLayout = null;
        target.horizontalLayout = null;
        target.cancelTV = null;
        target.sureTV = null;

        // Removing the listeners stops the views from holding the anonymous listeners, and through
        // them the fragment.
        verticalLayoutView.setOnClickListener(null);
        verticalLayoutView = null;
        horizontalLayoutView.setOnClickListener(null);
        horizontalLayoutView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        sureView.setOnClickListener(null);
        sureView = null;

        this.target = null;
    }
}
