/*
 * Wraps one SDK audio track and keeps addedModels in step with its clips. That lets a
 * SegmentMusicModel be turned into the clip index used for volume changes and removal. Only models
 * whose clip was created are recorded, and each goes in at its clip's position.
 */
package com.bytedance.ad.videotool.editjni.track;

import com.bytedance.ad.videotool.editjni.model.SegmentMusicModel;
import com.bytedance.ad.videotool.utils.L;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;

import java.util.ArrayList;
import java.util.List;

public class YPNvsAudioTrack {
    public NvsAudioTrack audioTrack;
    /**
     * Entry i belongs to clip i on the track; lookups go through SegmentMusicModel's equals.
     */
    private List<SegmentMusicModel> addedModels = new ArrayList<>();

    public YPNvsAudioTrack(NvsAudioTrack audioTrack) {
        this.audioTrack = audioTrack;
    }

    public void addAudio(SegmentMusicModel model) {
        if (model != null && audioTrack != null) {
            // Model times are multiplied by 1000 into track units: startTimeInVideo is the clip's
            // position, and startTime and endTime are the trim range in the source.
            NvsAudioClip clip = audioTrack.addClip(model.path, model.startTimeInVideo * 1000L, model.startTime * 1000L, model.endTime * 1000L);
            if (clip == null) {
                L.logError("YPNvsAudioTrack", "addAudio :添加失败:" + model.name);
                return;
            } else {
                clip.setVolumeGain(model.volume, model.volume);
                // The track orders clips by start position, so the model goes in at the clip's
                // index there.
                int index = 0;
                while (index < audioTrack.getClipCount() && audioTrack.getClipByIndex(index) != clip) {
                    index++;
                }
                addedModels.add(index, model);// 记录添加成功的音频片段
            }
        }
    }

    public void setVolume(float volumeVal) {
        if (audioTrack != null) {
            audioTrack.setVolumeGain(volumeVal, volumeVal);
        }
    }

    public void setModelVolume(SegmentMusicModel model, float volume) {
        if (model == null || audioTrack == null) {
            return;
        }
        int index = indexOf(model);
        // The bound check keeps a model index from addressing a clip the track no longer has.
        if (index < 0 || index >= audioTrack.getClipCount()) {
            return;
        }
        NvsAudioClip audioClip = audioTrack.getClipByIndex(index);
        if (audioClip != null) {
            audioClip.setVolumeGain(volume, volume);
        }
    }

    public void removeAudio(SegmentMusicModel model) {
        if (model == null || audioTrack == null) {
            return;
        }
        int index = indexOf(model);
        if (index < 0 || index >= audioTrack.getClipCount()) {
            return;
        }
        audioTrack.removeClip(index, true);
        // Removing the model at the same index keeps the list aligned with the clips.
        addedModels.remove(index);
    }

    private int indexOf(SegmentMusicModel model) {
        return model != null ? addedModels.indexOf(model) : -1;
    }
}
