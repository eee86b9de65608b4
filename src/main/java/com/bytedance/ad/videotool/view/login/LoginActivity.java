/*
 * Runs the login screen: once views are bound and routerPath is injected, initView builds the
 * agreement text, attaches one TextWatcher that keeps the login button's selected state current,
 * and prefills saved credentials. Taps go through onClick, where the login button validates the
 * email form and starts presenter.loginByEmail; a success callback hands the result to
 * presenter.loadAdvertiserInfo. The View methods showAdvertiserInfo and showError are where a
 * pending request's waiting view is hidden and the flow ends. The loginType field picks between
 * the phone and email forms and drives the captcha type, where captcha images go, and the button
 * rules. Requesting an SMS code starts a one-second countdown on countdownHandler, and further
 * requests are refused until it ends.
 */
package com.bytedance.ad.videotool.view.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.response.AdvertiserResModel;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.sp.model.UserModel;
import com.bytedance.ad.videotool.user.login.LoginContract;
import com.bytedance.ad.videotool.user.login.LoginPresenter;
import com.bytedance.ad.videotool.user.view.register.ImageCaptchaInputFragment;
import com.bytedance.ad.videotool.utils.EPaiStringUtils;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.EmailLoginQueryObj;
import com.bytedance.sdk.account.mobile.query.RefreshCaptchaQueryObj;
import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.EmailLoginQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.RefreshCaptchaCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;
import com.bytedance.sdk.account.user.IBDAccountUserEntity;
import com.leon.channel.helper.ChannelReaderUtil;
import com.ss.android.account.BDAccountUserEntity;

/**
 * 登录Activity
 */
@Route(path = "/app/view/activity/LoginActivity")
public class LoginActivity extends BaseActivity implements LoginContract.View {

    @BindView(R.id.activity_login_forgetPasswordTV)
    TextView forgetPasswordTV;

    @BindView(R.id.activity_login_phoneLayout)
    LinearLayout phoneLayout;
    @BindView(R.id.activity_login_emailLayout)
    LinearLayout emailLayout;

    @BindView(R.id.activity_login_loginBtn)
    Button loginBtn;

    @BindView(R.id.activity_login_logoIV)
    ImageView logoIV;

    // 手机登录相关
    @BindView(R.id.activity_login_phoneEditText)
    EditText phoneEditText;
    @BindView(R.id.activity_login_phone_captchaIV)
    ImageView phoneCaptchaIV;
    @BindView(R.id.activity_login_phone_captchaEditText)
    EditText phoneCaptchaEditText;
    @BindView(R.id.activity_login_phone_fetchSmsTV)
    TextView phoneFetSmsTV;
    @BindView(R.id.activity_login_phone_smsCodeEdit)
    EditText phoneSmsCodeEdit;

    @BindView(R.id.activity_login_phone_captchaLayout)
    FrameLayout phoneCaptchaLayout;
    @BindView(R.id.activity_login_phone_captchaRefreshIV)
    FrameLayout phoneCaptchaRefreshIV;
    @BindView(R.id.activity_login_phoneAgreeTV)
    TextView phoneAgreeTV;

    // Email登录相关
    @BindView(R.id.activity_login_emailEditText)
    EditText emailEditText;
    @BindView(R.id.activity_login_emailPasswordEditText)
    EditText emailPasswordEditText;
    @BindView(R.id.activity_login_email_captchaIV)
    ImageView emailCaptchaIV;
    @BindView(R.id.activity_login_email_refreshLayout)
    FrameLayout emailRefreshLayout;
    @BindView(R.id.activity_login_email_captchaEditText)
    EditText emailCaptchaEditText;
    @BindView(R.id.activity_login_emailAgreeTV)
    TextView emailAgreeTV;

    private LoginContract.Presenter presenter;

    // 2: 手机登录, 其他: Email登录
    private int loginType = 1;

    /**
     * Seconds left in the SMS-code countdown, read and reset only by countdownHandler; 60 is both
     * the starting value and the value restored after each run.
     */
    private int countdownSeconds = 60;

    /**
     * Set by the ARouter injector from the RouterPath extra; it is package-private so the
     * injector, in the same package, can assign it. When it is empty or null, login returns a
     * result instead of navigating.
     */
    String routerPath;

