/*
 * Binds `MineWorksActivity`'s tab layout and view pager from `source` into its fields and sends
 * back-icon clicks to its `onClick`. The back view is kept so `unbind` can remove the listener.
 * `unbind` nulls everything and throws if it is called a second time.
 */
package com.bytedance.ad.videotool.user.view.works;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.widget.tablayout.YPTabLayout;
import com.bytedance.ad.videotool.user.R;

public class MineWorksActivity_ViewBinding<T extends MineWorksActivity> implements Unbinder {
    protected T target;

    private View backView;

    @UiThread
    public MineWorksActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // `findRequiredViewAsType` throws when the id is missing or the view has another type, so
        // layout mismatches fail at bind time.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.activity_mine_works_tabLayout, "field 'tabLayout'", YPTabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.activity_mine_works_viewpager, "field 'viewpager'", ViewPager.class);
        View view;
        view = Utils.findRequiredView(source, R.id.activity_mine_works_backIV, "method 'onClick'");
        backView = view;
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
        // A null `target` means `unbind` already ran, so a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tabLayout = null;
        target.viewpager = null;

        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
