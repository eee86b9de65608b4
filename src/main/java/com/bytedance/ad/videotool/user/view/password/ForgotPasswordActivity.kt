/*
 * Runs an email-based password reset: the user requests an emailed code, enters it with a new
 * password, and the code is checked before the reset call. The fetch-code click calls
 * sendEmailCode and starts countdownHandler, whose label text also serves as the lock against
 * repeat requests. The reset click validates the input, then verifyEmailCode passes a value from
 * its response into resetPassword. On success the app routes to PasswordResetSuccessActivity.
 */
package com.bytedance.ad.videotool.user.view.password

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.ad.videotool.base.BaseConfig
import com.bytedance.ad.videotool.base.activity.CoroutineScopeActivity
import com.bytedance.ad.videotool.base.log.UILog
import com.bytedance.ad.videotool.user.R
import com.bytedance.ad.videotool.user.view.register.ImageCaptchaInputFragment
import com.bytedance.ad.videotool.utils.EPaiStringUtils
import com.bytedance.ad.videotool.utils.SystemUtils
import com.bytedance.ad.videotool.utils.YPStatusBarUtil
import com.bytedance.sdk.account.api.IBDAccountAPI
import com.bytedance.sdk.account.api.call.MobileApiResponse
import com.bytedance.sdk.account.api.callback.CheckCodeCallback
import com.bytedance.sdk.account.api.callback.TicketResetPasswordCallback
import com.bytedance.sdk.account.api.response.CheckCodeResponse
import com.bytedance.sdk.account.api.response.TicketResetPasswordResponse
import com.bytedance.sdk.account.impl.BDAccountDelegate
import com.bytedance.sdk.account.mobile.query.EmailSendCodeQueryObj
import com.bytedance.sdk.account.mobile.thread.call.EmailSendCodeCallback
import kotlinx.android.synthetic.main.activity_forgot_password.*

