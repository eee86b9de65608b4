/*
 * Restores ShortVDraftPreviewActivity.videoModel from the videoModel intent extra when
 * ARouter.inject runs. The extra is a serialized string, so it is parsed back into a VideoModel
 * through the app's SerializationService, and TypeWrapper keeps the generic type information that
 * the parse needs.
 */
package com.bytedance.ad.videotool.shortv.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.editjni.model.VideoModel;

public class ShortVDraftPreviewActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ShortVDraftPreviewActivity substitute = (ShortVDraftPreviewActivity)target;
        // Without a registered SerializationService only an error is logged and videoModel keeps
        // its current value, null for a newly created activity.
        if (serializationService != null) {
            substitute.videoModel = serializationService.parseObject(substitute.getIntent().getStringExtra("videoModel"), new TypeWrapper<VideoModel>(){}.getType());
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'videoModel' in class 'ShortVDraftPreviewActivity' , then you should implement 'SerializationService' to support object auto inject!");
        }
    }
}
