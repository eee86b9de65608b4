/*
 * Wraps one SDK video track, builds it from a project's segments and then adjusts clips in place:
 * trims, volume, transitions, filters, a 2D transform and extension to a target length. Model
 * times are milliseconds and are multiplied by 1000 for the track, while getInPoint and
 * getDuration divide back. buildTimeline replaces all clips, writes each clip index back into its
 * segment, and stores the list that fillToDuration later repeats. applyFilter strips every fx from
 * each clip, and setTransform changes only a Transform 2D fx that applyEffect added.
 */
package com.bytedance.ad.videotool.editjni.track;

import android.text.TextUtils;

import com.bytedance.ad.videotool.editjni.model.LicModel;
import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.editjni.model.WholeFilterModel;
import com.bytedance.ad.videotool.utils.L;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoTrack;
import com.meicam.sdk.NvsVideoTransition;

import java.util.List;

public class YPNvsVideoTrack {
    private NvsVideoTrack videoTrack;
    /**
     * The same list object passed to buildTimeline, not a copy; null until that runs.
     */
    private List<SegmentVideoModel> segments;

    public YPNvsVideoTrack(NvsVideoTrack videoTrack) {
        this.videoTrack = videoTrack;
    }

    public int getInPoint(int index) {
        if (index < 0 || index >= videoTrack.getClipCount()) {
            return -1;
        }
        NvsVideoClip clip = videoTrack.getClipByIndex(index);
        if (clip != null) {
            // Track positions are divided by 1000 to return milliseconds.
            return (int) (clip.getInPoint() / 1000);
        }
        return -1;
    }

    public void applyModel(VideoModel model) {
        // Order matters: transitions and the filter act on the clips buildTimeline has just
        // created.
        buildTimeline(model.videoList, model.voiceRatio);
        applyTransitions(model.videoList);
        WholeFilterModel wholeFilterModel = model.wholeFilterModel;
        if (wholeFilterModel != null) {
            // type is a float in the model and is cast to the int fx type: 0 selects a built-in
            // fx, anything else a packaged one.
            applyFilter((int) wholeFilterModel.type, wholeFilterModel.leftFilterName, wholeFilterModel.intensity);
        }
    }

    public void setVolume(float volume) {
        videoTrack.setVolumeGain(volume, volume);
    }

    public void setClipVolume(int index, float volume) {
        if (index < 0 || index >= videoTrack.getClipCount()) {
            return;
        }
        NvsVideoClip clip = videoTrack.getClipByIndex(index);
        if (clip != null) {
            clip.setVolumeGain(volume, volume);
        }
    }

    public int applyFilter(int fxType, String filterName, float intensity) {
        if (videoTrack != null) {
            int clipCount = videoTrack.getClipCount();
            for (int i = 0; i < clipCount; i++) {
                NvsVideoClip videoClip = videoTrack.getClipByIndex(i);
                if (videoClip != null) {
                    // Every existing fx on the clip is removed, including a Transform 2D from
                    // applyEffect, so the clip ends with at most one filter; an empty filterName
                    // only clears.
                    videoClip.removeAllFx();
                    if (TextUtils.isEmpty(filterName)) {
                        continue;
                    }
                    NvsVideoFx nvsVideoFx = null;
                    if (fxType == 0) {
                        nvsVideoFx = videoClip.appendBuiltinFx(filterName);
                    } else {
                        nvsVideoFx = videoClip.appendPackagedFx(filterName);
                    }
                    if (nvsVideoFx != null) {
                        nvsVideoFx.setFilterIntensity(intensity);
                    }
                }
            }
        }
        // The result is -1 whether or not any filter was added.
        return -1;
    }

    /**
     * @param index
     * @param inPoint  单位毫秒
     * @param outPoint 单位毫秒
     */
    public void trimClip(int index, int inPoint, int outPoint) {
        if (index < 0 || index >= videoTrack.getClipCount()) {
            return;
        }
        NvsVideoClip clip = videoTrack.getClipByIndex(index);
        // Both trim points are in milliseconds and are scaled by 1000.
        if (clip != null) {
            // 更改剪切入点
            clip.changeTrimInPoint(inPoint * 1000L, true);
            // 更改剪切出点
            clip.changeTrimOutPoint(outPoint * 1000L, true);
        }
    }


