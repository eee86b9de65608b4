/*
 * Hosts the music search screen. onCreate lays out the page, turns the status bar black, reads the
 * routed pageFrom value and then fills the container with a MusicSearchFragment built from that
 * value.
 */
package com.bytedance.ad.videotool.video.view.music.search;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.utils.YPStatusBarUtil;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.view.music.fragment.search.MusicSearchFragment;

@Route(path = "/video/view/activity/MusicSearchActivity")
public class MusicSearchActivity extends BaseActivity {

    @Autowired(name = "pageFrom")
    String pageFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_search);
        YPStatusBarUtil.setStatusBarColor(this, Color.BLACK);
        // Injection has to come before showFragment, because newInstance reads pageFrom; called
        // later, the fragment would always get the "" default.
        ARouter.getInstance().inject(this);

        showFragment();
    }

    private void showFragment(){
        MusicSearchFragment musicSearchFragment = MusicSearchFragment.newInstance(pageFrom);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.activity_music_search_containerLayout, musicSearchFragment);
        // Allowing state loss lets the commit go through even after the activity's state has been
        // saved, but then the fragment may be missing after a restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

}
