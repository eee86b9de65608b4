/*
 * Fills the activity's effect field when ARouter injects into a MediaSelect3Activity, reading a
 * Parcelable extra named "effect" from the launching intent, so it must run after the intent is
 * available and leaves effect null when the extra is absent.
 */
package com.bytedance.ad.videotool.video.view.media.select.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

public class MediaSelect3Activity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        MediaSelect3Activity substitute = (MediaSelect3Activity)target;
        // The cast lets a null extra through as null, which init then treats as no template.
        substitute.effect = (Effect)substitute.getIntent().getParcelableExtra("effect");
    }
}
