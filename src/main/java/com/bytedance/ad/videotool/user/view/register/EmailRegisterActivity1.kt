/*
 * Runs an email sign-up screen: the user enters an email, a password and an emailed code, with a
 * resend timer and tappable agreement links. Tapping the fetch label checks the inputs, asks the
 * account API to send a code and starts a once-per-second countdown through the handler. That
 * handler and the fetch click share the countdown field and the label text. While a round is
 * running, the fetch click refuses to send again. Typing in any field re-evaluates whether the
 * register button counts as active. A register click re-checks every input, reports an event and
 * verifies the code; a non-null result opens the success screen.
 */
package com.bytedance.ad.videotool.user.view.register

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.ad.videotool.base.BaseConfig
import com.bytedance.ad.videotool.base.activity.CoroutineScopeActivity
import com.bytedance.ad.videotool.base.log.UILog
import com.bytedance.ad.videotool.base.sp.UserSp
import com.bytedance.ad.videotool.user.R
import com.bytedance.ad.videotool.utils.EPaiStringUtils
import com.bytedance.ad.videotool.utils.SystemUtils
import com.bytedance.ad.videotool.utils.YPStatusBarUtil
import com.bytedance.sdk.account.api.IBDAccountAPI
import com.bytedance.sdk.account.api.call.MobileApiResponse
import com.bytedance.sdk.account.impl.BDAccountDelegate
import com.bytedance.sdk.account.mobile.query.EmailRegisterVerifyQueryObj
import com.bytedance.sdk.account.mobile.query.EmailSendCodeQueryObj
import com.bytedance.sdk.account.mobile.thread.call.EmailRegisterVerifyCallback
import com.bytedance.sdk.account.mobile.thread.call.EmailSendCodeCallback
import kotlinx.android.synthetic.main.activity_register.*

@Route(path = "/user/view/activity/EmailRegisterActivity1")
class EmailRegisterActivity1 : CoroutineScopeActivity() {
    // Created once per activity; sendEmailCode, verifyEmailCode and the captcha dialog all share
    // this instance.
    val accountApi: IBDAccountAPI = BDAccountDelegate.a(BaseConfig.getContext())

    // Seconds left in the current resend round. The handler lowers it and sets it back to 60 once
    // a round ends, so the next round starts full.
    var countdown = 60

