/*
 * Fills CreativeVideoPlayActivity's request, position and videoId from the extras of the intent
 * that started it. The request arrives as a string and is parsed back into a CreativeRequest only
 * when a SerializationService is registered; otherwise only an error is logged and the request
 * field is left as it was.
 */
package com.bytedance.ad.videotool.view.search;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.model.CreativeRequest;

public class CreativeVideoPlayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CreativeVideoPlayActivity substitute = (CreativeVideoPlayActivity)target;
    if (null != serializationService) {
      substitute.request = (CreativeRequest)serializationService.parseObject(substitute.getIntent().getStringExtra("request"), new TypeWrapper<CreativeRequest>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'request' in class 'CreativeVideoPlayActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    // When the intent has no position extra, the field keeps its current value.
    substitute.position = substitute.getIntent().getIntExtra("position", substitute.position);
    substitute.videoId = substitute.getIntent().getStringExtra("video_id");
  }
}
