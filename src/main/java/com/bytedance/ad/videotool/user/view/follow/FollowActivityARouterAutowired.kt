package com.bytedance.ad.videotool.user.view.follow

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the intent extras of [FollowActivity]; ARouter finds it by this class name.
 */
class `FollowActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as FollowActivity
        // pageFrom keeps its value when the intent has no "pageFrom" extra.
        substitute.pageFrom = substitute.intent.extras?.getString("pageFrom", substitute.pageFrom) ?: substitute.pageFrom
    }
}
