/*
 * Shows the signed-in user's avatar and nickname from the stored user model, and sends taps to the
 * screens that change them. Views are bound once in onCreate, but loadUserInfo runs on every
 * onResume, so a model saved by an editing screen shows up when the user returns here. Taps on the
 * avatar or its modify icon open the VideoRecordPermissionActivity route, passing the head-editing
 * route as its RouterPath extra. Taps on the nickname or its icon open the nickname editor route
 * directly.
 */
package com.bytedance.ad.videotool.user.view.personal;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.config.FrescoUtils;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.sp.model.UserModel;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.user.R2;
import com.bytedance.ad.videotool.utils.YPStatusBarUtil;
import com.facebook.drawee.view.SimpleDraweeView;

@Route(path = "/user/view/activity/PersonalActivity")
public class PersonalActivity extends BaseActivity {

    @BindView(R2.id.activity_personal_backIV)
    ImageView backIV;
    @BindView(R2.id.activity_personal_headIV)
    SimpleDraweeView headIV;
    @BindView(R2.id.activity_personal_headModifyIV)
    ImageView headModifyIV;
    @BindView(R2.id.activity_personal_nicknameTV)
    TextView nicknameTV;
    @BindView(R2.id.activity_personal_nicknameModifyIV)
    ImageView nicknameModifyIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        // Binding must come after setContentView, because the binder looks up the views in the
        // layout that was just inflated.
        ButterKnife.bind(this);
        YPStatusBarUtil.setStatusBar(this, Color.WHITE, false, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the screen after ModifyHeadActivity
        // saves a new user model to UserSp and finishes.
        loadUserInfo();
    }

    private void loadUserInfo() {
        UserModel userModel = UserSp.getInstance().getUserModel();
        // If no model or no app user info is stored, both views keep whatever the layout set.
        if (userModel != null && userModel.appUserInfoModel != null) {
            // An empty name leaves the current text unchanged rather than blanking it.
            if (!TextUtils.isEmpty(userModel.appUserInfoModel.name)) {
                nicknameTV.setText(userModel.appUserInfoModel.name);
            }
            if (!TextUtils.isEmpty(userModel.appUserInfoModel.avatar_url)) {
                Uri headUri = Uri.parse(userModel.appUserInfoModel.avatar_url);
                // The image is requested at 120 by 120, smaller than the 480 by 480 that the head
                // editor asks for.
                FrescoUtils.loadImage(headIV, headUri, 120, 120);
            } else {
                Uri headUri = Uri.parse("res://" + getApplication().getPackageName() + "/" + R.drawable.ic_launcher);
                headIV.setImageURI(headUri);
            }
        }
    }

    /**
     * The same five views are listed here by R2 id and compared below by R id, so both sets of ids
     * must name the same views for a branch to match.
     */
    @OnClick({R2.id.activity_personal_backIV, R2.id.activity_personal_headIV,
            R2.id.activity_personal_headModifyIV, R2.id.activity_personal_nicknameModifyIV,
            R2.id.activity_personal_nicknameTV})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_personal_backIV) {
            finish();
        } else if (id == R.id.activity_personal_headIV || id == R.id.activity_personal_headModifyIV) {
            // Avatar edits do not open ModifyHeadActivity directly; the route to it is passed
            // along as the RouterPath extra.
            ARouter.getInstance().build("/video/view/activity/VideoRecordPermissionActivity")
                    .withString("RouterPath", "/user/view/activity/ModifyHeadActivity")
                    .navigation();
        } else if (id == R.id.activity_personal_nicknameTV || id == R.id.activity_personal_nicknameModifyIV) {
            ARouter.getInstance().build("/user/view/activity/ModifyNickActivity").navigation();
        }
    }

}