    public void setTransition(int position, LicModel model) {
        // Needs at least two clips and a position naming an existing clip; otherwise only a log
        // line is written.
        if (position < 0 || position >= videoTrack.getClipCount() || videoTrack.getClipCount() <= 1) {
            L.logInfo("YPNvsVideoTrack", " position is illegal");
            return;
        }
        // mode: 1 内置转场，2 包转场，3 清除转场
        switch (model.mode) {
            case 1:
                NvsVideoTransition nvsVideoTransition = videoTrack.setBuiltinTransition(position, model.uuid);
                if (nvsVideoTransition != null) {
                    // Built-in and packaged transitions both get their duration scaled by 0.75.
                    nvsVideoTransition.setVideoTransitionDurationScaleFactor(0.75f);
                }
                break;


            case 2:
                nvsVideoTransition = videoTrack.setPackagedTransition(position, model.uuid);
                if (nvsVideoTransition != null) {
                    nvsVideoTransition.setVideoTransitionDurationScaleFactor(0.75f);
                }
                break;

            case 3:
                // Passing null as the name is how mode 3 clears the slot; any other mode leaves it
                // unchanged.
                videoTrack.setBuiltinTransition(position, null);
                break;
        }
    }

    /**
     * func: 提供拍摄、删除分镜头、分镜头重排后的方法去构成timeline
     * param: videoList, need the videlist to construct the timeline
     */
    public void buildTimeline(List<SegmentVideoModel> videoList, float voiceRatio) {
        if (videoTrack == null || videoList == null || videoList.isEmpty()) {
            return;
        }
        // Each call starts from an empty track, so it can rerun after segments are shot, deleted
        // or reordered; a null or empty list leaves the existing clips alone.
        videoTrack.removeAllClips();
        for (SegmentVideoModel model : videoList) {
            if (model == null) {
                continue;
            }
            // Trim points are scaled by speed before changeSpeed is applied; for example,
            // startTime 1000, endTime 3000 and speed 2 give 2,000,000 to 6,000,000.
            NvsVideoClip nvsVideoClip = videoTrack.appendClip(model.path, (long) (model.startTime * 1000L * model.speed), (long) (model.endTime * 1000L * model.speed));
            L.logInfo("YPNvsVideoTrack", "addVideoToTrack: " + model.path);
            if (nvsVideoClip == null) {
                L.logError("YPNvsVideoTrack", "buildTimeLineVideo: fail to add video " + model.path);
            } else {
                // Speed, volume and rotation follow; after the modulo and division, rotation 270
                // becomes 3 and 450 becomes 1.
                nvsVideoClip.changeSpeed(model.speed, true);
                nvsVideoClip.setVolumeGain(model.volume, model.volume);
                // 旋转角度换算为 90° 的倍数
                nvsVideoClip.setExtraVideoRotation((model.rotation % 360) / 90);
                // 图片素材固定画面，关闭动画
                if (nvsVideoClip.getVideoType() == 1) {
                    nvsVideoClip.setImageMotionMode(1);
                    nvsVideoClip.setImageMotionAnimationEnabled(false);
                }
                // Segments that are null or fail to append get no index here, so later segments'
                // indexes can differ from their list positions.
                model.index = nvsVideoClip.getIndex();
            }
        }
        videoTrack.setVolumeGain(voiceRatio, voiceRatio);
        // Kept for fillToDuration, which appends these segments again.
        this.segments = videoList;
    }

    /**
     * before and after are milliseconds, and the part between them is kept. After 0..before is
     * cut, after is reduced by before so it counts from the new start. For example, before 2000
     * and after 7000 on a 10000 ms track remove the first 2000 ms, then everything from 5000 ms
     * on, leaving 5000 ms.
     */
    public void removeRange(long before, long after) {
        if (before > 0) {
            videoTrack.removeRange(0, before * 1000L, false);
            after -= before;
        }
        // The tail is cut only when after falls inside the track.
        if (after * 1000L < videoTrack.getDuration()) {
            videoTrack.removeRange(after * 1000L, videoTrack.getDuration(), false);
        }
    }

    public void applyTransitions(List<SegmentVideoModel> videoList) {
        // List positions are used as clip indexes; they line up only when buildTimeline appended
        // every segment.
        for (int i = 0; i < videoList.size(); i++) {
            SegmentVideoModel model = videoList.get(i);
            LicModel transitionModel;
            if (model.transitionModel != null) {
                transitionModel = model.transitionModel;
                setTransition(i, transitionModel);
            } else {
                // 没有转场时清除该位置的转场
                transitionModel = new LicModel(5, "", "", null, 3, 0, "");
                setTransition(i, transitionModel);
            }
        }
    }

    /**
     * 为每个片段添加 Transform 2D 特效，再按类型添加指定特效
     */
    public void applyEffect(int effectType, String effectName) {
        // Each clip first gets a Transform 2D fx for setTransform to change; a failed append is
        // only logged.
        for (int i = 0; i < videoTrack.getClipCount(); i++) {
            NvsVideoClip videoClip = videoTrack.getClipByIndex(i);
            if (videoClip != null && videoClip.appendBuiltinFx("Transform 2D") == null) {
                L.logInfo("YPNvsVideoTrack", "Transform 2D append failed ");
            }
        }

        if (videoTrack != null) {
            int clipCount = videoTrack.getClipCount();
            for (int i = 0; i < clipCount; i++) {
                NvsVideoClip videoClip = videoTrack.getClipByIndex(i);
                // An empty effectName adds nothing beyond the Transform 2D.
                if (videoClip == null || TextUtils.isEmpty(effectName)) {
                    continue;
                }
                NvsVideoFx nvsVideoFx = null;
                if (effectType == 0) {
                    nvsVideoFx = videoClip.appendBuiltinFx(effectName);
                } else {
                    nvsVideoFx = videoClip.appendPackagedFx(effectName);
                }
                if (nvsVideoFx != null) {
                    // Added effects run at full intensity.
                    nvsVideoFx.setFilterIntensity(1f);
                }
            }
        }
    }

