package com.bytedance.ad.videotool.user.view.creator

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the intent extras of [CreatorDetailActivity]; ARouter finds it by this class name.
 */
class `CreatorDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CreatorDetailActivity
        // creatorId keeps its value when the intent has no long "creatorId" extra.
        substitute.creatorId = substitute.intent.getLongExtra("creatorId", substitute.creatorId)
    }
}