    /**
     * Uses the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates the activity. Each message is one tick: while countdownSeconds > 0 it decrements,
     * shows the remaining seconds and posts the next tick a second later; at 0 it restores the
     * label and resets to 60. Starting from 60, the label reads 59s on the first tick down to 0s,
     * and it is restored on the tick after that. The message's what and obj are ignored.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Once the content view is gone, no label is updated and no further tick is posted, so
            // the countdown stops.
            if (!isContentViewSet()) {
                return;
            }

            if (countdownSeconds > 0) {
                --countdownSeconds;
                phoneFetSmsTV.setText(countdownSeconds + "s");
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                // This literal must match the one checked in the fetch-SMS click case, which
                // treats any other label as a running countdown.
                phoneFetSmsTV.setText("获取验证码");
                countdownSeconds = 60;
            }
        }
    };

    /**
     * One watcher is shared by all six inputs, so any edit recomputes whether the login button is
     * selected, and onClick requires that before submitting.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateLoginButton();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must be set before ButterKnife can bind views, and injection
        // must fill routerPath before it is read; initView then relies on the bound views.
        setContentView(R.layout.activity_login1);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, so coming back from a screen opened here counts as another
        // page show.
        UILog.builder("ad_login_page_show").build().report();
    }

    private void initView() {
        // loginType starts at 1, so this opens the email form.
        switchLoginType(loginType);

        // Each string extends the previous one, so their lengths give the span bounds. With pieces
        // of 5, 6, 3 and 6 characters, the lengths are 5, 11, 14 and 20, and the blue, clickable
        // ranges are [5,11) and [14,20): the second and fourth pieces.
        String agreeStr1 = SystemUtils.getString(R.string.agree_reminder1);
        String agreeStr2 = agreeStr1 + SystemUtils.getString(R.string.agree_reminder2);
        String agreeStr3 = agreeStr2 + SystemUtils.getString(R.string.agree_reminder3);
        String agreeStr4 = agreeStr3 + SystemUtils.getString(R.string.agree_reminder4);
        SpannableStringBuilder ssb = new SpannableStringBuilder(agreeStr4);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#1491FD")), agreeStr1.length(), agreeStr2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#1491FD")), agreeStr3.length(), agreeStr4.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Opens the agreement page in the web view activity through ARouter.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/base/view/activity/WebViewActivity")
                    .withString("url", "https://pages.example/mobile/static-page/agreement").navigation();
            }

            // Because this override is empty, the default link colour and underline are never
            // applied; the ForegroundColorSpan supplies the only styling.
            @Override
            public void updateDrawState(TextPaint ds) {// 不使用默认的链接样式
            }

        };
        ssb.setSpan(clickableSpan1, agreeStr1.length(), agreeStr2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Same as the first span, but it opens the privacy page and covers the fourth piece.
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/base/view/activity/WebViewActivity")
                    .withString("url", "https://pages.example/mobile/static-page/privacy").navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {// 不使用默认的链接样式
            }

        };
        ssb.setSpan(clickableSpan2, agreeStr3.length(), agreeStr4.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The same builder goes to both agreement views, so the phone and email forms show
        // identical text.
        phoneAgreeTV.setText(ssb);
        emailAgreeTV.setText(ssb);

        // Without LinkMovementMethod, taps on these TextViews would not reach the ClickableSpans.
        phoneAgreeTV.setMovementMethod(LinkMovementMethod.getInstance());
        emailAgreeTV.setMovementMethod(LinkMovementMethod.getInstance());

        // The presenter must exist before any click or login path uses it.
        presenter = new LoginPresenter(this);

        // Listeners are attached before the prefill below, so the restored text also updates the
        // login button.
        phoneEditText.addTextChangedListener(inputWatcher);
        phoneCaptchaEditText.addTextChangedListener(inputWatcher);
        phoneSmsCodeEdit.addTextChangedListener(inputWatcher);
        emailEditText.addTextChangedListener(inputWatcher);
        emailCaptchaEditText.addTextChangedListener(inputWatcher);
        emailPasswordEditText.addTextChangedListener(inputWatcher);

        // A tap on the decor view, outside the inputs, hides the soft keyboard for the focused
        // view; if no view has focus, nothing is hidden.
        if (getWindow() != null && getWindow().getDecorView() != null) {
            getWindow().getDecorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    L.logInfo("LoginActivity", "onClick: hide input");
                    InputMethodManager imm = (InputMethodManager) LoginActivity.this.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                    //隐藏软键盘
                    if (imm.isActive()) {
                        View v = LoginActivity.this.getCurrentFocus();
                        if (v != null) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }
            });
        }

        // The saved password is restored only when a saved email exists; the phone field is set
        // regardless.
        if (UserSp.getInstance().getEmail() != null) {
            emailEditText.setText(UserSp.getInstance().getEmail());
            emailPasswordEditText.setText(UserSp.getInstance().getEmailPassword());
        }
        phoneEditText.setText(UserSp.getInstance().getPhone());
    }

    /**
     * State for the logo tap sequence: when the last counted tap happened and how many taps the
     * current run holds.
     */
    private long lastClickTime = 0;
    private int clickCount = 0;

