/*
 * Shows the screen after registration and, on Finish, turns the user JSON from the intent into an
 * account entity and asks LoginPresenter for advertiser info. The presenter answers through
 * showAdvertiserInfo or showError. When the reply has an advertiser, it saves the advertiser and
 * user model in UserSp, opens the main screen and closes this one.
 */
package com.bytedance.ad.videotool.user.view.register

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.ad.videotool.base.activity.CoroutineScopeActivity
import com.bytedance.ad.videotool.base.model.response.AdvertiserResModel
import com.bytedance.ad.videotool.base.model.response.BaseResModel
import com.bytedance.ad.videotool.base.sp.UserSp
import com.bytedance.ad.videotool.user.R
import com.bytedance.ad.videotool.user.login.LoginContract
import com.bytedance.ad.videotool.user.login.LoginPresenter
import com.bytedance.ad.videotool.utils.SystemUtils
import com.bytedance.ad.videotool.utils.YPStatusBarUtil
import com.bytedance.sdk.account.user.IBDAccountUserEntity
import com.ss.android.account.BDAccountUserEntity
import kotlinx.android.synthetic.main.activity_register_success.*
import org.json.JSONObject

@Route(path = "/user/view/activity/RegisterSuccessActivity")
class RegisterSuccessActivity : CoroutineScopeActivity(), LoginContract.View {

    // Set from the "json" intent extra by the ARouter injector
    @JvmField
    var userJson: String? = null
    /**
     * Back leads to the login screen and closes this one.
     */
    private val backClickListener = View.OnClickListener {
        ARouter.getInstance().build("/app/view/activity/LoginActivity").navigation()
        finish()
    }

    val presenter = LoginPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_success)
        YPStatusBarUtil.setStatusBar(this, 0, false, false)
        ARouter.getInstance().inject(this)
        backIV.setOnClickListener(backClickListener)

        finishBtn.setOnClickListener {
            userJson?.let {
                // JSONObject throws on malformed text; with no JSON extra the tap does nothing.
                val account = BDAccountUserEntity(JSONObject(it))
                showWaitingView()
                presenter.loadAdvertiserInfo(account)
            }
        }
    }

    override fun showAdvertiserInfo(entity: IBDAccountUserEntity?, model: BaseResModel<AdvertiserResModel>?) {
        // Skips the reply when isContentViewSet() is false.
        if (!isContentViewSet()) return
        hideWaitingView()
        val advertiserResModel = model?.data
        // Without advertiser data the waiting view is hidden and the screen stays, with no
        // message.
        if (advertiserResModel != null && advertiserResModel.advertiser != null) {
            UserSp.getInstance().setAdvertiser(advertiserResModel.advertiser)
            if (!isFinishing) {
                val userModel = advertiserResModel.toUserModel()
                // The cast throws if entity is null or another type.
                userModel.bdAccountUserEntity = entity as BDAccountUserEntity
                userModel.ttUserJson = entity.toJson().toString()
                UserSp.getInstance().setUserModel(userModel)
                ARouter.getInstance().build("/app/view/activity/MainActivity").navigation()
                finish()
            }
        }

    }

    override fun showError(message: String?) {
        hideWaitingView()
        message?.let { SystemUtils.showToast(it) }
    }
}
