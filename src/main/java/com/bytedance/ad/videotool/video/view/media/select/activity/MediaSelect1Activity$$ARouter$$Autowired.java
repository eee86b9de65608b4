/*
 * Copies routed launch extras onto a MediaSelect1Activity once ARouter passes it to inject: the
 * page_from string goes to pageFrom, and the limit int goes to limit, which keeps its current
 * value when the extra is absent.
 */
package com.bytedance.ad.videotool.video.view.media.select.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MediaSelect1Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MediaSelect1Activity substitute = (MediaSelect1Activity)target;
    substitute.pageFrom = substitute.getIntent().getStringExtra("page_from");
    substitute.limit = substitute.getIntent().getIntExtra("limit", substitute.limit);
  }
}
