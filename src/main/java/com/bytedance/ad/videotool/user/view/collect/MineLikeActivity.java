/*
 * Shows a three-tab collection screen of articles, videos and music. onCreate sets the layout,
 * binds the views, sets a white status bar and builds a pager whose adapter creates each tab's
 * fragment by position. The tab layout is linked to the pager, so its tabs follow the adapter's
 * count and page titles. A show event is reported on every resume, and the back button closes the
 * screen.
 */
package com.bytedance.ad.videotool.user.view.collect;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.adapter.YPFragmentPagerAdapter;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.widget.tablayout.YPTabLayout;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.user.R2;
import com.bytedance.ad.videotool.user.view.collect.article.CollectArticleFragment;
import com.bytedance.ad.videotool.user.view.collect.video.CollectVideoFragment;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPStatusBarUtil;

/**
 * Registered under this router path, so other modules can open the screen by path instead of by
 * class reference.
 */
@Route(path = "/user/view/activity/MineLikeActivity")
public class MineLikeActivity extends AppCompatActivity {
    @BindView(R2.id.activity_mine_likes_backIV)
    ImageView backIV;
    @BindView(R2.id.activity_mine_like_tabLayout)
    YPTabLayout tabLayout;
    @BindView(R2.id.activity_mine_like_viewpager)
    ViewPager viewpager;

    private YPFragmentPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_like);
        // Binding must follow setContentView because it looks up views in the layout just set;
        // setupPager then depends on viewpager and tabLayout being bound.
        ButterKnife.bind(this);

        YPStatusBarUtil.setStatusBar(this, Color.WHITE, false, true);
        setupPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only on first creation, so coming back from another
        // screen reports the show event again.
        UILog.builder("ad_my_collection_show").report().report();
    }

    @OnClick({R2.id.activity_mine_likes_backIV})
    public void onClick(View view) {
        // Dispatches by view id; the back button is the only view registered for this handler, and
        // it closes the activity.
        if (view.getId() == R.id.activity_mine_likes_backIV) {
            finish();
        }
    }

    private void setupPager() {
        pagerAdapter = new YPFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The position order here must stay in step with getPageTitle and getCount: 0 is
                // articles, 1 is videos, 2 is music.
                switch (position) {
                    case 0:
                        return CollectArticleFragment.newInstance();
                    case 1:
                        return CollectVideoFragment.newInstance();
                    case 2:
                        // The music fragment is obtained by router path, so this module needs no
                        // compile-time reference to its class; the cast throws ClassCastException
                        // if the path resolves to an object that isn't a Fragment.
                        return (Fragment) ARouter.getInstance()
                                .build("/video/view/activity/CollectMusicListFragment")
                                .navigation();
                }
                // Not reached while getCount returns 3, since the pager only asks for positions 0
                // to 2.
                return null;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0:
                        return SystemUtils.getString(R.string.article);
                    case 1:
                        return SystemUtils.getString(R.string.video);
                    case 2:
                        return SystemUtils.getString(R.string.music);
                }
                return null;
            }

            @Override
            public int getCount() {
                return 3;
            }
        };

        viewpager.setAdapter(pagerAdapter);
        // Done after setAdapter, so the adapter is already in place when the tabs are linked to
        // the pager.
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.setIndictorWidth(18);
    }
}