    /**
     * Sets one scale for both axes, plus rotation and translation, on the first built-in Transform
     * 2D of each clip; clips without one keep their look.
     */
    public void setTransform(double scale, double rotation, double transX, double transY) {
        int clipCount = videoTrack.getClipCount();
        for (int i = 0; i < clipCount; i++) {
            NvsVideoClip videoClip = videoTrack.getClipByIndex(i);
            int fxCount = videoClip.getFxCount();
            for (int j = 0; j < fxCount; j++) {
                NvsVideoFx fx = videoClip.getFxByIndex(j);
                // 只修改内置的 Transform 2D 特效
                if (fx.getVideoFxType() == 0 && fx.getBuiltinVideoFxName().equals("Transform 2D")) {
                    fx.setFloatVal("Scale X", scale);
                    fx.setFloatVal("Scale Y", scale);
                    fx.setFloatVal("Rotation", rotation);
                    fx.setFloatVal("Trans X", transX);
                    fx.setFloatVal("Trans Y", transY);
                    break;
                }
            }
        }
    }

    /**
     * Appends the segments again in order, each from startTime to endTime, while the track stays
     * short of the target. The clip that reaches the target is trimmed to the remainder. For example,
     * with a target of 10000 ms, a current duration of 8000 ms and a segment playTime of 3000, it
     * appends from startTime to startTime + 2000.
     */
    public void fillToDuration(long targetDuration) {
        // Does nothing until buildTimeline has stored a non-empty list.
        if (segments == null || segments.isEmpty()) {
            return;
        }
        // 循环追加片段，直到轨道时长达到目标时长
        while (true) {
            // Records the length at the start of each pass; if a whole pass adds nothing, for
            // example because every append fails, the loop ends instead of repeating.
            long passStartDuration = videoTrack.getDuration();
            for (SegmentVideoModel videoModel : segments) {
                long currentDuration = videoTrack.getDuration() / 1000L;
                // Compared in milliseconds; it stops as soon as the track is exactly at the
                // target.
                if (currentDuration == targetDuration) {
                    return;
                }
                if (currentDuration + videoModel.playTime() < targetDuration) {
                    // Segments are appended with raw startTime and endTime, without the speed,
                    // volume or rotation that buildTimeline sets.
                    NvsVideoClip clip = videoTrack.appendClip(videoModel.path, videoModel.startTime * 1000L, videoModel.endTime * 1000L);
                    if (clip != null && clip.getVideoType() == 1) {
                        clip.setImageMotionMode(1);
                        clip.setImageMotionAnimationEnabled(false);
                    }
                } else {
                    NvsVideoClip clip = videoTrack.appendClip(videoModel.path, videoModel.startTime * 1000, (videoModel.startTime + (targetDuration - currentDuration)) * 1000L);
                    if (clip != null && clip.getVideoType() == 1) {
                        clip.setImageMotionMode(1);
                        clip.setImageMotionAnimationEnabled(false);
                    }
                    return;
                }
            }
            if (videoTrack.getDuration() == passStartDuration) {
                return;
            }
        }
    }

    /**
     * Track length in milliseconds.
     */
    public long getDuration() {
        return videoTrack.getDuration() / 1000L;
    }

    public boolean hasHighResolution() {
        if (videoTrack != null) {
            int clipCount = videoTrack.getClipCount();
            for (int i = 0; i < clipCount; i++) {
                NvsVideoClip videoClip = videoTrack.getClipByIndex(i);
                if (videoClip == null) {
                    continue;
                }
                // Looks up each clip's file through the shared streaming context; clips with no
                // file info or stream size are skipped.
                NvsAVFileInfo nvsAVFileInfo = NvsStreamingContext.getInstance().getAVFileInfo(videoClip.getFilePath());
                if (nvsAVFileInfo == null) {
                    continue;
                }
                NvsSize nvsSize = nvsAVFileInfo.getVideoStreamDimension(0);
                if (nvsSize == null) {
                    continue;
                }
                // The shorter side must exceed 720: 1920×1080 gives 1080 and counts, while
                // 1280×720 does not.
                if (Math.min(nvsSize.width, nvsSize.height) > 720) {
                    return true;
                }
            }
        }
        return false;
    }
}
