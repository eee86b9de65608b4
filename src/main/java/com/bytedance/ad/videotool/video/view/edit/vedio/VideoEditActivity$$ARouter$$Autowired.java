/*
 * Copies the intent extras into a VideoEditActivity's fields when ARouter injects it. Four plain
 * string extras are read directly. The "videoModel" extra is a serialized string that is parsed
 * into a VideoModel through the SerializationService, which is looked up again on every inject
 * call.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoEditActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoEditActivity substitute = (VideoEditActivity)target;
    substitute.pageFrom = substitute.getIntent().getStringExtra("page_from");
    substitute.templateId = substitute.getIntent().getStringExtra("template_id");
    // Without a SerializationService, videoModel2 keeps its current value and an error is logged,
    // but the remaining string fields are still filled.
    if (null != serializationService) {
      substitute.videoModel2 = (com.bytedance.ad.videotool.editjni.model.VideoModel) serializationService.parseObject(substitute.getIntent().getStringExtra("videoModel"), new TypeWrapper<com.bytedance.ad.videotool.editjni.model.VideoModel>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'videoModel' in class 'VideoEditActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.tabTag = substitute.getIntent().getStringExtra("tab_tag");
    substitute.pageSource = substitute.getIntent().getStringExtra("ui_tag_page_source");
  }
}
