/*
 * Fills ShortVideoMainActivity's categoryModel from the intent that launched it. inject looks up
 * ARouter's SerializationService and uses it to turn the string extra "shortVideoCategoryModel"
 * into a ShortVideoCategoryModel. When no such service is registered, the field is left as it was
 * and only an error is logged.
 */
package com.bytedance.ad.videotool.shortv.main;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.shortv.model.ShortVideoCategoryModel;

public class ShortVideoMainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShortVideoMainActivity substitute = (ShortVideoMainActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the generic type at runtime, so the parser knows
      // the target class. A missing extra is passed on as null.
      substitute.categoryModel = serializationService.parseObject(substitute.getIntent().getStringExtra("shortVideoCategoryModel"), new TypeWrapper<ShortVideoCategoryModel>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'shortVideoCategoryModel' in class 'ShortVideoMainActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