    // Counts the resend timer down once per second and restores the label when it ends
    var handler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Returns early without rescheduling when isContentViewSet reports false, so the chain
            // of delayed messages stops there.
            if (!isContentViewSet()) return
            if (countdown > 0) {
                countdown--
                this@EmailRegisterActivity1.findViewById<TextView>(R.id.fetchEmailCodeTV)!!.text = "${countdown}s"
                // Each tick queues the next one. From 60 the label shows 59s, 58s and so on down
                // to 0s, and one more second later the else branch runs.
                sendEmptyMessageDelayed(0, 1000)
            } else {
                // Setting the label back to the fetch text is what lets the fetch click pass its
                // guard again.
                this@EmailRegisterActivity1.findViewById<TextView>(R.id.fetchEmailCodeTV)!!.text = SystemUtils.getString(R.string.fetch_sms)
                countdown = 60
            }
        }
    }
        // Only this class can replace the handler. onDestroy sets it to null, and the safe call in
        // the fetch click then queues nothing.
        private set

    // Shared by all three input fields, so any edit re-runs updateRegisterButton.
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            updateRegisterButton()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        YPStatusBarUtil.setStatusBarColor(this, 0, false, false)
        intiView()
    }

    private fun intiView() {
        val part1 = SystemUtils.getString(R.string.agree_reminder1)
        val part2 = SystemUtils.getString(R.string.agree_reminder2)
        val part3 = SystemUtils.getString(R.string.agree_reminder3)
        val part4 = SystemUtils.getString(R.string.agree_reminder4)
        // The four agreement pieces are joined into one string, and each range below is computed
        // from the running lengths. For example, with pieces of lengths 10, 4, 2 and 6, the two
        // links cover 10 to 14 and 16 to 22.
        val sp = SpannableStringBuilder(part1 + part2 + part3 + part4)
        sp.setSpan(ForegroundColorSpan(Color.parseColor("#1491FD")), part1.length, (part1 + part2).length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        sp.setSpan(ForegroundColorSpan(Color.parseColor("#1491FD")), (part1 + part2 + part3).length, (part1 + part2 + part3 + part4).length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        val startIndexTerms = part1.length
        val endIndexTerms = (part1 + part2).length
        val clickText1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                ARouter.getInstance().build("/base/view/activity/WebViewActivity")
                        .withString("url", "https://cc.example/mobile/static-page/creative")
                        .navigation()
            }

            // The empty override keeps ClickableSpan's default link color and underline from being
            // applied, so the blue ForegroundColorSpan set above shows instead.
            override fun updateDrawState(ds: TextPaint) {}
        }
        sp.setSpan(clickText1, startIndexTerms, endIndexTerms, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        val startIndexPrivacyPolicy = (part1 + part2 + part3).length
        val endIndexPrivacyPolicy = (part1 + part2 + part3 + part4).length
        val clickText2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                ARouter.getInstance().build("/base/view/activity/WebViewActivity")
                        .withString("url", "https://cc.example/mobile/static-page/creative-privacy")
                        .navigation()
            }

            override fun updateDrawState(ds: TextPaint) {}
        }
        sp.setSpan(clickText2, startIndexPrivacyPolicy, endIndexPrivacyPolicy, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        emailAgreeTV.text = sp
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans.
        emailAgreeTV.movementMethod = LinkMovementMethod.getInstance()

        fetchEmailCodeTV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The label only shows the fetch text again once the countdown has finished
                if (SystemUtils.getString(R.string.fetch_sms) != fetchEmailCodeTV.text.toString()) {
                    SystemUtils.showToast(R.string.one_min_later)
                    return
                }
                val email = emailEditText.text?.toString()
                val password = emailPasswordEditText.text?.toString()
                if (email.isNullOrBlank()) {
                    SystemUtils.showToast(R.string.register_email)
                    return
                }
                if (!EPaiStringUtils.isValidEmail(email)) {
                    SystemUtils.showToast(R.string.not_email)
                    return
                }
                if (password.isNullOrEmpty()) {
                    SystemUtils.showToast(R.string.input_password)
                    return
                }
                if (!EPaiStringUtils.isValidPassword(password)) {
                    SystemUtils.showToast(R.string.not_password)
                    return
                }
                // The fetch text check is the only guard against repeat sends. sendEmailCode
                // itself does not check for a round already in progress.
                sendEmailCode(email, password, 1, null)
                // The countdown starts right after the request is sent, whatever the request's
                // outcome. handleMessage ignores the message's what and obj values.
                handler?.obtainMessage(1000, 60)?.sendToTarget()
            }
        })

        registerBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Selected state works as the enabled flag. updateRegisterButton only checks that
                // the fields are filled, so the format checks below still run on click.
                if (!registerBtn.isSelected) {
                    return
                }
                val email = emailEditText.text?.toString()
                val password = emailPasswordEditText.text?.toString()
                val emailCode = emailCodeEdit.text?.toString()
                if (email.isNullOrBlank()) {
                    SystemUtils.showToast(R.string.register_email)
                    return
                }
                if (!EPaiStringUtils.isValidEmail(email)) {
                    SystemUtils.showToast(R.string.not_email)
                    return
                }
                if (password.isNullOrEmpty()) {
                    SystemUtils.showToast(R.string.input_password)
                    return
                }
                if (!EPaiStringUtils.isValidPassword(password)) {
                    SystemUtils.showToast(R.string.not_password)
                    return
                }
                if (emailCode.isNullOrEmpty()) {
                    SystemUtils.showToast(R.string.please_input_email_code)
                    return
                }
                // The event is reported only after every local check passes, just before the
                // verify request.
                UILog.builder("ad_regist_confirm_button").build().report()
                verifyEmailCode(email, emailCode, 1)
            }
        })

        emailEditText.addTextChangedListener(textWatcher)
        emailPasswordEditText.addTextChangedListener(textWatcher)
        emailCodeEdit.addTextChangedListener(textWatcher)

        backIV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    fun updateRegisterButton() {
        val email = emailEditText.text?.toString()
        val password = emailPasswordEditText.text?.toString()
        val emailCode = emailCodeEdit.text?.toString()
        // The button is selected only when the email is non-blank and both the password and the
        // code are non-empty. Format is not checked here.
        registerBtn.setSelected(!(email.isNullOrBlank() || password.isNullOrEmpty() || emailCode.isNullOrEmpty()))
    }

    private fun sendEmailCode(email: String, password: String, type: Int, captcha: String?) {
        // Every override below hides this waiting view again. The captcha override first returns
        // early if isContentViewSet reports false.
        showWaitingView()
        accountApi.a(email, captcha, password, type, null, null, null, object : EmailSendCodeCallback() {
            override fun a(response: MobileApiResponse<EmailSendCodeQueryObj>) {
                hideWaitingView()
                SystemUtils.showToast(R.string.email_code_send_success)
            }

            override fun a(response: MobileApiResponse<EmailSendCodeQueryObj>?, code: Int) {
                hideWaitingView()
                // Shows the response's c field only when a response object exists; a null response
                // just clears the waiting view.
                if (response != null) SystemUtils.showMessage(response.c)
            }

            // Called when the server asks for an image captcha before sending the code
            override fun a(response: MobileApiResponse<EmailSendCodeQueryObj>?, image: String?) {
                if (!isContentViewSet()) return
                hideWaitingView()
                if (image != null) {
                    ImageCaptchaInputFragment.show(this@EmailRegisterActivity1, image, 2, accountApi, object : ImageCaptchaInputFragment.OnFragmentInteractionListener {
                        override fun onCaptchaInput(captcha: String) {
                            // Retries with the same email and password plus the entered captcha.
                            // The countdown from the original click keeps running, and no new
                            // round starts.
                            sendEmailCode(email, password, 1, captcha)
                        }
                    })
                }
            }
        })
    }

    private fun verifyEmailCode(email: String, emailCode: String, emailType: Int) {
        showWaitingView()
        accountApi.a(email, emailCode, emailType, null, null, object : EmailRegisterVerifyCallback() {
            override fun a(response: MobileApiResponse<EmailRegisterVerifyQueryObj>?) {
                if (!isContentViewSet()) return
                hideWaitingView()
                // If any link in this chain is null, data stays null, the waiting view is still
                // hidden and nothing else happens.
                val data = response?.f?.f?.a()?.toString()
                if (data != null) {
                    // The email is saved to UserSp before the success screen opens, so it is
                    // stored even if navigation fails.
                    UserSp.getInstance().email = email
                    ARouter.getInstance().build("/user/view/activity/RegisterSuccessActivity")
                            .withString("json", data)
                            .navigation()
                }
            }

            override fun a(response: MobileApiResponse<EmailRegisterVerifyQueryObj>?, code: Int) {
                hideWaitingView()
                if (response != null) SystemUtils.showMessage(response.c)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing all pending messages stops the countdown chain. Without this, a queued tick
        // could still run handleMessage after destruction.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    companion object
}
