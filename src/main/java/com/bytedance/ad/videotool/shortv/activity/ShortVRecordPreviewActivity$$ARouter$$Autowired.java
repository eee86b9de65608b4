/*
 * Fills the preview activity's routed fields from its launching Intent. videoModel is parsed from
 * the "videoModel" string extra by the SerializationService that ARouter finds, and pageFrom is
 * copied from "page_from" as a plain string. If no serialization service is registered, videoModel
 * is left untouched and an error is logged, but pageFrom is still set.
 */
package com.bytedance.ad.videotool.shortv.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.editjni.model.VideoModel;

public class ShortVRecordPreviewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShortVRecordPreviewActivity substitute = (ShortVRecordPreviewActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the generic type VideoModel, so parseObject
      // receives a full Type rather than a raw class.
      substitute.videoModel = serializationService.parseObject(substitute.getIntent().getStringExtra("videoModel"), new TypeWrapper<VideoModel>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'videoModel' in class 'ShortVRecordPreviewActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.pageFrom = substitute.getIntent().getStringExtra("page_from");
  }
}