    @OnClick({R.id.activity_login_backIV,
        R.id.activity_login_forgetPasswordTV,
        R.id.activity_login_emailLayout,
        R.id.activity_login_phoneLayout,
        R.id.activity_login_loginBtn,
        R.id.activity_login_phone_fetchSmsTV,
        R.id.activity_login_phone_captchaRefreshIV,
        R.id.activity_login_email_refreshLayout,
        R.id.activity_login_logoIV, R.id.registerTV})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_login_backIV:
                finish();
                break;

            case R.id.activity_login_forgetPasswordTV:
                UILog.builder("ad_forget_password_button").build().report();
                ARouter.getInstance().build("/user/view/activity/ForgotPasswordActivity").navigation();
                break;

            case R.id.activity_login_logoIV: {
                // 连续快速点击logo超过5次时显示渠道号
                if (clickCount != 0 && System.currentTimeMillis() - lastClickTime >= 1000) {
                    clickCount = 0;
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                ++clickCount;
                L.logInfo("LoginActivity", "onClick: " + clickCount);

                // Fires on the sixth counted tap and on every quick tap after it; a null result
                // shows an empty toast.
                if (clickCount > 5) {
                    String channel = ChannelReaderUtil.a(getApplicationContext());
                    SystemUtils.showToast(channel == null ? "" : channel);
                }
            }
            break;

            case R.id.activity_login_loginBtn: {

                // The selected state kept by updateLoginButton gates submission; a tap on an
                // unselected button is ignored without any message.
                if (!loginBtn.isSelected()) {
                    return;
                }
                // submitLogin always reads the email fields, whatever loginType is.
                submitLogin();
            }
            break;

            case R.id.activity_login_phone_fetchSmsTV: {
                String phone = phoneEditText.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    SystemUtils.showToast(SystemUtils.getString(R.string.input_phone));
                    return;
                }

                String captcha = phoneCaptchaEditText.getText().toString();
                // The image captcha is required only after showCaptchaImage has made its layout
                // visible.
                if (phoneCaptchaLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(captcha)) {
                    SystemUtils.showToast(SystemUtils.getString(R.string.please_input_image_code));
                    return;
                }

                // Any label other than the idle text means a countdown is running, so taps during
                // it send nothing.
                if (phoneFetSmsTV != null && phoneFetSmsTV.getText() != null) {
                    String text = phoneFetSmsTV.getText().toString();
                    if (!"获取验证码".equals(text)) {
                        return;
                    }
                }

                // The waiting view shown here is hidden in each of the three sendCode callback
                // branches below.
                showWaitingView();

                presenter.sendCode(phone, captcha, getCaptchaType(), new SendCodeCallback() {
                    @Override
                    public void a(MobileApiResponse<SendCodeQueryObj> response) {
                        if (!isContentViewSet()) {
                            return;
                        }
                        // Success
                        SystemUtils.showToast(SystemUtils.getString(R.string.code_send_success));
                        hideWaitingView();
                        // Delivers the first tick at once; the handler ignores what=1000 and
                        // obj=60 and counts down from countdownSeconds.
                        countdownHandler.obtainMessage(1000, 60).sendToTarget();
                    }

                    @Override
                    public void a(MobileApiResponse<SendCodeQueryObj> response, int errorCode) {
                        if (!isContentViewSet()) {
                            return;
                        }

                        // Failed
                        hideWaitingView();

                        // Shows response.f.i when the response carries f; otherwise it shows the
                        // generic send-failure string.
                        if (response != null && response.f != null) {
                            SystemUtils.showToast(response.f.i);
                        } else {
                            SystemUtils.showToast(SystemUtils.getString(R.string.code_send_fail));
                        }
                    }

                    @Override
                    public void a(MobileApiResponse<SendCodeQueryObj> response, String captchaData) {
                        if (!isContentViewSet()) {
                            return;
                        }

                        // Captcha
                        hideWaitingView();
                        // In phone mode this reveals the captcha layout, which makes the captcha
                        // field required for the next request and for the login button.
                        showCaptchaImage(captchaData);
                    }
                });
            }
            break;

