/*
 * Copies the "page_source" string extra from the launching intent into
 * PreferenceSetActivity.pageSource when ARouter injects it; a missing extra yields null, replacing
 * the field's default, which showSaveSuccess later restores.
 */
package com.bytedance.ad.videotool.user.view.preference;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PreferenceSetActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PreferenceSetActivity substitute = (PreferenceSetActivity)target;
    substitute.pageSource = substitute.getIntent().getStringExtra("page_source");
  }
}
