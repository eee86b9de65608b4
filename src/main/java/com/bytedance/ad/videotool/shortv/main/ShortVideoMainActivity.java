/*
 * Hosts the short-video screen for one industry category. onCreate sets the layout and status bar
 * colour, binds views, lets ARouter inject categoryModel from the intent, then places a
 * ShortVideoFragment for that category in the container. onResume reports a show event each time
 * the screen comes back to the foreground. Without a category, neither the fragment nor the event
 * happens.
 */
package com.bytedance.ad.videotool.shortv.main;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.shortv.fragment.ShortVideoFragment;
import com.bytedance.ad.videotool.shortv.model.ShortVideoCategoryModel;
import com.bytedance.ad.videotool.utils.YPStatusBarUtil;

@Route(path = "/shortv/view/activity/ShortVideoMainActivity")
public class ShortVideoMainActivity extends BaseActivity {

    @BindView(R.id.containerLayout)
    FrameLayout containerLayout;

    /**
     * Filled by ARouter injection in onCreate; stays null when the intent carries no category that
     * can be parsed.
     */
    ShortVideoCategoryModel categoryModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.bytedance.ad.videotool.shortv.R.layout.activity_short_video_main);
        YPStatusBarUtil.setStatusBarColor(this, Color.parseColor("#19191C"));
        // Needs the content view set above, so that the bound views exist.
        ButterKnife.bind(this);
        // Must run before loadFragment, which reads the injected categoryModel.
        ARouter.getInstance().inject(this);
        loadFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //短视频主页展示
        if (categoryModel != null) {
            // Sent on every resume, not only the first, and tagged with the category's
            // industry_id.
            UILog.builder("ad_shot_video_show").put("theme_id", categoryModel.industry_id).report().send();
        }
    }

    private void loadFragment() {
        if (categoryModel == null) {
            return;
        }
        ShortVideoFragment shortVideoFragment = ShortVideoFragment.newInstance(categoryModel);
        if (shortVideoFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(com.bytedance.ad.videotool.shortv.R.id.activity_short_video_main_containerLayout, shortVideoFragment);
            // Allowing state loss avoids an exception if the activity state was already saved. On
            // recreation, replace swaps out any restored fragment in the container.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

}
