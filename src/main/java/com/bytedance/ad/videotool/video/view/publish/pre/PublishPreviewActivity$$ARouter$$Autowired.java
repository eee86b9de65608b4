/*
 * When ARouter injects a PublishPreviewActivity, this class fills four of its fields from Intent
 * extras. The "videoModel" extra is a string that only a SerializationService found through
 * ARouter can turn into a VideoModel. Without that service, the class logs an error and leaves
 * videoModel untouched. The three String extras are always copied directly, whether or not the
 * service exists.
 */
package com.bytedance.ad.videotool.video.view.publish.pre;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.editjni.model.VideoModel;

public class PublishPreviewActivity$$ARouter$$Autowired implements ISyringe {
    /**
     * Looked up again on each inject call rather than cached across calls.
     */
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        PublishPreviewActivity substitute = (PublishPreviewActivity) target;
        if (serializationService != null) {
            // The anonymous TypeWrapper subclass keeps the generic VideoModel type, which the
            // service needs to deserialize the string.
            substitute.videoModel = (VideoModel) serializationService.parseObject(substitute.getIntent().getStringExtra("videoModel"), new TypeWrapper<VideoModel>() {
            }.getType());
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'videoModel' in class 'PublishPreviewActivity' , then you should implement 'SerializationService' to support object auto inject!");
        }
        substitute.pageFrom = substitute.getIntent().getStringExtra("page_from");
        substitute.templateId = substitute.getIntent().getStringExtra("template_id");
        substitute.pageSource = substitute.getIntent().getStringExtra("ui_tag_page_source");
    }
}
