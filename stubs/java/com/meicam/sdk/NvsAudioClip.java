// Stand-in for the Meishe editing SDK's NvsAudioClip: a piece of an audio file placed on an
// audio track.
package com.meicam.sdk;

public class NvsAudioClip {
    final String filePath;
    long inPoint;
    long trimIn;
    long trimOut;
    float leftVolume = 1f;
    float rightVolume = 1f;

    NvsAudioClip(String filePath, long inPoint, long trimIn, long trimOut) {
        this.filePath = filePath;
        this.inPoint = inPoint;
        this.trimIn = trimIn;
        this.trimOut = trimOut;
    }

    long getOutPoint() {
        return inPoint + (trimOut - trimIn);
    }

    public void setVolumeGain(float leftVolumeGain, float rightVolumeGain) {
        this.leftVolume = leftVolumeGain;
        this.rightVolume = rightVolumeGain;
    }
}
