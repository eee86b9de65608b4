/*
 * Fills HotVideoPlayActivity's request, position and videoId fields from the launching intent's
 * extras, using the same keys HotVideoListFragment passes through ARouter.
 */
package com.bytedance.ad.videotool.view.hotvideo;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.model.HotVideoListReq;

public class HotVideoPlayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HotVideoPlayActivity substitute = (HotVideoPlayActivity)target;
    if (null != serializationService) {
      // The request arrives as a string extra and is parsed back into a HotVideoListReq by
      // ARouter's SerializationService. Without that service the field keeps its current value and
      // only an error is logged.
      substitute.request = (HotVideoListReq) serializationService.parseObject(substitute.getIntent().getStringExtra("hotVideoListReq"), new TypeWrapper<HotVideoListReq>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'req' in class 'HotVideoPlayActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    // A missing position extra leaves the field at its current value.
    substitute.position = substitute.getIntent().getIntExtra("position", substitute.position);
    substitute.videoId = substitute.getIntent().getStringExtra("video_id");
  }
}
