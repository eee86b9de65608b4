/*
 * ButterKnife binds MediaSelect2Activity's ten view fields, three of which are also click sources.
 * The back icon and the horizontal and vertical layouts each get a debounced listener that
 * forwards to target.onClick, so the activity tells them apart by view id. The container, selected
 * layout, split switch, loading view, tab layout, view pager and split layout are only looked up
 * and cast. unbind nulls every field and detaches the three listeners using the references kept
 * here. It then drops the target so that a repeated call throws.
 */
package com.bytedance.ad.videotool.video.view.media.select.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.widget.DYLoadingView;
import com.bytedance.ad.videotool.base.widget.tablayout.YPTabLayout;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.widget.YPSplitSwitch;

public class MediaSelect2Activity_ViewBinding<T extends MediaSelect2Activity> implements Unbinder {
    protected T target;

    private View backView;
    private View horizontalLayoutView;
    private View verticalLayoutView;

    @UiThread
    public MediaSelect2Activity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The container and selected layout use ids prefixed with activity_media_select2, so they
        // resolve only in this activity's layout.
        target.containerLayout = Utils.findRequiredViewAsType(source, R.id.activity_media_select2_containerLayout, "field 'containerLayout'", FrameLayout.class);
        target.selectedLayout = Utils.findRequiredViewAsType(source, R.id.activity_media_select2_selectedLayout, "field 'selectedLayout'", FrameLayout.class);
        // The back icon is both a field and a click source, hence the cast and the kept reference
        // in backView.
        view = Utils.findRequiredView(source, R.id.backIV, "field 'backIV' and method 'onClick'");
        target.backIV = Utils.castView(view, R.id.backIV, "field 'backIV'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These layouts are LinearLayouts with select2 ids, so they are separate from the dialog's
        // FrameLayout fields of the same names. A change in the layout's view type would make the
        // cast fail.
        view = Utils.findRequiredView(source, R.id.activity_media_select2_horizontalLayout, "field 'horizontalLayout' and method 'onClick'");
        target.horizontalLayout = Utils.castView(view, R.id.activity_media_select2_horizontalLayout, "field 'horizontalLayout'", LinearLayout.class);
        horizontalLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_media_select2_verticalLayout, "field 'verticalLayout' and method 'onClick'");
        target.verticalLayout = Utils.castView(view, R.id.activity_media_select2_verticalLayout, "field 'verticalLayout'", LinearLayout.class);
        verticalLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Here YPSplitSwitch is bound as a plain field with no listener from this class.
        target.splitSwitch = Utils.findRequiredViewAsType(source, R.id.activity_media_select2_splitSwitch, "field 'splitSwitch'", YPSplitSwitch.class);
        // The loading view, tab layout, view pager and split layout use unprefixed ids, and
        // MediaSelect1Activity looks up the first three by the same ids. The layout inflated for
        // this activity must contain each of them, or the lookup fails.
        target.dyLoadingView = Utils.findRequiredViewAsType(source, R.id.dyLoadingView, "field 'dyLoadingView'", DYLoadingView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", YPTabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.splitLayout = Utils.findRequiredViewAsType(source, R.id.splitLayout, "field 'splitLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The binding is single-use: the first unbind clears target, and every later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.containerLayout = null;
        target.selectedLayout = null;
        target.backIV = null;
        target.horizontalLayout = null;
        target.verticalLayout = null;
        target.splitSwitch = null;
        target.dyLoadingView = null;
        target.tabLayout = null;
        target.viewpager = null;
        target.splitLayout = null;

        // Each listener is removed before its reference is dropped, since after nulling there is
        // no other way to reach these views from here.
        backView.setOnClickListener(null);
        backView = null;
        horizontalLayoutView.setOnClickListener(null);
        horizontalLayoutView = null;
        verticalLayoutView.setOnClickListener(null);
        verticalLayoutView = null;

        // Clearing target last ensures the guard above trips only after every field and listener
        // has been released.
        this.target = null;
    }
}
