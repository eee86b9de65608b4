package com.bytedance.ad.videotool.video.view.edit.vedio;

import com.bytedance.ad.videotool.editjni.VideoEditor;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.editjni.track.YPNvsVideoTrack;

/**
 * One undo step of an editor page: the model as it was before the change, and how to put the
 * editor back into that state.
 */
public abstract class EditOpreate {
    protected final VideoModel videoModel;

    protected EditOpreate(VideoModel videoModel) {
        this.videoModel = videoModel;
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }

    public abstract void restore(VideoEditor editor, YPNvsVideoTrack videoTrack);
}
