/*
 * Connects ChooseMusicActivity's bound fields and its click handler to views found in the given
 * source view, and undoes that in unbind. The close view and the search view both forward clicks
 * to the activity's onClick. The binding keeps references to those two views so their listeners
 * can be removed later.
 */
package com.bytedance.ad.videotool.video.view.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.widget.tablayout.YPTabLayout;
import com.bytedance.ad.videotool.video.R;

public class ChooseMusicActivity_ViewBinding<T extends ChooseMusicActivity> implements Unbinder {

    protected T target;

    private View closeView;

    private View searchView;

    @UiThread
    public ChooseMusicActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The description string appears only in the error raised when the id is missing from the
        // layout; the close view serves both the cancelBtn field and the click handler.
        View closeIV = Utils.findRequiredView(source, R.id.activity_choose_music_closeIV, "field 'cancelBtn' and method 'onClick'");
        target.cancelBtn = Utils.castView(closeIV, R.id.activity_choose_music_closeIV, "field 'cancelBtn'", ImageView.class);
        closeView = closeIV;
        // ButterKnife's DebouncingOnClickListener ignores further clicks until it re-enables on
        // the next main-thread pass, so a quick double tap reaches onClick once.
        closeIV.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_choose_music_categoryRecyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.activity_choose_music_tabLayout, "field 'tabLayout'", YPTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_choose_music_viewPager, "field 'viewPager'", ViewPager.class);

        searchView = Utils.findRequiredView(source, R.id.activity_choose_music_searchIV, "method 'onClick'");
        searchView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (null == target) {
            // A second unbind call fails here, because the first call set target to null at its
            // end.
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.cancelBtn = null;
        target.recyclerView = null;
        target.tabLayout = null;
        target.viewPager = null;

        // Removing the listeners drops their references to target, which the anonymous listener
        // classes captured.
        closeView.setOnClickListener(null);
        closeView = null;

        searchView.setOnClickListener(null);
        searchView = null;

        this.target = null;
    }
}
