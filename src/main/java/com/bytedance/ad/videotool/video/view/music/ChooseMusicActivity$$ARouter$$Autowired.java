/*
 * Fills ChooseMusicActivity's pageFrom field from the "pageFrom" string extra of the Intent that
 * started it, when ARouter injection runs for that activity.
 */
package com.bytedance.ad.videotool.video.view.music;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChooseMusicActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ChooseMusicActivity substitute = (ChooseMusicActivity)target;
        // getStringExtra returns null when the extra is missing, so the field's empty-string
        // default is then replaced by null.
        substitute.pageFrom = substitute.getIntent().getStringExtra("pageFrom");
    }
}
