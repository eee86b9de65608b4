/*
 * A vertical placeholder of icon, one-line message and login button that switches between empty,
 * loading, login and error states, each with its own icon size and message spacing. The error
 * states set errorState, and while it holds, touches on the layout or on the parent it had at that
 * moment call the retry listener. The other show methods and any setVisibility(GONE) clear
 * errorState, so retries stop once the content is replaced or hidden. The login button appears
 * only in the login state and opens the login screen through ARouter.
 */
package com.bytedance.ad.videotool.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.utils.SystemUtils;

/**
 * 提供缺省的无数据、网络错误、加载中和登录提示
 */

public class ReminderLayout extends LinearLayout {

    private TextView messageView;
    private ImageView iconView;
    private TextView loginButton;

    /**
     * Drives retries: true only after showNetError or showErrorMessage, and read by both
     * onTouchEvent and the touch listener those methods put on the parent.
     */
    private boolean errorState = false;

    public ReminderLayout(Context context) {
        this(context, null);
    }

    public ReminderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReminderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        this.setOrientation(VERTICAL);

        // 状态图标
        LayoutParams iconParams = new LayoutParams(DimenUtils.dpToPx(81), DimenUtils.dpToPx(76));
        iconView = new ImageView(getContext());
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        iconView.setLayoutParams(iconParams);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.addView(iconView);

        // 提示信息
        messageView = new TextView(getContext());
        LayoutParams messageParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = DimenUtils.dpToPx(10);
        messageView.setLayoutParams(messageParams);
        messageView.setTextSize(12);
        messageView.setTextColor(Color.parseColor("#666666"));
        messageView.setGravity(Gravity.CENTER);
        messageView.setSingleLine();
        messageView.setPadding(0, 0, 0, 0);
        this.addView(messageView);

