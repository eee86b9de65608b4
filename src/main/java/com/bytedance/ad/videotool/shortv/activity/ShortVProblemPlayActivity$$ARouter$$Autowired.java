/*
 * Fills the target ShortVProblemPlayActivity's categoryId, problemId and videoId fields from its
 * launch Intent extras when ARouter injects into it.
 */
package com.bytedance.ad.videotool.shortv.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShortVProblemPlayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShortVProblemPlayActivity substitute = (ShortVProblemPlayActivity)target;
    // A missing long extra keeps the field's current value, while a missing videoId becomes null.
    substitute.categoryId = substitute.getIntent().getLongExtra("categoryID", substitute.categoryId);
    substitute.problemId = substitute.getIntent().getLongExtra("problemId", substitute.problemId);
    substitute.videoId = substitute.getIntent().getStringExtra("videoId");
  }
}
