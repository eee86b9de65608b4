package com.bytedance.ad.videotool.create.view.mv

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the intent extras of [MVPlayActivity]; ARouter finds it by this class name.
 */
class `MVPlayActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MVPlayActivity
        substitute.effect = substitute.intent.getParcelableExtra("effect")
        // The strings keep their values when the intent lacks them.
        substitute.urlPrefix = substitute.intent.extras?.getString("urlPrefix", substitute.urlPrefix) ?: substitute.urlPrefix
        substitute.pageSource = substitute.intent.extras?.getString("page_source", substitute.pageSource) ?: substitute.pageSource
    }
}
