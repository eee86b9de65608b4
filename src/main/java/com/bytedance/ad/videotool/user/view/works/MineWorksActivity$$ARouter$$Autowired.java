/*
 * Copies the `page_from` and `tab_index` intent extras into `MineWorksActivity`'s public fields
 * when `ARouter.inject` runs from its `onCreate`.
 */
package com.bytedance.ad.videotool.user.view.works;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MineWorksActivity$$ARouter$$Autowired implements ISyringe {

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);

    MineWorksActivity substitute = (MineWorksActivity) target;

    substitute.pageFrom = substitute.getIntent().getStringExtra("page_from");

    // When the extra is missing, it keeps the field's current value, which is 0 unless it was set
    // earlier.
    substitute.tabIndex = substitute.getIntent().getIntExtra("tab_index", substitute.tabIndex);
  }
}
