/*
 * Fills the routed fields of a PublishSuccessActivity from the extras of its launching Intent. The
 * video model arrives as a serialized string and is parsed through the router's
 * SerializationService, which is looked up on each call. The video id, the advertiser id list and
 * the failure flag are read directly. inject needs the activity's Intent and must run before code
 * that reads these fields.
 */
package com.bytedance.ad.videotool.video.view.publish;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.editjni.model.VideoModel;

import java.util.ArrayList;

public class PublishSuccessActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PublishSuccessActivity substitute = (PublishSuccessActivity)target;
    if (null != serializationService) {
      // If no serialization service is registered, videoModel stays null, and the activity's
      // onCreate then finishes at once.
      substitute.videoModel = serializationService.parseObject(substitute.getIntent().getStringExtra("videoModel"), new TypeWrapper<VideoModel>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'videoModel' in class 'PublishSuccessActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.videoId = substitute.getIntent().getStringExtra("videoId");
    substitute.selectAdvertiserIds = (ArrayList<String>) substitute.getIntent().getSerializableExtra("selectAdvertiserIds");
    // The field's current value is passed as the default, so a missing isFail extra leaves a new
    // activity in the success state.
    substitute.isFail = substitute.getIntent().getBooleanExtra("isFail", substitute.isFail);
  }
}
