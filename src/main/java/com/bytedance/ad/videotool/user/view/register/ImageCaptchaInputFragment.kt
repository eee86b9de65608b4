/*
 * Shows a full-screen dialog with a Base64-encoded captcha image and passes the typed answer back
 * to the caller. It must be opened through show(), which puts the captcha and type into the
 * arguments and sets the listener and account API on the instance. setupViews draws the first
 * image, and refreshCaptcha asks the account API for a new one, drawn by the same
 * showCaptchaImage. The viewReady flag is true only between onViewCreated and onDestroyView;
 * images arriving outside that window are dropped so the synthetic view lookups never run without
 * a view.
 */
package com.bytedance.ad.videotool.user.view.register

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.ad.videotool.base.R
import com.bytedance.ad.videotool.utils.SystemUtils
import com.bytedance.sdk.account.api.IBDAccountAPI
import com.bytedance.sdk.account.api.call.MobileApiResponse
import com.bytedance.sdk.account.mobile.query.RefreshCaptchaQueryObj
import com.bytedance.sdk.account.mobile.thread.call.RefreshCaptchaCallback
import kotlinx.android.synthetic.main.fragment_image_captcha_input.*

class ImageCaptchaInputFragment : DialogFragment() {

    // Base64 text of the captcha image, read from the arguments.
    private var captcha: String? = null
    // Captcha type sent back to refreshCaptcha; getInt yields 0 when the key is missing, so this
    // stays null only when there are no arguments at all.
    private var type: Int? = null
    var listener: OnFragmentInteractionListener? = null
    var accountAPI: IBDAccountAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new instance starts without a view, so captcha images are ignored until onViewCreated.
        viewReady = false
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen)
        arguments?.let {
            captcha = it.getString(ARG_CAPTCHA)
            type = it.getInt(ARG_TYPE)
        }
        // A dialog restored by the system has no listener or accountAPI, which only show() sets,
        // so confirm and refresh could not work; it closes and the user asks for a new captcha.
        if (savedInstanceState != null && listener == null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Removes the window's default padding so the content can reach the screen edges.
        dialog.window?.decorView?.setPadding(0, 0, 0, 0)
        return inflater.inflate(com.bytedance.ad.videotool.user.R.layout.fragment_image_captcha_input, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewReady = true
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // A transparent background and match-parent size make the dialog cover the whole screen.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(0))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        this.captcha?.let {
            showCaptchaImage(it)
        }

        confirmBtn.setOnClickListener {
            listener?.let { listener ->
                val captcha = captchaEditText.text?.toString()
                // Blank input shows a toast and leaves the dialog open; the listener gets only
                // non-blank text.
                if (captcha.isNullOrBlank()) {
                    SystemUtils.showToastRes(com.bytedance.ad.videotool.user.R.string.please_input_image_code)
                } else {
                    listener.onCaptchaInput(captcha)
                    dismissAllowingStateLoss()
                }
            }
        }

        // Only the appended "refresh" part of the hint is coloured
        val tip1 = SystemUtils.getString(com.bytedance.ad.videotool.user.R.string.captcha_invisibility)
        val tip2 = tip1 + SystemUtils.getString(com.bytedance.ad.videotool.user.R.string.captcha_refresh)
        val ssb = SpannableStringBuilder(tip2)
        // The span runs from the end of the first string to the end of the whole text; with a
        // 10-character hint and a 2-character refresh word it covers indices 10 to 12.
        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#ff1491fd")), tip1.length, tip2.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        refreshTV.text = ssb

        refreshTV.setOnClickListener {
            refreshCaptcha()
        }
        closeIV.setOnClickListener {
            dismissAllowingStateLoss()
        }

        captchaEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    // Selected state follows whether there is any text, so clearing the field
                    // deselects the button; clicks are still handled either way.
                    confirmBtn.isSelected = it.isNotEmpty()
                }
            }
        })
    }

    override fun onDestroyView() {
        viewReady = false
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
        // Once detached, confirm clicks do nothing because the listener is gone.
        listener = null
    }

    private fun refreshCaptcha() {
        // Nothing is requested when accountAPI or type is null.
        accountAPI?.let { accountAPI ->
            type?.let {
                accountAPI.refreshCaptcha(it, object: RefreshCaptchaCallback() {
                    override fun onSuccess(response: MobileApiResponse<RefreshCaptchaQueryObj>?) {
                        // The response can arrive after the view is destroyed; the image is then
                        // skipped.
                        if (!isViewReady) {
                            return
                        }
                        response?.queryObj?.captcha?.let {
                            showCaptchaImage(it)
                        }
                    }

                    override fun onError(response: MobileApiResponse<RefreshCaptchaQueryObj>?, errorCode: Int) {
                        // Uses the server's error message when a query object exists, otherwise a
                        // generic failure string.
                        response?.queryObj?.let { SystemUtils.showToast(it.errorMsg) }
                                ?: run { SystemUtils.showToast(SystemUtils.getString(com.bytedance.ad.videotool.user.R.string.code_fetch_fail)) }
                    }
                })
            }
        }
    }

    private fun showCaptchaImage(captcha: String) {
        // Skipped without a view, since captchaIV is found through the current view.
        if (viewReady) {
            val code = Base64.decode(captcha, Base64.NO_PADDING)
            val bitmap = BitmapFactory.decodeByteArray(code, 0, code.size)
            captchaIV.setImageBitmap(bitmap)
        }
    }

    interface OnFragmentInteractionListener {
        fun onCaptchaInput(captcha: String)
    }

    companion object {
        private const val ARG_CAPTCHA = "captcha"
        private const val ARG_TYPE = "type"

        @JvmStatic
        fun show(activity: FragmentActivity, captcha: String, type: Int, accountAPI: IBDAccountAPI,
                 listener: OnFragmentInteractionListener) {
            val dialogFragment = ImageCaptchaInputFragment()
            val bundle = Bundle()
            bundle.putString(ARG_CAPTCHA, captcha)
            bundle.putInt(ARG_TYPE, type)
            dialogFragment.arguments = bundle
            dialogFragment.listener = listener
            dialogFragment.accountAPI = accountAPI
            // The tag lets the fragment manager find the dialog after it is added.
            dialogFragment.show(activity.supportFragmentManager, "dialog_fragment")
        }
    }

    private var viewReady = false
    val isViewReady: Boolean
        get() = viewReady
}
