/*
 * Copies the "pageFrom" string extra from the launching intent into the target activity's pageFrom
 * field. If the intent has no such extra, getStringExtra returns null, which replaces the field's
 * "" default.
 */
package com.bytedance.ad.videotool.video.view.music.search;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MusicSearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MusicSearchActivity substitute = (MusicSearchActivity)target;
    substitute.pageFrom = substitute.getIntent().getStringExtra("pageFrom");
  }
}
