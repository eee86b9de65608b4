/*
 * Fills MicroFilmActivity's videoModel when ARouter injects it: it fetches the registered
 * SerializationService and parses the JSON string extra into a VideoModel. Without that service it
 * only logs, leaving the field as it was.
 */
package com.bytedance.ad.videotool.create.view.micro_film

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.ad.videotool.editjni.model.VideoModel

/**
 * Injects the intent extras of [MicroFilmActivity]; ARouter finds it by this class name.
 */
class `MicroFilmActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws when target is not a MicroFilmActivity.
        val substitute = target as MicroFilmActivity
        // Copied to a local val so the null check smart-casts; the property itself is a var.
        val service = serializationService
        if (service != null) {
            // "videoModel" holds the VideoModel as JSON.
            substitute.videoModel = service.parseObject(substitute.intent.getStringExtra("videoModel"),
                    object : TypeWrapper<VideoModel>() {}.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'videoModel' in class 'MicroFilmActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }
}
