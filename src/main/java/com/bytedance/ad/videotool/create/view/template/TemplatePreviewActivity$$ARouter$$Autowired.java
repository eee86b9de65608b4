/*
 * Fills TemplatePreviewActivity's template and pageSource from its launching intent when
 * ARouter.inject is called on it. template is parsed into a TemplateModel from the "templateModel"
 * string extra using ARouter's SerializationService. If that service is absent, an error is logged
 * and template is left unchanged. pageSource is copied directly from the "page_source" extra.
 */
package com.bytedance.ad.videotool.create.view.template;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.model.response.TemplateModel;

public class TemplatePreviewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TemplatePreviewActivity substitute = (TemplatePreviewActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass carries the generic type TemplateModel to the parser,
      // which would otherwise see only the erased type.
      substitute.template = serializationService.parseObject(substitute.getIntent().getStringExtra("templateModel"), new TypeWrapper<TemplateModel>() {
      }.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'templateModel' in class 'TemplatePreviewActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.pageSource = substitute.getIntent().getStringExtra("page_source");
  }
}
