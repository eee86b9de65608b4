/*
 * Reads the launching intent's extras into a PushedVideoPlayActivity and also looks up the
 * router's serialization service. position keeps the field's current value when its extra is
 * absent, and video_id becomes null when absent.
 */
package com.bytedance.ad.videotool.user.view.aweme;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PushedVideoPlayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PushedVideoPlayActivity substitute = (PushedVideoPlayActivity)target;
    substitute.position = substitute.getIntent().getIntExtra("position", substitute.position);
    substitute.videoId = substitute.getIntent().getStringExtra("video_id");
  }
}
