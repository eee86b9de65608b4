/*
 * Copies the "json" intent extra into RegisterSuccessActivity.userJson when ARouter injects that
 * activity.
 */
package com.bytedance.ad.videotool.user.view.register

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the intent extras of [RegisterSuccessActivity]; ARouter finds it by this class name.
 */
class `RegisterSuccessActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as RegisterSuccessActivity
        // getStringExtra gives null when the extra is missing, which makes the Finish button do
        // nothing.
        substitute.userJson = substitute.intent.getStringExtra("json")
    }
}
