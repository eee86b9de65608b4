/*
 * Fills PublishLocalFinishActivity.videoModel from the launching intent when ARouter injection
 * runs for that activity. The "videoModel" extra is read as a string and parsed into a VideoModel
 * by the registered SerializationService. If no such service is registered, the field is left
 * unchanged and only an error is logged.
 */
package com.bytedance.ad.videotool.video.view.publish;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.editjni.model.VideoModel;

public class PublishLocalFinishActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up again on each inject call rather than cached across calls.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PublishLocalFinishActivity substitute = (PublishLocalFinishActivity)target;
    if (serializationService != null) {
      // If the extra is absent, getStringExtra returns null, and the result then depends on the
      // service's parseObject.
      substitute.videoModel = (VideoModel) serializationService.parseObject(substitute.getIntent().getStringExtra("videoModel"), new TypeWrapper<VideoModel>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'videoModel' in class 'PublishLocalFinishActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
