/*
 * Fills the dubbing screen's routed fields from its launching Intent: videoModel is parsed from
 * the JSON string extra "videoModel" through the router's SerializationService, and playTime is
 * read from the long extra "playTime". When no SerializationService is registered, videoModel is
 * left as it was and only an error is logged.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment.music.dubbing;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.editjni.model.VideoModel;

public class VideoEditDubbingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoEditDubbingActivity substitute = (VideoEditDubbingActivity)target;
    if (null != serializationService) {
      substitute.videoModel = serializationService.parseObject(substitute.getIntent().getStringExtra("videoModel"), new TypeWrapper<VideoModel>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'videoModel' in class 'VideoEditDubbingActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }

    // If the extra is absent, the field's current value is kept as the default.
    substitute.playTime = substitute.getIntent().getLongExtra("playTime", substitute.playTime);
  }
}
