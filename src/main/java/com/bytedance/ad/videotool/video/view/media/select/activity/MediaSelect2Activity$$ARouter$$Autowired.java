/*
 * Copies launch values from the activity's Intent into fields of a MediaSelect2Activity, using the
 * extra keys written here. The activity's onCreate calls ARouter's inject(this), which reaches
 * this method with the activity as target, so the fields are set before initView reads them.
 */
package com.bytedance.ad.videotool.video.view.media.select.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.shortvideo.model.MusicModel;

public class MediaSelect2Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MediaSelect2Activity substitute = (MediaSelect2Activity)target;
    // An absent String extra returns null and replaces the field initialiser, so tabTag loses its
    // empty default and editBtnPath its default route.
    substitute.tabTag = substitute.getIntent().getStringExtra("tab_tag");
    substitute.templateId = substitute.getIntent().getStringExtra("template_id");
    substitute.pageSource = substitute.getIntent().getStringExtra("ui_tag_page_source");
    // Primitive extras pass the current field value as their default, so showSplit = true and
    // maxCount = 9 survive when the extra is missing.
    substitute.showSplit = substitute.getIntent().getBooleanExtra("showSplit", substitute.showSplit);
    substitute.editBtnPath = substitute.getIntent().getStringExtra("editBtnPath");
    substitute.maxCount = substitute.getIntent().getIntExtra("maxCount", substitute.maxCount);
    substitute.musicModel = (MusicModel)substitute.getIntent().getSerializableExtra("music_model");
    substitute.musicPath = substitute.getIntent().getStringExtra("path");
    substitute.totalMaxFileSize = substitute.getIntent().getLongExtra("totalMaxFileSize", substitute.totalMaxFileSize);
  }
}
