/*
 * Keeps the list of media items chosen on a selection screen and finds where a given item sits in
 * it, so subclasses can share one lookup rule.
 */
package com.bytedance.ad.videotool.video.view.media.select.activity;

import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.model.media.YPMediaModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

public class MediaSelectBaseActivity extends BaseActivity {

  protected final List<Object> items = new ArrayList<>();

  /**
   * Returns the index of the first match, or -1 when there is none. YPMediaModel items match by
   * equals and VideoModel items by equal draftId; an item and a query of different types never
   * match.
   */
  public int indexOfMedia(Object obj) {
    for (int i = 0; i < items.size(); i++) {
      Object item = items.get(i);
      if ((obj instanceof YPMediaModel && item instanceof YPMediaModel && item
          .equals(obj)) || (obj instanceof VideoModel && item instanceof VideoModel
          && ((VideoModel) item).draftId == ((VideoModel) obj).draftId)) {
        return i;
      }
    }
    return -1;
  }
}
