/*
 * Hosts the used-music list: onCreate places a new LocalMusicFragment in the container, each
 * resume reports a show event, and the back icon closes the screen.
 */
package com.bytedance.ad.videotool.user.view.music;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.user.R2;
import com.bytedance.ad.videotool.utils.YPStatusBarUtil;

@Route(path = "/user/view/activity/MineMusicActivity")
public class MineMusicActivity extends AppCompatActivity {
  @BindView(R2.id.activity_mine_music_backIV)
  ImageView backIV;
  @BindView(R2.id.activity_mine_music_containerLayout)
  FrameLayout containerLayout;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mine_music);
    ButterKnife.bind(this);
    YPStatusBarUtil.setStatusBarColor(this, Color.WHITE, false, true);

    showLocalMusicFragment();
  }

  /**
   * replace swaps out any fragment already in the container, so when onCreate runs again after
   * recreation, a fresh fragment takes the place of one restored by the fragment manager.
   */
  private void showLocalMusicFragment() {
    LocalMusicFragment localMusicFragment = LocalMusicFragment.newInstance();
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragmentTransaction.replace(R.id.activity_mine_music_containerLayout, localMusicFragment);
    // Unlike commit, this does not throw if the activity state has already been saved; the
    // transaction can then be lost on restore.
    fragmentTransaction.commitAllowingStateLoss();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reported on every resume, including returns from other screens, not only on first show.
    UILog.builder("ad_my_music_show").build().report();
  }

  @OnClick({R2.id.activity_mine_music_backIV})
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.activity_mine_music_backIV) {
      finish();
    }
  }
}
