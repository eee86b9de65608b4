// Stand-in for the Meishe editing SDK's NvsAudioTrack: keeps the audio clips it is given at the
// timeline positions (microseconds) it is given.
package com.meicam.sdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NvsAudioTrack {
    private final List<NvsAudioClip> clips = new ArrayList<>();
    float leftVolume = 1f;
    float rightVolume = 1f;

    /** Returns null when the file doesn't exist or the trim range is empty. */
    public NvsAudioClip addClip(String filePath, long inPoint, long trimIn, long trimOut) {
        if (filePath == null || !new File(filePath).isFile() || trimOut <= trimIn || inPoint < 0) {
            return null;
        }
        NvsAudioClip clip = new NvsAudioClip(filePath, inPoint, trimIn, trimOut);
        int index = 0;
        while (index < clips.size() && clips.get(index).inPoint <= inPoint) {
            index++;
        }
        clips.add(index, clip);
        return clip;
    }

    public int getClipCount() {
        return clips.size();
    }

    public NvsAudioClip getClipByIndex(int index) {
        return index >= 0 && index < clips.size() ? clips.get(index) : null;
    }

    /** Without keepSpace the clips after the removed one move left by its length. */
    public boolean removeClip(int index, boolean keepSpace) {
        if (index < 0 || index >= clips.size()) {
            return false;
        }
        NvsAudioClip removed = clips.remove(index);
        if (!keepSpace) {
            long length = removed.trimOut - removed.trimIn;
            for (int i = index; i < clips.size(); i++) {
                clips.get(i).inPoint -= length;
            }
        }
        return true;
    }

    public void setVolumeGain(float leftVolumeGain, float rightVolumeGain) {
        this.leftVolume = leftVolumeGain;
        this.rightVolume = rightVolumeGain;
    }

    long getDuration() {
        return clips.isEmpty() ? 0 : clips.get(clips.size() - 1).getOutPoint();
    }
}