@Route(path = "/user/view/activity/ForgotPasswordActivity")
class ForgotPasswordActivity : CoroutineScopeActivity() {
    // The three server calls on this screen all go through this one instance, built from
    // BaseConfig's context.
    val accountApi: IBDAccountAPI = BDAccountDelegate.a(BaseConfig.getContext())
    // Only onTextChanged does work: every edit in any watched field recomputes the reset button
    // state.
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            updateResetButtonState()
        }
    }

    // Marks resetBtn selected only when all three fields have text. The email must be non-blank,
    // but the password and code only need to be non-empty, so a one-space password counts.
    // Selection is visual only, and the reset click repeats its own checks.
    fun updateResetButtonState() {
        val email = emailEditText.text?.toString()
        val code = emailPasswordEditText.text?.toString()
        val inputCode = emailCodeEdit.text?.toString()

        val disable = email.isNullOrBlank() || code.isNullOrEmpty() || inputCode.isNullOrEmpty()
        resetBtn.isSelected = !disable
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        YPStatusBarUtil.setStatusBar(this, 0, false, false)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        backIV.setOnClickListener { finish() }
        fetchEmailCodeTV.setOnClickListener {
            // the label only shows the fetch text again once the countdown has finished
            if (SystemUtils.getString(R.string.fetch_sms) != fetchEmailCodeTV.text.toString()) {
                SystemUtils.showToast(R.string.one_min_later)
            } else {
                val email = emailEditText.text?.toString()
                if (email.isNullOrBlank()) {
                    SystemUtils.showToast(R.string.register_email)
                } else if (EPaiStringUtils.isValidEmail(email)) {
                    sendEmailCode(email)
                    // The countdown starts as soon as the request is sent, not when it succeeds.
                    // The handler ignores this message's what and obj and counts down from the
                    // countdown field.
                    countdownHandler?.obtainMessage(1000, 60)?.sendToTarget()
                } else {
                    SystemUtils.showToast(R.string.not_email)
                }
            }
        }

        // The checks run in a fixed order: email present, email format, code, password present,
        // then password format. The first failure shows its toast and stops, so each tap gives at
        // most one message.
        resetBtn.setOnClickListener {
            val email = emailEditText.text?.toString()
            val password = emailPasswordEditText.text?.toString()
            val emailCode = emailCodeEdit.text?.toString()
            if (email.isNullOrBlank()) {
                SystemUtils.showToast(R.string.register_email)
                return@setOnClickListener
            }
            if (!EPaiStringUtils.isValidEmail(email)) {
                SystemUtils.showToast(R.string.not_email)
                return@setOnClickListener
            }

            if (emailCode.isNullOrEmpty()) {
                SystemUtils.showToast(R.string.please_input_email_code)
                return@setOnClickListener
            }
            if (password.isNullOrEmpty()) {
                SystemUtils.showToast(R.string.input_password)
                return@setOnClickListener
            }

            if (!EPaiStringUtils.isValidPassword(password)) {
                SystemUtils.showToast(R.string.not_password)
                return@setOnClickListener
            }

            UILog
                    .builder("ad_reset_password_confirm_button")
                    .report()
                    .report()

            verifyEmailCode(email, password, emailCode)
        }
    }

    // On the first request, type defaults to 4 and captcha to null. The captcha path calls this
    // method again with the same email, password and type, plus the captcha the user typed. Each
    // callback hides the waiting view unless isContentViewSet() is false.
    private fun sendEmailCode(email: String, password: String? = null, type: Int = 4, captcha: String? = null) {
        showWaitingView()
        accountApi.a(email,
                captcha, password,
                type, null, null, null,
                object : EmailSendCodeCallback() {
                    override fun a(response: MobileApiResponse<EmailSendCodeQueryObj>?) {
                        if (!isContentViewSet()) {
                            return
                        }
                        hideWaitingView()
                        SystemUtils.showToast(R.string.email_code_send_success)
                    }

                    override fun a(response: MobileApiResponse<EmailSendCodeQueryObj>?, code: Int) {
                        if (!isContentViewSet()) {
                            return
                        }
                        hideWaitingView()
                        response?.apply {
                            SystemUtils.showToastMessage(this.c)
                        }
                    }

                    // When a captcha URL arrives, the fragment collects the captcha and the
                    // request is sent again. A null URL ends the attempt with the waiting view
                    // already hidden.
                    override fun a(response: MobileApiResponse<EmailSendCodeQueryObj>?, captchaUrl: String?) {
                        if (!isContentViewSet()) {
                            return
                        }
                        hideWaitingView()
                        captchaUrl?.apply {
                            ImageCaptchaInputFragment.show(this@ForgotPasswordActivity, this, 5, accountApi, object : ImageCaptchaInputFragment.OnFragmentInteractionListener {
                                override fun onCaptchaInput(captcha: String) {
                                    sendEmailCode(email, password, type, captcha)
                                }
                            })
                        }
                    }
                }
        )
        // The watchers are attached here, so resetBtn only starts tracking input after the first
        // code request. Each call, including a captcha retry, attaches the same watcher again.
        emailEditText.addTextChangedListener(textWatcher)
        emailPasswordEditText.addTextChangedListener(textWatcher)
        emailCodeEdit.addTextChangedListener(textWatcher)
    }

    // Seconds left on the fetch-code label. It resets to 60 only when a countdown finishes.
    var countdown = 60
    var countdownHandler: Handler? = object : Handler() {
        // Each message lowers countdown by one, shows the value with an s suffix and posts the
        // next message a second later. Starting from 60, the label reads 59s down to 0s. The
        // message after 0s restores the fetch text, which lets the fetch click work again, and
        // sets countdown back to 60.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (!isContentViewSet()) {
                return
            }
            if (countdown > 0) {
                countdown--
                fetchEmailCodeTV.text = countdown.toString() + "s"
                sendEmptyMessageDelayed(0, 1000)
            } else {
                fetchEmailCodeTV.setText(SystemUtils.getString(R.string.fetch_sms))
                countdown = 60
            }
        }
    }

    // Checks the typed code with type 4, the same type sendEmailCode uses by default. On failure,
    // the waiting view is hidden and the response's c is shown. On success, the response's f is
    // passed to resetPassword as the ticket, and resetPassword's callbacks hide the waiting view.
    private fun verifyEmailCode(email: String, password: String, code: String) {
        showWaitingView()
        accountApi.a(
                email,
                code,
                4,
                null,
                null,
                object : CheckCodeCallback() {
                    override fun a(response: CheckCodeResponse?, code: Int) {
                        if (!isContentViewSet()) {
                            return
                        }
                        hideWaitingView()
                        response?.apply {
                            SystemUtils.showToastMessage(this.c)
                        }
                    }

                    override fun a(response: CheckCodeResponse?) {
                        // If the response or its f is null, no reset call is made.
                        response?.apply {
                            f?.apply {
                                resetPassword(password, this)
                            }
                        }
                    }
                }
        )
    }

    // Called only from the successful code check. Both outcomes hide the waiting view. On success,
    // PasswordResetSuccessActivity opens by its route while this activity stays on the back stack.
    fun resetPassword(password: String, ticket: String) {
        accountApi.a(
                password,
                ticket,
                null,
                null,
                object : TicketResetPasswordCallback() {
                    override fun a(response: TicketResetPasswordResponse?, code: Int) {
                        if (!isContentViewSet()) {
                            return
                        }
                        hideWaitingView()
                        response?.apply {
                            SystemUtils.showToastMessage(this.c)
                        }
                    }

                    override fun a(response: TicketResetPasswordResponse?) {
                        if (!isContentViewSet()) {
                            return
                        }
                        hideWaitingView()
                        ARouter.getInstance().build("/user/view/activity/PasswordResetSuccessActivity").navigation()
                    }
                }
        )
    }

}
