/*
 * Fills MainActivity's selectedTabIndex from the launching intent's "tabindex" extra when inject
 * runs, using the field's current value as the default when the extra is missing, and fetches
 * ARouter's SerializationService into a field.
 */
package com.bytedance.ad.videotool.view.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);

    MainActivity substitute = (MainActivity)target;
    // No range check here; setupTabBar and onNewIntent clamp the index later.
    substitute.selectedTabIndex = substitute.getIntent().getIntExtra("tabindex", substitute.selectedTabIndex);
  }
}
