/*
 * Reads a WebViewActivity's launch intent extras into its fields when ARouter injects it; the
 * target must be a WebViewActivity, or the cast fails.
 */
package com.bytedance.ad.videotool.base.activity.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebViewActivity substitute = (WebViewActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.pageSource = substitute.getIntent().getStringExtra("page_source");
    substitute.title = substitute.getIntent().getStringExtra("title");
    // A missing backWithWeb extra keeps the field's current value (true by default), while the
    // string fields become null when their extras are absent.
    substitute.backWithWeb = substitute.getIntent().getBooleanExtra("backWithWeb", substitute.backWithWeb);
  }
}
