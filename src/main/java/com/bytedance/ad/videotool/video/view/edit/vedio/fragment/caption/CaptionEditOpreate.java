/*
 * Rebuilds the editor's captions from a saved model by keeping only its type-0 stickers and
 * replacing every current caption with them. A null editor or model leaves the editor as it is. A
 * null sticker list clears all captions.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment.caption;

import com.bytedance.ad.videotool.editjni.VideoEditor;
import com.bytedance.ad.videotool.editjni.model.StickerModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.editjni.track.YPNvsVideoTrack;
import com.bytedance.ad.videotool.video.view.edit.vedio.EditOpreate;

import java.util.ArrayList;
import java.util.List;

/**
 * Undo step of the caption page: restoring puts back exactly the snapshot's text stickers (type 0)
 * as the editor's captions.
 */
public class CaptionEditOpreate extends EditOpreate {

    public CaptionEditOpreate(VideoModel videoModel) {
        super(videoModel);
    }

    @Override
    public void restore(VideoEditor editor, YPNvsVideoTrack videoTrack) {
        if (editor == null || videoModel == null) {
            return;
        }
        List<StickerModel> captions = new ArrayList<>();
        if (videoModel.stickerList != null) {
            for (StickerModel model : videoModel.stickerList) {
                if (model != null && model.type == 0) {
                    captions.add(model);
                }
            }
        }
        // Clearing first drops captions added after the snapshot instead of stacking the restored
        // set on top of them.
        editor.clearCaptions();
        editor.addCaptions(captions);
    }
}
