/*
 * Fills the full-screen preview activity's routed fields from its intent. The "videoModel" and
 * "splitModelList" extras are strings that ARouter's SerializationService parses into a VideoModel
 * and a List<SplitModel>. When no such service is registered, both fields are left untouched and
 * an error is logged for each.
 */
package com.bytedance.ad.videotool.video.view.preview;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.video.view.split.model.SplitModel;

import java.util.List;

public class VideoEditFullScreenPreviewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoEditFullScreenPreviewActivity substitute = (VideoEditFullScreenPreviewActivity)target;
    if (null != serializationService) {
      substitute.videoModel4 = (VideoModel)serializationService.parseObject(substitute.getIntent().getStringExtra("videoModel"), new TypeWrapper<VideoModel>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'videoModel' in class 'VideoEditFullScreenPreviewActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    if (null != serializationService) {
      // The anonymous TypeWrapper keeps the generic element type, so the parser can build
      // SplitModel items rather than untyped objects.
      substitute.splitModels = (List<SplitModel>)serializationService.parseObject(substitute.getIntent().getStringExtra("splitModelList"), new TypeWrapper<List<SplitModel>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'splitModelList' in class 'VideoEditFullScreenPreviewActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    // When the extra is absent, isSplit keeps its current value.
    substitute.isSplit = substitute.getIntent().getBooleanExtra("isSplit", substitute.isSplit);
  }
}
