/*
 * Lets the user type feedback and send it. Submit passes non-empty text to the FeedbackPresenter
 * made in onCreate and logs a click. The presenter answers through onSubmitSuccess, which shows a
 * success toast and closes the screen, or through showError, which toasts the message. Back closes
 * the screen, and Enter in the field only hides the keyboard.
 */
package com.bytedance.ad.videotool.user.view.feedback;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.widget.toast.CustomToast;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.user.R2;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPStatusBarUtil;

@Route(path = "/user/view/activity/FeedbackActivity")
public class FeedbackActivity extends BaseActivity implements FeedbackContract.View {
    @BindView(R2.id.activity_feedback_backIV)
    ImageView backIV;
    @BindView(R2.id.activity_feedback_editText)
    EditText editText;
    @BindView(R2.id.activity_feedback_submitTV)
    TextView submitTV;

    FeedbackContract.Presenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Every @BindView field stays null, and no click handler is attached, until this bind
        // runs.
        ButterKnife.bind(this);
        YPStatusBarUtil.setStatusBarColor(this, Color.WHITE, false, true);
        presenter = new FeedbackPresenter(this);
        editText.setOnKeyListener(keyListener);
    }

    //监听键盘完成按钮
    private View.OnKeyListener keyListener = (view, keyCode, event) -> {
        // Only Enter's key-down is consumed; other keys and the key-up return false, so the field
        // handles them normally.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            //隐藏软键盘
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
            return true;
        }
        return false;
    };

    /**
     * R2 ids are used in the annotation because they are compile-time constants in a library
     * module; the body compares against R ids for the same views.
     */
    @OnClick({R2.id.activity_feedback_backIV, R2.id.activity_feedback_submitTV})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_feedback_backIV) {
            finish();
        } else if (id == R.id.activity_feedback_submitTV) {
            String content = editText.getText().toString();
            // Whitespace-only text, such as three spaces, is not empty and is submitted.
            if (TextUtils.isEmpty(content)) {
                SystemUtils.showToast(SystemUtils.getString(R.string.please_input_feedback));
            } else {
                presenter.submitFeedback(content);

                // Reported when the request starts, before any reply, so failed submissions are
                // counted too.
                UILog.builder("ad_upload_advice_click").build().report();
            }
        }
    }

    @Override
    public void onSubmitSuccess(String msg) {
        // The server message is ignored in favour of a fixed toast layout.
        CustomToast.create(this, R.layout.view_toast_feedback_success).show();
        finish();
    }

    @Override
    public void showError(String msg) {
        SystemUtils.showToast(msg);
    }
}
