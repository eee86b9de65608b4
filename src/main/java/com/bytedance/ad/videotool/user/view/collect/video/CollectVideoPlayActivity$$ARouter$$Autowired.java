/*
 * Copies routing extras into a CollectVideoPlayActivity when ARouter injects it. position keeps
 * its current value if the "position" extra is missing, while videoId becomes null if there is no
 * "video_id" extra.
 */
package com.bytedance.ad.videotool.user.view.collect.video;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CollectVideoPlayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CollectVideoPlayActivity substitute = (CollectVideoPlayActivity)target;
    substitute.position = substitute.getIntent().getIntExtra("position", substitute.position);
    substitute.videoId = substitute.getIntent().getStringExtra("video_id");
  }
}
