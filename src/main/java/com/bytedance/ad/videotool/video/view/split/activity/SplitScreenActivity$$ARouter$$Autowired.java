/*
 * Fills SplitScreenActivity's routed fields from its launch Intent when ARouter inject is called
 * on it. The video count keeps the field's current value when the extra is missing. The video
 * model is parsed from a string extra only if a SerializationService is available; otherwise an
 * error is logged and the field is left as it was.
 */
package com.bytedance.ad.videotool.video.view.split.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.editjni.model.VideoModel;

public class SplitScreenActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SplitScreenActivity substitute = (SplitScreenActivity)target;
    substitute.videoCount = substitute.getIntent().getIntExtra("videoCount", substitute.videoCount);
    if (null != serializationService) {
      substitute.videoModel5 = serializationService.parseObject(substitute.getIntent().getStringExtra("videoModel"), new TypeWrapper<VideoModel>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'videoModel' in class 'SplitScreenActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    // Missing string extras come back null and overwrite defaults such as tabTag's empty string.
    substitute.tabTag = substitute.getIntent().getStringExtra("tab_tag");
    substitute.templateId = substitute.getIntent().getStringExtra("template_id");
  }
}
