/*
 * Sets ShortVCombinedActivity.pageFrom from the launching intent's page_from string extra when
 * ARouter.inject is called on the activity; the field is null when the launcher set no such extra.
 */
package com.bytedance.ad.videotool.shortv.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShortVCombinedActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ShortVCombinedActivity substitute = (ShortVCombinedActivity)target;
        substitute.pageFrom = substitute.getIntent().getStringExtra("page_from");

    }
}
