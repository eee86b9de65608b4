/*
 * Lets the user change their nickname: the field is prefilled from the stored UserModel, the
 * finish button sends a changed, non-empty value through ModifyNickPresenter, and the presenter
 * answers through showModifySuccess or showModifyError. A waiting view is shown before each
 * request and hidden by whichever callback arrives. On success the returned advertiser data
 * replaces the stored UserModel and the screen closes.
 */
package com.bytedance.ad.videotool.user.view.personal.nick;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.model.response.AdvertiserResModel;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.sp.model.UserModel;
import com.bytedance.ad.videotool.base.widget.toast.CustomToast;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.user.R2;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPStatusBarUtil;

@Route(path = "/user/view/activity/ModifyNickActivity")
public class ModifyNickActivity extends BaseActivity implements ModifyNickContract.View {

    @BindView(R2.id.activity_modify_nick_backIV) ImageView backIV;
    @BindView(R2.id.activity_modify_nick_finishTV) TextView finishTV;
    @BindView(R2.id.activity_modify_nick_editText) EditText editText;
    @BindView(R2.id.activity_modify_nick_deleteIV) ImageView deleteIV;

    private ModifyNickContract.Presenter presenter;

    private String currentNick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nick);
        // Binding needs the layout set just above, and initData below uses the bound editText, so
        // these calls must stay in this order.
        ButterKnife.bind(this);
        YPStatusBarUtil.setStatusBar(this, Color.WHITE, false, true);
        initData();
    }

    private void initData() {
        UserModel userModel = UserSp.getInstance().getUserModel();
        // currentNick is set only when a non-empty stored name exists; otherwise it stays null and
        // any non-empty input counts as a change.
        if (userModel != null && userModel.appUserInfoModel != null && !TextUtils.isEmpty(userModel.appUserInfoModel.name)) {
            editText.setText(userModel.appUserInfoModel.name);
            currentNick = userModel.appUserInfoModel.name;
        }
        editText.requestFocus();
        // keyListener is a field initializer, so it already exists by the time onCreate reaches
        // this line.
        editText.setOnKeyListener(keyListener);
        presenter = new ModifyNickPresenter(this);
    }

    @OnClick({R2.id.activity_modify_nick_backIV, R2.id.activity_modify_nick_finishTV, R2.id.activity_modify_nick_deleteIV})
    public void onClick(View view) {

        int i = view.getId();

        if (i == R.id.activity_modify_nick_backIV) {
            finish();
        } else if (i == R.id.activity_modify_nick_finishTV) {
            String nickName = editText.getText().toString();
            // Nothing is sent when the text is empty or equal to the stored name; for example,
            // stored "abc" and input "abc" only shows the hint toast.
            if (TextUtils.isEmpty(nickName) || nickName.equals(currentNick)) {
                SystemUtils.showToast(SystemUtils.getString(R.string.input_new_nick));
                return;
            }
            // The waiting view stays up until showModifySuccess or showModifyError hides it.
            showWaitingView();
            presenter.modifyNick(nickName);
        } else if (i == R.id.activity_modify_nick_deleteIV) {
            editText.setText(null);
        }

        editText.setOnKeyListener(keyListener);
    }

    // Hides the soft keyboard when enter is pressed
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the ENTER key-down is consumed (returning true), which keeps the EditText from
            // handling it; the matching key-up and every other key return false and are handled
            // normally.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                return true;
            }
            return false;
        }
    };


    @Override
    public void showModifySuccess(AdvertiserResModel resModel) {
        if(!isContentViewSet()){
            return;
        }
        // The waiting view is hidden before the null check, so a null response still clears it but
        // leaves the stored user and the screen as they were.
        hideWaitingView();
        if (resModel == null) {
            return;
        }

        UserModel uModel = UserSp.getInstance().getUserModel();
        UserModel temp = resModel.toUserModel();
        // ttUserJson is copied from the previously stored model onto the new one before the new
        // one replaces it; with no stored model, temp keeps whatever toUserModel set.
        if (uModel != null) {
            temp.ttUserJson = uModel.ttUserJson;
        }
        UserSp.getInstance().setUserModel(temp);

        CustomToast.create(this,R.layout.view_toast_modify_success).show();

        finish();
    }

    @Override
    public void showModifyError(String msg) {
        if(!isContentViewSet()){
            return;
        }
        hideWaitingView();
        SystemUtils.showToast(msg);
    }
}
