/*
 * Shows the user's works as two swipeable tabs, drafts and pushed videos, linked to a tab strip.
 * ARouter injection fills `pageFrom` and `tabIndex` from the intent before `initViews` runs, so
 * the initial page can be selected. Both child fragments receive `tabCountListener`, and it
 * rewrites a tab's title with a count on the UI thread. Back navigation depends on `pageFrom`: it
 * reopens the main screen on one tab for two callers and otherwise just finishes. Page views and
 * tab switches are reported through `UILog`.
 */
package com.bytedance.ad.videotool.user.view.works;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.adapter.YPFragmentPagerAdapter;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.widget.tablayout.YPTabLayout;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.user.R2;
import com.bytedance.ad.videotool.user.view.aweme.PushedVideoFragment;
import com.bytedance.ad.videotool.user.view.draft.DraftFragment;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPStatusBarUtil;

@Route(path = "/user/view/activity/MineWorksActivity")
public class MineWorksActivity extends BaseActivity {

    @BindView(R2.id.activity_mine_works_tabLayout)
    YPTabLayout tabLayout;

    @BindView(R2.id.activity_mine_works_viewpager)
    ViewPager viewpager;

    /**
     * Written directly by the ARouter injector from the `page_from` extra, so it must stay public.
     * `onBackPressed` reads it to decide where to go.
     */
    public String pageFrom;

    /**
     * Comes from the `tab_index` extra and is the page shown first, applied by `setCurrentItem` in
     * `initViews`.
     */
    public int tabIndex;

    YPFragmentPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_works);
        YPStatusBarUtil.setStatusBar(this, Color.WHITE, false, true);
        ButterKnife.bind(this);
        // Must run before `initViews`, otherwise `tabIndex` would still be 0 when the pager picks
        // its first page.
        ARouter.getInstance().inject(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reported on every resume, so the event fires again each time the user returns to this
        // screen.
        UILog.create("ad_work_page_show").build().report();
    }

    /**
     * Fragments report their item counts through this listener, under a key naming their list. The
     * title is then updated on the UI thread.
     */
    OnTabCountChangeListener tabCountListener = new OnTabCountChangeListener() {
        @Override
        public void onTabCountChanged(final String drafts_video, final long size) {
            // `tabLayout` is null before binding and after unbinding, so a late callback does
            // nothing.
            if (tabLayout == null) {
                return;
            }

            // The update is posted to the tab layout's queue, so it runs on the UI thread.
            // `isActive()` is checked inside the runnable because the activity's state may have
            // changed by the time the runnable executes.
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActive()) {
                        return;
                    } else if (TextUtils.isEmpty(drafts_video)) {
                        return;
                    }
                    String title = null;
                    int index = 0;

                    // The key selects the tab: `mine_drafts` goes to tab 0 with the all-videos
                    // label, and `mine_clouds_video` goes to tab 1 with the pushed label. Both
                    // indices match the adapter positions.
                    switch (drafts_video) {
                        case "mine_drafts":
                            title = SystemUtils.getString(R.string.all_video) + " ";
                            index = 0;
                            break;
                        case "mine_clouds_video":
                            title = SystemUtils.getString(R.string.pushed) + " ";
                            index = 1;
                            break;
                    }

                    String value = "";
                    // Caps the displayed count. For example, a size of 42 gives the title, a space
                    // and "42", while 1000 gives the title, a space and "999+".
                    if (size <= 999) {
                        value = title + size;
                    } else {
                        value = title + "999+";
                    }

                    YPTabLayout.Tab tab = tabLayout.getTabAt(index);
                    if (tab != null) {
                        tab.setText(value);
                    }
                }
            });
        }
    };

    private void initViews() {
        tabLayout.setIndictorWidth(18);

        // The adapter always has exactly two pages. Position 0 is drafts and position 1 is pushed
        // videos, the same order used by the tab-count keys and `onPageSelected`.
        pagerAdapter = new YPFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return DraftFragment.newInstance(tabCountListener);
                    case 1:
                        return PushedVideoFragment.newInstance(tabCountListener);
                }
                return null;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0:
                        return SystemUtils.getString(R.string.all_video);
                    case 1:
                        return SystemUtils.getString(R.string.pushed);
                }
                return null;
            }

        };

        viewpager.setAdapter(pagerAdapter);

        // Only `onPageSelected` is used; it reports which tab the user switched to.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    UILog.create("ad_me_draft_box_tab").build().report();
                } else if (position == 1) {
                    UILog.create("ad_me_upload_tab").build().report();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Called after `setAdapter`, so the tabs take their labels from `getPageTitle`.
        tabLayout.setupWithViewPager(viewpager);

        // `ViewPager` clamps an out-of-range index into `0..1`.
        viewpager.setCurrentItem(tabIndex);
    }

    @OnClick(R2.id.activity_mine_works_backIV)
    public void onClick(View v) {
        // The back icon follows the same path as the system back key.
        if (v.getId() == R.id.activity_mine_works_backIV) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened from `VideoEdit` or `MicroFilm`, it opens the main activity
        // on tab 3 before finishing. In every case it calls `finish` rather than
        // `super.onBackPressed`.
        if ("VideoEdit".equals(pageFrom) || "MicroFilm".equals(pageFrom)) {
            ARouter.getInstance().build("/app/view/activity/MainActivity").withInt("tabindex", 3).navigation();
        }
        finish();
    }

    /**
     * `drafts_video` is the key naming which list changed, and `size` is its item count.
     */
    public interface OnTabCountChangeListener {
        void onTabCountChanged(String drafts_video, long size);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
