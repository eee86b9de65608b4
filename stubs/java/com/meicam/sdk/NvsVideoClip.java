// Stand-in for the Meishe editing SDK's NvsVideoClip: a trimmed piece of a video or image file on
// a video track. Times are microseconds; file time is scaled by the clip speed on the timeline.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsVideoClip {
    public static final int VIDEO_CLIP_TYPE_AV = 0;
    public static final int VIDEO_CLIP_TYPE_IMAGE = 1;

    final NvsVideoTrack track;
    final String filePath;
    final int videoType;
    /** File length in microseconds; Long.MAX_VALUE for an image, which has no length of its own. */
    final long fileDuration;
    long trimIn;
    long trimOut;
    double speed = 1d;
    long inPoint;
    private final List<NvsVideoFx> fxList = new ArrayList<>();
    float leftVolume = 1f;
    float rightVolume = 1f;
    int extraVideoRotation;
    int imageMotionMode;
    boolean imageMotionAnimationEnabled = true;

    NvsVideoClip(NvsVideoTrack track, String filePath, int videoType, long fileDuration, long trimIn, long trimOut) {
        this.track = track;
        this.filePath = filePath;
        this.videoType = videoType;
        this.fileDuration = fileDuration;
        this.trimIn = trimIn;
        this.trimOut = trimOut;
    }

    long getLength() {
        return (long) ((trimOut - trimIn) / speed);
    }

    public String getFilePath() {
        return filePath;
    }

    public int getVideoType() {
        return videoType;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return inPoint + getLength();
    }

    public int getIndex() {
        return track.indexOf(this);
    }

    /** Returns the trim-in point the clip now has; it stays below the trim-out point. */
    public long changeTrimInPoint(long newTrimInPoint, boolean affectSibling) {
        trimIn = Math.max(0, Math.min(newTrimInPoint, trimOut - 1));
        track.layout();
        return trimIn;
    }

    /** Returns the trim-out point the clip now has; it stays within the file and above trim-in. */
    public long changeTrimOutPoint(long newTrimOutPoint, boolean affectSibling) {
        trimOut = Math.min(fileDuration, Math.max(newTrimOutPoint, trimIn + 1));
        track.layout();
        return trimOut;
    }

    public void changeSpeed(double newSpeed, boolean keepAudioPitch) {
        if (newSpeed > 0) {
            speed = newSpeed;
            track.layout();
        }
    }

    public NvsVideoFx appendBuiltinFx(String fxName) {
        if (fxName == null || fxName.isEmpty()) {
            return null;
        }
        NvsVideoFx fx = new NvsVideoFx(NvsVideoFx.VIDEOFX_TYPE_BUILTIN, fxName);
        fxList.add(fx);
        return fx;
    }

    /** Only a package installed through the asset package manager can be applied. */
    public NvsVideoFx appendPackagedFx(String fxPackageId) {
        if (!NvsAssetPackageManager.isInstalled(fxPackageId)) {
            return null;
        }
        NvsVideoFx fx = new NvsVideoFx(NvsVideoFx.VIDEOFX_TYPE_PACKAGE, fxPackageId);
        fxList.add(fx);
        return fx;
    }

    public int getFxCount() {
        return fxList.size();
    }

    public NvsVideoFx getFxByIndex(int fxIndex) {
        return fxIndex >= 0 && fxIndex < fxList.size() ? fxList.get(fxIndex) : null;
    }

    public boolean removeAllFx() {
        fxList.clear();
        return true;
    }

    public void setVolumeGain(float leftVolumeGain, float rightVolumeGain) {
        this.leftVolume = leftVolumeGain;
        this.rightVolume = rightVolumeGain;
    }

    public void setExtraVideoRotation(int rotation) {
        this.extraVideoRotation = rotation;
    }

    public void setImageMotionMode(int mode) {
        this.imageMotionMode = mode;
    }

    public void setImageMotionAnimationEnabled(boolean enabled) {
        this.imageMotionAnimationEnabled = enabled;
    }
}
