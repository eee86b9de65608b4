/*
 * ButterKnife binds MediaSelect1Activity's views to its fields and its click handler. The camera
 * layout and the close icon get debounced listeners that forward to target.onClick. The camera
 * icon, loading view, tab layout, view pager, container and selected layout are only looked up and
 * cast. unbind clears the seven activity fields, removes the two listeners and then drops the
 * target. After that, any later unbind throws.
 */
package com.bytedance.ad.videotool.video.view.media.select.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.widget.DYLoadingView;
import com.bytedance.ad.videotool.base.widget.tablayout.YPTabLayout;
import com.bytedance.ad.videotool.video.R;

public class MediaSelect1Activity_ViewBinding<T extends MediaSelect1Activity> implements Unbinder {
    protected T target;

    private View cameraLayoutView;
    private View closeView;

    @UiThread
    public MediaSelect1Activity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The camera layout is both a field and a click source, so its view is kept in
        // cameraLayoutView for listener removal.
        view = Utils.findRequiredView(source, R.id.activity_media_select_cameraLayout, "field 'cameraLayout' and method 'onClick'");
        target.cameraLayout = Utils.castView(view, R.id.activity_media_select_cameraLayout, "field 'cameraLayout'", FrameLayout.class);
        cameraLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These lookups install no listener, so the binding keeps no reference of its own for them
        // and unbind only nulls the fields.
        target.cameraIv = Utils.findRequiredViewAsType(source, R.id.activity_media_camera_iv, "field 'cameraIv'", ImageView.class);
        target.dyLoadingView = Utils.findRequiredViewAsType(source, R.id.dyLoadingView, "field 'dyLoadingView'", DYLoadingView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", YPTabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.containerLayout = Utils.findRequiredViewAsType(source, R.id.activity_media_select_containerLayout, "field 'containerLayout'", FrameLayout.class);
        target.selectedLayout = Utils.findRequiredViewAsType(source, R.id.activity_media_select_selectedLayout, "field 'selectedLayout'", FrameLayout.class);
        // The close icon has no field in the activity, and its description names only the method.
        // closeView is the sole reference, and unbind needs it to detach the listener.
        view = Utils.findRequiredView(source, R.id.activity_media_select_closeIV, "method 'onClick'");
        closeView = view;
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
        // The null target shows unbind has already run, and a second call fails instead of hitting
        // the nulled view references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cameraLayout = null;
        target.cameraIv = null;
        target.dyLoadingView = null;
        target.tabLayout = null;
        target.viewpager = null;
        target.containerLayout = null;
        target.selectedLayout = null;

        // Only the two views that received listeners are detached here, matching the two click
        // sources set in the constructor.
        cameraLayoutView.setOnClickListener(null);
        cameraLayoutView = null;
        closeView.setOnClickListener(null);
        closeView = null;

        this.target = null;
    }
}