            case R.id.activity_login_phone_captchaRefreshIV:
            // Both refresh controls share one request; the captcha type follows the current
            // loginType, not which control was tapped.
            case R.id.activity_login_email_refreshLayout: {
                presenter.refreshCaptcha(getCaptchaType(), new RefreshCaptchaCallback() {
                    @Override
                    public void a(MobileApiResponse<RefreshCaptchaQueryObj> response) {
                        if (!isContentViewSet()) {
                            return;
                        }

                        // Success
                        if (response != null && response.f != null && response.f.a != null) {
                            showCaptchaImage(response.f.a);
                        }
                    }

                    @Override
                    public void a(MobileApiResponse<RefreshCaptchaQueryObj> response, int errorCode) {
                        if (response != null && response.f != null) {
                            SystemUtils.showToast(response.f.i);
                        } else {
                            SystemUtils.showToast(SystemUtils.getString(R.string.code_fetch_fail));
                        }
                    }

                    // This overload takes no action when refreshing.
                    @Override
                    public void a(MobileApiResponse<RefreshCaptchaQueryObj> response, String captchaData) {
                    }
                });
            }
            break;

            case R.id.registerTV:
                // Navigation to registration happens first, then the tap is logged.
                ARouter.getInstance().build("/user/view/activity/EmailRegisterActivity1").navigation();
                UILog.builder("ad_regist_button").build().report();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: empty email, invalid email,
     * empty password, invalid password. The first attempt sends no captcha, and the click event is
     * logged only after all checks pass and the request has started.
     */
    private void submitLogin() {
        // Email登录
        String email = emailEditText.getText().toString();
        String password = emailPasswordEditText.getText().toString();

        if (TextUtils.isEmpty(email)) {
            SystemUtils.showToast(R.string.register_email);
            return;
        }

        if (!EPaiStringUtils.isValidEmail(email)) {
            SystemUtils.showToast(R.string.not_email);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            SystemUtils.showToast(R.string.input_password);
            return;
        }

        if (!EPaiStringUtils.isValidPassword(password)) {
            SystemUtils.showToast(R.string.not_password);
            return;
        }

        doEmailLogin(email, password, null);

        UILog.builder("ad_login_click")
                .put("login_type", "邮箱登录")
                .build().report();
    }

    /**
     * Makes one email login attempt. Through the captcha dialog it can call itself again, so each
     * retry carries the same email and password plus the entered code, and shows the waiting view
     * again.
     */
    private void doEmailLogin(final String email, final String password, String captcha) {
        showWaitingView();
        presenter.loginByEmail(email, password, captcha, new EmailLoginQueryCallback() {
            @Override
            public void a(MobileApiResponse<EmailLoginQueryObj> response) {
                // This branch does not hide the waiting view; in this class, only
                // showAdvertiserInfo and showError do that on the success path.
                if (response != null && response.f != null && response.f.d != null) {
                    presenter.loadAdvertiserInfo(response.f.d);
                }
                // Credentials are saved whenever this overload runs, even if response.f.d was
                // null; initView restores them on the next launch.
                UserSp.getInstance().setEmail(email);
                UserSp.getInstance().setEmailPassword(password);
            }

            @Override
            public void a(MobileApiResponse<EmailLoginQueryObj> response, int errorCode) {
                if (!isContentViewSet()) {
                    return;
                }

                // Failed
                hideWaitingView();

                // Shows response.f.i when f is present; otherwise it shows the generic
                // fetch-failure string.
                if (response != null && response.f != null) {
                    SystemUtils.showToast(response.f.i);
                } else {
                    SystemUtils.showToast(SystemUtils.getString(R.string.code_fetch_fail));
                }
            }

            @Override
            public void a(MobileApiResponse<EmailLoginQueryObj> response, String captchaData) {
                if (!isContentViewSet()) {
                    return;
                }

                // Captcha
                hideWaitingView();
                // The captcha appears in a dialog fragment rather than the inline email captcha
                // image, and the code entered there starts a new attempt through doEmailLogin.
                ImageCaptchaInputFragment.show(LoginActivity.this, captchaData, getCaptchaType(), presenter.getAccountApi(), new ImageCaptchaInputFragment.OnFragmentInteractionListener() {
                    @Override
                    public void onCaptchaInput(String code) {
                        // 带captcha重新登录
                        doEmailLogin(email, password, code);
                    }
                });
            }
        });
    }

