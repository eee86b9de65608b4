package com.bytedance.ad.videotool.video.view.base;

import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.editjni.VideoEditor;
import com.bytedance.ad.videotool.editjni.VideoEditorNvsImpl;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.editjni.track.YPNvsVideoTrack;
import com.meicam.sdk.NvsLiveWindow;

/**
 * Base of the screens that preview a VideoModel in a live window. The editor is created once and
 * bound to this activity's lifecycle, which releases it on destroy.
 */
public class VideoEditBaseActivity extends BaseActivity {
    protected VideoEditor editor;
    /**
     * Track of the model's clips, rebuilt by every initVideoEditor call.
     */
    protected YPNvsVideoTrack videoTrack;

    /**
     * Builds (or rebuilds) the timeline of videoModel on liveWindow. A null model or window
     * leaves the editor as it was.
     */
    public void initVideoEditor(VideoModel videoModel, NvsLiveWindow liveWindow) {
        if (videoModel == null || liveWindow == null) {
            return;
        }
        VideoEditorNvsImpl impl = editor instanceof VideoEditorNvsImpl ? (VideoEditorNvsImpl) editor : new VideoEditorNvsImpl();
        editor = impl;
        videoTrack = impl.initWithVideoModel(liveWindow, videoModel, this);
    }

    /**
     * True once a timeline is built and the screen is not going away.
     */
    public boolean isEditorReady() {
        return editor instanceof VideoEditorNvsImpl && ((VideoEditorNvsImpl) editor).isTimelineReady() && !isFinishing();
    }
}
