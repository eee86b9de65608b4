/*
 * Copies route extras from the launching Intent into a VideoRecordActivity's public fields.
 * page_from and limit are read directly from the Intent. videoModel arrives as a string and is
 * parsed through the SerializationService found via ARouter; when no such service exists, the
 * field stays unset and only an error is logged.
 */
package com.bytedance.ad.videotool.video.view.record;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.editjni.model.VideoModel;

public class VideoRecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoRecordActivity substitute = (VideoRecordActivity)target;
    substitute.pageFrom = substitute.getIntent().getStringExtra("page_from");
    if (null != serializationService) {
    substitute.videoModel = (VideoModel) serializationService.parseObject(substitute.getIntent().getStringExtra("videoModel"), new TypeWrapper<VideoModel>() {}.getType());
    } else {
    Log.e("ARouter::", "You want automatic inject the field 'videoModel' in class 'VideoRecordActivity' , then you should implement 'SerializationService' to support object auto inject!");
}
    // Passing the field's current value as the default leaves limit unchanged when the "limit"
    // extra is absent.
    substitute.limit = substitute.getIntent().getIntExtra("limit", substitute.limit);
  }
}
