/*
 * Holds one editing project: canvas size and orientation, template, the ordered video segments,
 * music and sound-effect lists, global stickers and filter effects, mix ratios and one whole-video
 * filter. Segment timing comes from each segment's playTime().
 * sortStickersEffectToSegmentVideoModel builds running totals from those times. It uses them to
 * set every segment's inPoint and to place each global sticker and effect into the segment where
 * it starts. modifyStickerEffectModel then works on those per-segment lists and inPoints, so it
 * belongs after a sort. clone replaces every list with a new list of cloned elements, so adding or
 * removing items in the copy leaves the source lists as they were.
 */
package com.bytedance.ad.videotool.editjni.model;

import com.bytedance.ad.videotool.utils.ApplicationUtils;
import com.bytedance.ad.videotool.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VideoModel implements Cloneable {
    public final static int VIDEO_VERTICAL = 1;
    public final static int VIDEO_HORIZONTAL = 2;
    /*草稿id*/
    public int draftId = -1;
    /**
     * Filled at construction from the application context's version code.
     */
    public int version = SystemUtils.getVersionCode(ApplicationUtils.getAppContext());
    //草稿类型
    public int draftType = 3;
    //发布视频路径
    public String videoPublishPath;
    //封面图片路径
    public String coverPath;
    //创建时间
    public long createTime = System.currentTimeMillis();
    // 草稿生成时间
    public transient long draftCreateTime;
    //画面方向，VIDEO_VERTICAL 或 VIDEO_HORIZONTAL，0 表示尚未确定
    public int orientation;
    /**
     * Default 720×1280 canvas; orientation() reads these only while orientation is still 0.
     */
    public int width = 720;
    public int height = 1280;
    public String templateMd5 = "theme_none_md5";
    public String templateId = "-1";
    public String templateName = "无";
    /** Title the user gives the video; also names the exported file. */
    public String videoName;
    //编辑后的片段
    public List<SegmentVideoModel> videoList = new ArrayList<>();
    //使用到的音乐
    public List<SegmentMusicModel> musicList = new ArrayList<>();
    // 音效
    public List<SegmentMusicModel> audioList = new ArrayList<>();
    //滤镜特效
    public ArrayList<EffectPointModel> filterEffectList = new ArrayList<>();

    /**
     * voiceRatio becomes the gain of the whole video track in YPNvsVideoTrack.buildTimeline,
     * reached through applyModel.
     */
    public float voiceRatio = 1.0f;
    public float musicRatio = 1.0f;
    // 人声配音的声音播放比例
    public float dubRatio = 1.0f;
    /**
     * The default filter has an empty leftFilterName, so YPNvsVideoTrack.applyModel only clears fx
     * from every clip.
     */
    public WholeFilterModel wholeFilterModel = new WholeFilterModel();
    public List<StickerModel> stickerList = new ArrayList<>();
    // 封面所在分镜头中的位置
    public float videoCoverTime;
    // hook埋点由哪个页面出去
    public String originalFrom;
    //是否使用过拍摄模块
    public boolean useShoot;
    //是否使用过编辑模块
    public boolean useEdit;

    // 是否需要安装模板
    public transient boolean installTemplate = false;
    public String shortVideoId;
    public boolean HD;
    public long nextProblemId;


    /**
     * 按特效的开始时间，把贴纸和滤镜特效分配到所在的分镜头中
     * startTime是特效的开始时间
     */
    public void sortStickersEffectToSegmentVideoModel() {
        // accumulativeTime[k] is the total playTime of segments 0..k-1; with playTimes 3000 and
        // 2000 it becomes [0, 3000, 5000]. An empty videoList leaves a single 0 and nothing is
        // placed.
        int accumulativeTime[] = new int[videoList.size() + 1];
        for (int i = 0; i < videoList.size(); i++) {
            SegmentVideoModel segmentVideoModel = videoList.get(i);
            // Per-segment lists are rebuilt from scratch on each call, so repeated sorts do not
            // duplicate entries.
            segmentVideoModel.filterEffectList.clear();
            segmentVideoModel.stickerList.clear();
            if (i == 0) {
                accumulativeTime[i] = 0;
            }
            accumulativeTime[i + 1] = accumulativeTime[i] + segmentVideoModel.playTime();
            // inPoint is where this segment starts on the whole timeline.
            segmentVideoModel.inPoint = accumulativeTime[i];
        }
        for (StickerModel effectModel : stickerList) {
            for (int j = 0; j < accumulativeTime.length - 1; j++) {
                // Bounds are inclusive and the first match wins. With [0, 3000, 5000] a sticker at
                // 3000 goes to segment 0 and one at 4000 to segment 1. One at 6000, or before 0,
                // is placed nowhere but stays in stickerList.
                if (accumulativeTime[j] <= effectModel.startTime && effectModel.startTime <= accumulativeTime[j + 1]) {
                    videoList.get(j).stickerList.add(effectModel);
                    break;
                }
            }
        }

        // Effects are placed by getStartPoint() with the same inclusive, first-match rule as
        // stickers.
        for (EffectPointModel effectModel : filterEffectList) {
            for (int j = 0; j < accumulativeTime.length - 1; j++) {
                if (accumulativeTime[j] <= effectModel.getStartPoint() && effectModel.getStartPoint() <= accumulativeTime[j + 1]) {
                    videoList.get(j).filterEffectList.add(effectModel);
                    break;
                }
            }
        }
    }

    /**
     * 将出界的特效移除,并更改时间，对齐片段时间区间
     *
     * @param segmentVideoModel segmentVideoModel
     */
    public void modifyStickerEffectModel(SegmentVideoModel segmentVideoModel) {
        // Reads the segment's inPoint and stickerList as set by
        // sortStickersEffectToSegmentVideoModel; relativeTime is the sticker start measured from
        // the segment's start on the whole timeline.
        for (int i = 0; i < segmentVideoModel.stickerList.size(); i++) {
            StickerModel stickerModel = segmentVideoModel.stickerList.get(i);
            int relativeTime = stickerModel.startTime - segmentVideoModel.inPoint;
            // A start before the segment's trimmed startTime is moved to the segment's inPoint.
            // For example, inPoint 3000, startTime 500 and a sticker at 3200 give relativeTime
            // 200, so the sticker moves to 3000.
            if (relativeTime < segmentVideoModel.startTime) {
                stickerModel.startTime = segmentVideoModel.inPoint;
            }
            // Past endTime the sticker is dropped from both the segment and the project. i steps
            // back because remove shifts the next item into slot i.
            if (relativeTime > segmentVideoModel.endTime) {
                segmentVideoModel.stickerList.remove(stickerModel);
                stickerList.remove(stickerModel);
                i--;
            }
        }

        // Filter effects follow the same clamp-and-remove rule through getStartPoint and
        // setStartPoint.
        for (int i = 0; i < segmentVideoModel.filterEffectList.size(); i++) {
            EffectPointModel effectPointModel = segmentVideoModel.filterEffectList.get(i);
            int relativeTime = effectPointModel.getStartPoint() - segmentVideoModel.inPoint;
            if (relativeTime < segmentVideoModel.startTime) {
                effectPointModel.setStartPoint(segmentVideoModel.inPoint);
            }
            if (relativeTime > segmentVideoModel.endTime) {
                segmentVideoModel.filterEffectList.remove(effectPointModel);
                filterEffectList.remove(effectPointModel);
                i--;
            }
        }
    }


    /**
     * 所有片段播放时长之和
     */
    public int computePlayDuration() {
        // A null videoList counts as zero length.
        int duration = 0;
        if (videoList != null) {
            for (SegmentVideoModel segment : videoList) {
                duration += segment.playTime();
            }
        }
        return duration;
    }

    /**
     * Counts distinct source paths, so two segments cut from one file count once; a null list
     * gives 0.
     */
    public int computeOriginVideoCount() {
        if (videoList == null) {
            return 0;
        }
        Set<String> paths = new HashSet<>();
        for (SegmentVideoModel videoModel : videoList) {
            paths.add(videoModel.path);
        }
        return paths.size();
    }

    @Override
    public Object clone() {
        VideoModel cloned = null;
        try {
            // super.clone copies field references, so the lists would still be shared; each one is
            // replaced below with a new list of cloned elements, and null lists stay null.
            cloned = (VideoModel) super.clone();
            if (videoList != null) {
                cloned.videoList = new ArrayList<>();
                for (SegmentVideoModel model : videoList) {
                    cloned.videoList.add((SegmentVideoModel) model.clone());
                }
            }
            if (musicList != null) {
                cloned.musicList = new ArrayList<>();
                for (SegmentMusicModel model : musicList) {
                    cloned.musicList.add((SegmentMusicModel) model.clone());
                }
            }
            if (filterEffectList != null) {
                cloned.filterEffectList = new ArrayList<>();
                for (EffectPointModel model : filterEffectList) {
                    cloned.filterEffectList.add((EffectPointModel) model.clone());
                }
            }
            if (wholeFilterModel != null) {
                cloned.wholeFilterModel = (WholeFilterModel) wholeFilterModel.clone();
            }

            if (stickerList != null) {
                cloned.stickerList = new ArrayList<>();
                for (StickerModel model : stickerList) {
                    cloned.stickerList.add((StickerModel) model.clone());
                }
            }
            if (audioList != null) {
                cloned.audioList = new ArrayList<>();
                for (SegmentMusicModel model : audioList) {
                    cloned.audioList.add((SegmentMusicModel) model.clone());
                }
            }
        } catch (CloneNotSupportedException e) {
            // If super.clone throws, only the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return cloned;
    }

    /**
     * Asks each segment for frames at the given interval with a position flag: -1 when there is
     * only one segment, 1 for the first, 3 for the last and 2 for each middle one. An empty
     * videoList gives an empty list.
     */
    public List<VideoFrameThumbnailModel> generateThumbnailModels(int interval) {
        List<VideoFrameThumbnailModel> list = new ArrayList<>();
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.size() == 1) {
                list.addAll(videoList.get(i).generateVideoFrameList(interval, -1));
            } else if (i == 0) {
                list.addAll(videoList.get(i).generateVideoFrameList(interval, 1));
            } else if (i == (videoList.size() - 1)) {
                list.addAll(videoList.get(i).generateVideoFrameList(interval, 3));
            } else {
                list.addAll(videoList.get(i).generateVideoFrameList(interval, 2));
            }

        }
        return list;
    }

    /**
     * segmentIndex是videoList中的下标，如果为0，返回0， 如果是其他取得该位置之前的片段的时间总和，即起始时间
     *
     * @param segmentIndex segmentIndex
     * @return 该片段的开始时间在总时间中的位置
     */
    public int segmentStartTime(int segmentIndex) {
        int accumulatePlayTime = 0;
        // An index equal to size() is accepted and returns the full duration. For example,
        // playTimes 3000 and 2000 give 0, 3000 and 5000 for indexes 0, 1 and 2.
        if (segmentIndex < 0 || segmentIndex > videoList.size()) {
            return 0;
        }
        for (int i = 0; i < segmentIndex; i++) {
            accumulatePlayTime += videoList.get(i).playTime();
        }
        return accumulatePlayTime;
    }


    /**
     * Derives orientation once from width and height and stores it in the field, so later size
     * changes have no effect until orientation is set back to 0.
     */
    public int orientation() {
        if (orientation == 0) {
            // orientation 如果没有则进行默认设置为竖屏
            if (width == 0 || height == 0) {
                orientation = VIDEO_VERTICAL;
            } else if (width < height) {
                // 宽度小于高度，说明是竖的，否则是横的
                orientation = VIDEO_VERTICAL;
            } else {
                // A square frame, with width equal to height, lands here and counts as horizontal;
                // 1920×1080 likewise gives VIDEO_HORIZONTAL.
                orientation = VIDEO_HORIZONTAL;
            }
        }
        return orientation;
    }

    /**
     * Returns -1 for a null list or for a model that indexOf, comparing with equals, does not
     * find.
     */
    public int getSegmentIndex(SegmentVideoModel model) {
        if (videoList == null) {
            return -1;
        }
        return videoList.indexOf(model);
    }

    public int getVideoWidth() {
        // Output size depends on orientation alone, 720×1280 or 1280×720, not on the width and
        // height fields.
        return orientation() == VIDEO_VERTICAL ? 720 : 1280;
    }

    public int getVideoHeight() {
        return orientation() == VIDEO_HORIZONTAL ? 720 : 1280;
    }


    /**
     * VideoModel extends Object, so equality is identity and hashCode matches it.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof VideoModel)) {
            return false;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
