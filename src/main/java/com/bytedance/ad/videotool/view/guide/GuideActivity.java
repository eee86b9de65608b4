/*
 * Onboarding screen with three fragment pages in a ViewPager and three indicator views below them.
 * The indicator for the current page is marked selected and widened to 18dp, and the others are
 * deselected and set to 6dp. onCreate binds the views, fills the indicator list in page order,
 * makes the status bar transparent, then wires the pager.
 */
package com.bytedance.ad.videotool.view.guide;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.adapter.YPFragmentPagerAdapter;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.utils.YPStatusBarUtil;
import com.bytedance.ad.videotool.view.guide.fragment.Guide1Fragment;
import com.bytedance.ad.videotool.view.guide.fragment.Guide2Fragment;
import com.bytedance.ad.videotool.view.guide.fragment.Guide3Fragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/view/activity/GuideActivity")
public class GuideActivity extends BaseActivity {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.view3)
    View view3;
    /**
     * Index i must match pager position i, because onPageSelected reads this list by position; it
     * needs as many entries as getCount returns.
     */
    private final List<View> indicatorViews = new ArrayList<>();
    YPFragmentPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind so the list holds the bound views rather than nulls.
        indicatorViews.add(view1);
        indicatorViews.add(view2);
        indicatorViews.add(view3);
        YPStatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT, true, false);
        setupViewPager();
    }

    private void setupViewPager() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // Resets every other indicator to the narrow state before the chosen one is
                // widened.
                for (int i = 0; i < indicatorViews.size(); i++) {
                    if (i != position) {
                        indicatorViews.get(i).setSelected(false);
                        setViewWidth(DimenUtils.dpToPx(6), indicatorViews.get(i));
                    }
                }

                indicatorViews.get(position).setSelected(true);

                setViewWidth(DimenUtils.dpToPx(18), indicatorViews.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pagerAdapter = new YPFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return Guide1Fragment.newInstance();
                    case 1:
                        return Guide2Fragment.newInstance();
                    case 2:
                        return Guide3Fragment.newInstance();
                }
                // Reached only for positions outside 0 to 2, which the pager doesn't request while
                // getCount is 3.
                return null;
            }

            @Override
            public int getCount() {
                return 3;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // onPageSelected is not called for the initial page, so the first indicator gets its
        // selected state and 18dp width here.
        view1.setSelected(true);

        setViewWidth(DimenUtils.dpToPx(18), view1);


    }

    private void setViewWidth(int width, View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Views without layout params keep their size; setLayoutParams is what makes the changed
        // width trigger a new layout.
        if (layoutParams != null) {
            layoutParams.width = width;
            view.setLayoutParams(layoutParams);
        }
    }

}
