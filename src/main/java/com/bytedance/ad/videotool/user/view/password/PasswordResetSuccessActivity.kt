/*
 * Shown after a successful password reset. The back icon and the finish button both lead to the
 * login screen and close this screen.
 */
package com.bytedance.ad.videotool.user.view.password

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.ad.videotool.base.activity.CoroutineScopeActivity
import com.bytedance.ad.videotool.user.R
import com.bytedance.ad.videotool.utils.YPStatusBarUtil
import kotlinx.android.synthetic.main.activity_password_reset_success.*

@Route(path = "/user/view/activity/PasswordResetSuccessActivity")
class PasswordResetSuccessActivity : CoroutineScopeActivity() {

    // Shared by both clicks: opens LoginActivity by its ARouter path, then finishes this activity
    // so that going back from login does not return here.
    private val loginClickListener = object: View.OnClickListener {
        override fun onClick(view: View?) {
            ARouter.getInstance().build("/app/view/activity/LoginActivity").navigation()
            finish()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password_reset_success)
        YPStatusBarUtil.setStatusBar(this, 0, false, false)
        backIV.setOnClickListener(loginClickListener)
        finishBtn.setOnClickListener(loginClickListener)

    }
}
