/*
 * Shows an about screen with the app icon and a version line, and closes or logs a value on taps.
 * onCreate sets the layout and the status bar, binds the views with ButterKnife, loads the
 * launcher icon into the drawee view and builds the version text. Clicks reach onClick through the
 * generated binding class.
 */
package com.bytedance.ad.videotool.user.view.about;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.user.R2;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPStatusBarUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.common.applog.AppLog;

@Route(path = "/user/view/activity/AboutAppActivity")
public class AboutAppActivity extends BaseActivity {

  @BindView(R2.id.activity_about_app_backTV)
  ImageView backTV;

  @BindView(R2.id.activity_about_app_versionTV)
  TextView versionTV;

  @BindView(R2.id.activity_about_app_appIconIV)
  SimpleDraweeView appIconIV;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about_app);
    YPStatusBarUtil.transparencyBar(this, Color.WHITE, false, true);

    // Must come after setContentView, because the views are looked up in the inflated layout;
    // before this call the bound fields are null.
    ButterKnife.bind(this);

    Uri mUri = Uri.parse("res://" + getPackageName() + "/"
        + R.drawable.ic_launcher);
    appIconIV.setImageURI(mUri);

    String versionInfo = SystemUtils.getAppName(this) + " v" + SystemUtils
        .getVersionName(this);
    // Example: app name "App", version name "1.2.0" and version code 120 give "App v1.2.0-120".
    String debugInfo = versionInfo + "-" + SystemUtils.getVersionCode(this);
    // Only in test mode, a second line with the value of AppLog.i() after a "Device Id" label is
    // appended.
    if (BaseConfig.testMode) {
      debugInfo = debugInfo + " \n  Device Id :" + AppLog.i();
    }
    versionTV.setText(debugInfo);

  }

  /**
   * Back and icon clicks share this handler, and the view id picks the action.
   */
  @OnClick({R2.id.activity_about_app_backTV, R2.id.activity_about_app_appIconIV})
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.activity_about_app_backTV) {
      finish();
    } else if (id == R.id.activity_about_app_appIconIV) {
      L.logInfo("AboutAppActivity", "deviceid = " + AppLog.i());
    }
  }
}
