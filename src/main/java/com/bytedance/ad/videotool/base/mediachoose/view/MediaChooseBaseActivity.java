/*
 * Each call to initViewPager() rebuilds the page and title lists together and hands them to a
 * pager adapter, so a subclass must call it before any page can report a change. Pages reach the
 * shared selection through getSelectedMediaList(), and report a change through
 * onMediaSelectionChanged(). That method fans the change out to every attached page and then to
 * the subclass.
 */
package com.bytedance.ad.videotool.base.mediachoose.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.mediachoose.view.impl.ShortVChooseFragment;
import com.bytedance.ad.videotool.base.mediachoose.view.impl.VideoChooseFragment;
import com.bytedance.ad.videotool.base.widget.tablayout.YPTabLayout;
import com.ss.android.chooser.MediaManager;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity that picks media across tabbed pages: initViewPager() puts the local video page, the
 * local photo page (both VideoChooseFragment, by its route) and the recorded short-video scenes
 * (ShortVChooseFragment, drafts of type 2) in the pager under the tabs. All pages share
 * {@link #selectedMediaList}; after every change the pages redraw and onSelectionChanged() is
 * called.
 */
public abstract class MediaChooseBaseActivity extends BaseActivity {

    /**
     * The video and photo pages come from this one route and differ only in the MEDIA_TYPE extra.
     */
    private static final String VIDEO_CHOOSE_FRAGMENT = "/base/view/fragment/VideoChooseFragment";

    /**
     * A subclass may replace this list or set it to null; getSelectedMediaList() recreates an
     * empty one on the next read.
     */
    protected List<Object> selectedMediaList = new ArrayList<>();

    private final List<BaseMediaFragment> pages = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    /**
     * Never returns null, so pages and onSelectionChanged() can iterate without a null check.
     */
    List<Object> getSelectedMediaList() {
        if (selectedMediaList == null) {
            selectedMediaList = new ArrayList<>();
        }
        return selectedMediaList;
    }

    protected void initViewPager(ViewPager viewPager, YPTabLayout tabLayout) {
        // Both lists are cleared so that a second call does not append duplicate tabs; index i in
        // pages always matches index i in titles.
        pages.clear();
        titles.clear();
        // navigation() returns a plain Object. A route that does not resolve to a
        // BaseMediaFragment skips that page and its title, so the pager holds one to three tabs.
        // For example, if neither route resolves, only the scenes tab remains.
        Object videoPage = ARouter.getInstance().build(VIDEO_CHOOSE_FRAGMENT).navigation(this);
        if (videoPage instanceof BaseMediaFragment) {
            pages.add((BaseMediaFragment) videoPage);
            titles.add(getString(R.string.video));
        }
        Object photoPage = ARouter.getInstance().build(VIDEO_CHOOSE_FRAGMENT)
                .withInt(VideoChooseFragment.MEDIA_TYPE, MediaManager.MEDIA_TYPE_IMAGE).navigation(this);
        if (photoPage instanceof BaseMediaFragment) {
            pages.add((BaseMediaFragment) photoPage);
            titles.add(getString(R.string.mediachoose_photos));
        }
        pages.add(new ShortVChooseFragment());
        titles.add(getString(R.string.mediachoose_scenes));
        // The adapter reads the live lists by position, so getCount() and the titles follow
        // whatever initViewPager() last built.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // The tab bar is optional; without it the pager still swipes.
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * Called by a page after its selection changed.
     */
    void onMediaSelectionChanged() {
        // Pages not yet added to the activity are skipped, because their adapters and views may
        // not exist yet.
        for (BaseMediaFragment page : pages) {
            if (page.isAdded()) {
                page.notifyMediaChanged();
            }
        }
        // The subclass receives the getter's result, so it never gets null.
        onSelectionChanged(getSelectedMediaList());
    }

    public abstract void onSelectionChanged(List<Object> selectedList);
}