    /**
     * Decodes the Base64 text with the NO_PADDING flag, then builds a Bitmap; BitmapFactory
     * returns null for bytes it cannot decode, which clears the image. Empty or null input changes
     * nothing. In phone mode the captcha layout is also made visible, which updateLoginButton and
     * the fetch-SMS check then read; in email mode only the image is set.
     */
    private void showCaptchaImage(String captchaData) {
        if (!TextUtils.isEmpty(captchaData)) {
            byte[] bytes = Base64.decode(captchaData, Base64.NO_PADDING);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            if (loginType == 2) {
                // 手机登录
                phoneCaptchaLayout.setVisibility(View.VISIBLE);
                phoneCaptchaIV.setImageBitmap(bitmap);
            } else {
                // Email 登录
                emailCaptchaIV.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Gives the captcha type code passed to sendCode, refreshCaptcha and the captcha dialog: 24 in
     * phone mode, 7 for any other loginType.
     */
    private int getCaptchaType() {
        if (loginType == 2) {
            // 手机登录
            return 24;
        } else {
            // Email 登录
            return 7;
        }
    }

    private void switchLoginType(int loginType) {
        // The field must be set before updateLoginButton, which reads the field and not the
        // parameter; any value other than 2 selects the email form.
        this.loginType = loginType;
        if (loginType == 2) {
            // 手机登录
            phoneLayout.setVisibility(View.VISIBLE);
            emailLayout.setVisibility(View.GONE);
        } else {
            // Email登录
            phoneLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.VISIBLE);
        }
        updateLoginButton();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void showAdvertiserInfo(IBDAccountUserEntity bdAccount, BaseResModel<AdvertiserResModel> advertiserInfo) {
        if (!isContentViewSet()) {
            return;
        }

        hideWaitingView();
        // Only a response with nested advertiser data completes login; otherwise the waiting view
        // is hidden and the screen stays open with no message.
        if (advertiserInfo != null && advertiserInfo.data != null && advertiserInfo.data.advertiser != null) {
            AdvertiserResModel advertiser = advertiserInfo.data;
            // The advertiser is stored before the isFinishing check, so it is saved even when the
            // screen is already closing and the remaining steps are skipped.
            UserSp.getInstance().setAdvertiser(advertiserInfo.data.advertiser);

            if (isFinishing()) {
                return;
            }

            UserModel userModel = advertiser.toUserModel();

            // The cast requires bdAccount to be a BDAccountUserEntity; any other implementation
            // throws ClassCastException here.
            userModel.bdAccountUserEntity = (BDAccountUserEntity) bdAccount;
            userModel.ttUserJson = bdAccount.a().toString();

            UserSp.getInstance().setUserModel(userModel);

            // With no target route, the caller gets RESULT_OK and an empty Intent. With a route,
            // it is opened and handed this activity's original extras, including the RouterPath
            // extra itself.
            if (TextUtils.isEmpty(routerPath)) {
                setResult(Activity.RESULT_OK, new Intent());
            } else {
                Bundle bundle = getIntent() != null ? getIntent().getExtras() : null;
                ARouter.getInstance().build(routerPath).with(bundle).navigation();
            }

            // The login screen closes in both cases.
            finish();
        }
    }

    /**
     * The selected state is the only gate on submission. Phone mode needs a phone number and an
     * SMS code, plus the captcha when its layout is visible. Email mode needs an email and a
     * password and ignores the email captcha field; for example, a non-empty email with an empty
     * password leaves the button unselected.
     */
    private void updateLoginButton() {
        if (loginType == 2) {
            // 手机登录
            String phone = phoneEditText.getText().toString();
            String code = phoneSmsCodeEdit.getText().toString();
            String captcha = phoneCaptchaEditText.getText().toString();

            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                loginBtn.setSelected(false);
            } else {
                if (phoneCaptchaLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(captcha)) {
                    loginBtn.setSelected(false);
                } else {
                    loginBtn.setSelected(true);
                }
            }
        } else {
            // Email登录
            String email = emailEditText.getText().toString();
            String password = emailPasswordEditText.getText().toString();
            String captcha = emailCaptchaEditText.getText().toString();

            if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
                loginBtn.setSelected(false);
            } else {
                loginBtn.setSelected(true);
            }
        }
    }

    @Override
    public void showError(String error) {
        // Ends a pending request by hiding the waiting view and showing the error text, unless the
        // content view is already gone.
        if (!isContentViewSet()) {
            return;
        }

        hideWaitingView();
        SystemUtils.showToast(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownHandler != null) {
            // Drops any queued countdown tick so none runs after destruction; nulling the field
            // makes the guard skip this step if onDestroy runs again.
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
    }

}
