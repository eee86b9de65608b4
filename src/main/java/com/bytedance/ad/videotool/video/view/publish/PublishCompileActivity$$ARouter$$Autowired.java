/*
 * Copies the route extras of a PublishCompileActivity intent into its public fields when ARouter
 * injects it, as the activity does in onCreate. The video model arrives as a JSON string and is
 * parsed through whatever SerializationService ARouter finds; without one, the field keeps its
 * value and an error is logged. Int and boolean extras fall back to the field's current value,
 * while the advertiser id list becomes null when the extra is absent.
 */
package com.bytedance.ad.videotool.video.view.publish;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.editjni.model.VideoModel;

import java.util.ArrayList;

public class PublishCompileActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PublishCompileActivity substitute = (PublishCompileActivity)target;
    if (null != serializationService) {
      substitute.videoModel = (VideoModel)serializationService.parseObject(substitute.getIntent().getStringExtra("videoModel"), new TypeWrapper<VideoModel>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'videoModel' in class 'PublishCompileActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }

    substitute.operateType = substitute.getIntent().getIntExtra("operateType", substitute.operateType);

    substitute.shareType = substitute.getIntent().getIntExtra("shareType", substitute.shareType);

    substitute.selectAdvertiserIds = (ArrayList<String>)substitute.getIntent().getSerializableExtra("selectAdvertiserIds");

    substitute.hasSaveLocal = substitute.getIntent().getBooleanExtra("hasSaveLocal", substitute.hasSaveLocal);

  }
}