        // 登录按钮
        loginButton = new TextView(getContext());
        LayoutParams loginParams = new LayoutParams(DimenUtils.dpToPx(110), DimenUtils.dpToPx(40));
        loginParams.topMargin = DimenUtils.dpToPx(16);
        loginParams.gravity = Gravity.CENTER_HORIZONTAL;
        loginButton.setLayoutParams(loginParams);
        loginButton.setTextSize(14);
        loginButton.setTextColor(Color.WHITE);
        loginButton.setGravity(Gravity.CENTER);
        loginButton.setSingleLine();
        loginButton.setText(SystemUtils.getString(R.string.login));
        loginButton.setBackgroundResource(R.drawable.view_reminder_layout_login_btn_bg);
        loginButton.setPadding(0, 0, 0, 0);
        this.addView(loginButton);
        loginButton.setVisibility(GONE);
        // loginClickListener is a field initializer, which Java runs after super() returns and
        // before this constructor calls initViews, so it is already set here.
        loginButton.setOnClickListener(loginClickListener);
    }

    public void showEmpty(String text) {
        errorState = false;

        LayoutParams layoutParams = (LayoutParams) iconView.getLayoutParams();
        layoutParams.width = DimenUtils.dpToPx(85);
        layoutParams.height = DimenUtils.dpToPx(60);
        // setLayoutParams requests a layout of this container, which also picks up the margin
        // edited in place on messageView's params right after.
        iconView.setLayoutParams(layoutParams);
        iconView.setImageResource(R.drawable.view_reminder_no_data_icon);
        ((LayoutParams) messageView.getLayoutParams()).topMargin = DimenUtils.dpToPx(17);
        messageView.setText(text);
        loginButton.setVisibility(GONE);
    }

    public void showNetError() {
        errorState = true;

        LayoutParams layoutParams = (LayoutParams) iconView.getLayoutParams();
        layoutParams.width = DimenUtils.dpToPx(81);
        layoutParams.height = DimenUtils.dpToPx(76);
        iconView.setLayoutParams(layoutParams);
        iconView.setImageResource(R.drawable.view_reminder_net_fail_icon);
        ((LayoutParams) messageView.getLayoutParams()).topMargin = DimenUtils.dpToPx(4);
        messageView.setText(SystemUtils.getString(R.string.load_fail_retry));
        loginButton.setVisibility(GONE);
        // The listener is installed only if a parent View exists now, and it replaces any touch
        // listener that parent had. It stays on the parent after the state changes, but returns
        // false once errorState is false, so the parent's normal touch handling goes on.
        if (getParent() instanceof View) {
            ((View) getParent()).setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (errorState && retryListener != null) {
                        // onRetry runs on each touch event handed to this listener in the error
                        // state, not only on a completed tap.
                        retryListener.onRetry();
                    }
                    return errorState;
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In the error state every event reaching the layout, down, move and up alike, triggers a
        // retry and is consumed; otherwise LinearLayout's default handling applies.
        if (errorState && retryListener != null) {
            retryListener.onRetry();
            return errorState;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Same as showNetError except the message text comes from the caller.
     */
    public void showErrorMessage(String message) {
        errorState = true;

        LayoutParams layoutParams = (LayoutParams) iconView.getLayoutParams();
        layoutParams.width = DimenUtils.dpToPx(81);
        layoutParams.height = DimenUtils.dpToPx(76);
        iconView.setLayoutParams(layoutParams);
        iconView.setImageResource(R.drawable.view_reminder_net_fail_icon);
        ((LayoutParams) messageView.getLayoutParams()).topMargin = DimenUtils.dpToPx(4);
        messageView.setText(message);
        loginButton.setVisibility(GONE);
        // As in showNetError, each call sets a new listener on the current parent, replacing the
        // earlier one there.
        if (getParent() instanceof View) {
            ((View) getParent()).setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (errorState && retryListener != null) {
                        retryListener.onRetry();
                    }
                    return errorState;
                }
            });
        }
    }

    /**
     * Shows the layout again after hide(), in the error state with the given message.
     */
    public void showError(String message) {
        // VISIBLE leaves errorState untouched; showErrorMessage then sets it true.
        setVisibility(VISIBLE);
        showErrorMessage(message);
    }

    /**
     * Hides the layout; like any GONE, this ends the error state and its retries.
     */
    public void hide() {
        setVisibility(GONE);
    }

    public void showLoading() {
        // Clearing errorState stops retries during loading; a parent listener installed earlier
        // may still be attached but now returns false.
        errorState = false;

        LayoutParams layoutParams = (LayoutParams) iconView.getLayoutParams();
        layoutParams.width = DimenUtils.dpToPx(80);
        layoutParams.height = DimenUtils.dpToPx(55);
        iconView.setLayoutParams(layoutParams);
        iconView.setImageResource(R.drawable.view_reminder_net_loading_icon);
        ((LayoutParams) messageView.getLayoutParams()).topMargin = DimenUtils.dpToPx(15);
        messageView.setText(R.string.is_loading);
        loginButton.setVisibility(GONE);
    }

    public void showLogin(String text) {
        errorState = false;

        LayoutParams layoutParams = (LayoutParams) iconView.getLayoutParams();
        layoutParams.width = DimenUtils.dpToPx(83);
        layoutParams.height = DimenUtils.dpToPx(71);
        iconView.setLayoutParams(layoutParams);
        iconView.setImageResource(R.drawable.view_reminder_net_login_icon);
        ((LayoutParams) messageView.getLayoutParams()).topMargin = DimenUtils.dpToPx(16);
        messageView.setText(text);
        // This is the only state that shows the login button; every other show method hides it
        // again.
        loginButton.setVisibility(VISIBLE);
    }

    /**
     * Null until setOnNetRetryListener is called; both retry paths check for null, so an error
     * state without a listener only shows the message.
     */
    private OnNetRetryListener retryListener;

    public void setOnNetRetryListener(OnNetRetryListener listener) {
        retryListener = listener;
    }

    public interface OnNetRetryListener {
        void onRetry();
    }

    /**
     * Package-private field; on tap, ARouter resolves the path string to the login screen and
     * navigates there.
     */
    OnClickListener loginClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ARouter.getInstance()
                    .build("/app/view/activity/LoginActivity")
                    .navigation();
        }
    };

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only GONE clears errorState; INVISIBLE keeps it as it was.
        if (visibility == GONE) {
            errorState = false;
        }
    }
}
