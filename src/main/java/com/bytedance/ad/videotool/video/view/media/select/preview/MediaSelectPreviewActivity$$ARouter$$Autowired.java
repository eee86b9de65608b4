/*
 * Fills MediaSelectPreviewActivity's fields from its launching Intent when ARouter.inject runs.
 * videoModel is parsed from a string extra through ARouter's SerializationService, and selected
 * and showTime come from boolean extras.
 */
package com.bytedance.ad.videotool.video.view.media.select.preview;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.editjni.model.VideoModel;

public class MediaSelectPreviewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MediaSelectPreviewActivity substitute = (MediaSelectPreviewActivity)target;
    // When no SerializationService is available, videoModel keeps its current value and only an
    // error is logged.
    if (null != serializationService) {
      substitute.videoModel = serializationService.parseObject(substitute.getIntent().getStringExtra("videoModel"), new TypeWrapper<VideoModel>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'videoModel' in class 'MediaSelectPreviewActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    // The field's current value is the fallback, so a missing extra leaves false unless the field
    // was already set.
    substitute.selected = substitute.getIntent().getBooleanExtra("selected", substitute.selected);
    substitute.showTime = substitute.getIntent().getBooleanExtra("showTime", substitute.showTime);
  }
}
