/*
 * Fills the advertiser list and page source of an AdvertiserAddActivity from its Intent extras.
 * Both are read directly, and the list arrives as a serializable ArrayList.
 */
package com.bytedance.ad.videotool.video.view.publish.ads;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class AdvertiserAddActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AdvertiserAddActivity substitute = (AdvertiserAddActivity)target;
    substitute.advertisers = (ArrayList<com.bytedance.ad.videotool.base.model.response.AdvertiserModel>) substitute.getIntent().getSerializableExtra("advertisers");
    // If the page extra is missing, getStringExtra returns null and replaces the field's default
    // label.
    substitute.pageSource = substitute.getIntent().getStringExtra("page");
  }
}
