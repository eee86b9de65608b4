// Stand-in for the Meishe editing SDK's NvsVideoTrack: keeps its clips one after the other from
// timeline position 0, with the transitions set between them. Times are microseconds.
package com.meicam.sdk;

import com.ss.android.medialib.MediaFileProbe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NvsVideoTrack {
    /** An image clip added without trim points lasts 4 s. */
    static final long DEFAULT_IMAGE_DURATION = 4000000L;

    private final List<NvsVideoClip> clips = new ArrayList<>();
    private final Map<Integer, NvsVideoTransition> transitions = new HashMap<>();
    float leftVolume = 1f;
    float rightVolume = 1f;

    public NvsVideoClip appendClip(String filePath) {
        return appendClip(filePath, -1, -1);
    }

    /** A negative trim point means the start or the end of the file. Returns null for an unreadable file. */
    public NvsVideoClip appendClip(String filePath, long trimIn, long trimOut) {
        MediaFileProbe probe = MediaFileProbe.probe(filePath);
        if (probe == null || probe.type == MediaFileProbe.TYPE_AUDIO) {
            return null;
        }
        NvsVideoClip clip;
        if (probe.type == MediaFileProbe.TYPE_IMAGE) {
            long in = Math.max(0, trimIn);
            long out = trimOut < 0 ? in + DEFAULT_IMAGE_DURATION : trimOut;
            if (out <= in) {
                return null;
            }
            clip = new NvsVideoClip(this, filePath, NvsVideoClip.VIDEO_CLIP_TYPE_IMAGE, Long.MAX_VALUE, in, out);
        } else {
            long fileDuration = probe.durationMs * 1000L;
            long in = Math.max(0, trimIn);
            long out = trimOut < 0 ? fileDuration : Math.min(trimOut, fileDuration);
            if (out <= in) {
                return null;
            }
            clip = new NvsVideoClip(this, filePath, NvsVideoClip.VIDEO_CLIP_TYPE_AV, fileDuration, in, out);
        }
        clips.add(clip);
        layout();
        return clip;
    }

    void layout() {
        long pos = 0;
        for (NvsVideoClip clip : clips) {
            clip.inPoint = pos;
            pos += clip.getLength();
        }
    }

    int indexOf(NvsVideoClip clip) {
        return clips.indexOf(clip);
    }

    public int getClipCount() {
        return clips.size();
    }

    public NvsVideoClip getClipByIndex(int clipIndex) {
        return clipIndex >= 0 && clipIndex < clips.size() ? clips.get(clipIndex) : null;
    }

    public long getDuration() {
        return clips.isEmpty() ? 0 : clips.get(clips.size() - 1).getOutPoint();
    }

    public boolean removeAllClips() {
        clips.clear();
        transitions.clear();
        return true;
    }

    /**
     * Cuts the timeline range [startTimelinePos, endTimelinePos) out of the track: clips inside it
     * go, clips across its edges are trimmed (one across both is split in two), and the clips
     * after it move left. Transitions are dropped, since the clip boundaries change.
     */
    public boolean removeRange(long startTimelinePos, long endTimelinePos, boolean keepSpace) {
        if (endTimelinePos <= startTimelinePos) {
            return false;
        }
        List<NvsVideoClip> result = new ArrayList<>();
        for (NvsVideoClip clip : clips) {
            long in = clip.getInPoint();
            long out = clip.getOutPoint();
            if (out <= startTimelinePos || in >= endTimelinePos) {
                result.add(clip);
                continue;
            }
            if (in < startTimelinePos) {
                NvsVideoClip head = copy(clip);
                head.trimOut = clip.trimIn + (long) ((startTimelinePos - in) * clip.speed);
                result.add(head);
            }
            if (out > endTimelinePos) {
                NvsVideoClip tail = copy(clip);
                tail.trimIn = clip.trimIn + (long) ((endTimelinePos - in) * clip.speed);
                result.add(tail);
            }
        }
        clips.clear();
        clips.addAll(result);
        transitions.clear();
        layout();
        return true;
    }

    private NvsVideoClip copy(NvsVideoClip clip) {
        NvsVideoClip c = new NvsVideoClip(this, clip.filePath, clip.videoType, clip.fileDuration, clip.trimIn, clip.trimOut);
        c.speed = clip.speed;
        c.leftVolume = clip.leftVolume;
        c.rightVolume = clip.rightVolume;
        c.extraVideoRotation = clip.extraVideoRotation;
        c.imageMotionMode = clip.imageMotionMode;
        c.imageMotionAnimationEnabled = clip.imageMotionAnimationEnabled;
        return c;
    }

    /** Sets the transition after clip srcClipIndex; a null or empty name removes it. */
    public NvsVideoTransition setBuiltinTransition(int srcClipIndex, String transitionName) {
        if (srcClipIndex < 0 || srcClipIndex >= clips.size() - 1) {
            return null;
        }
        if (transitionName == null || transitionName.isEmpty()) {
            transitions.remove(srcClipIndex);
            return null;
        }
        if (!NvsStreamingContext.BUILTIN_TRANSITIONS.contains(transitionName)) {
            return null;
        }
        NvsVideoTransition transition = new NvsVideoTransition(true, transitionName);
        transitions.put(srcClipIndex, transition);
        return transition;
    }

    /** Only a package installed through the asset package manager can be set. */
    public NvsVideoTransition setPackagedTransition(int srcClipIndex, String packageId) {
        if (srcClipIndex < 0 || srcClipIndex >= clips.size() - 1 || !NvsAssetPackageManager.isInstalled(packageId)) {
            return null;
        }
        NvsVideoTransition transition = new NvsVideoTransition(false, packageId);
        transitions.put(srcClipIndex, transition);
        return transition;
    }

    public void setVolumeGain(float leftVolumeGain, float rightVolumeGain) {
        this.leftVolume = leftVolumeGain;
        this.rightVolume = rightVolumeGain;
    }
}
