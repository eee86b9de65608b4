/*
 * Models one clip on the edit timeline: its source, the trimmed window from startTime to endTime,
 * playback speed, transition, and the stickers and filter effects placed over it.
 * generateVideoFrameList cuts the trimmed window into fixed-length thumbnail cells for a
 * filmstrip. It gives up half a separator at each edge the clip shares with a neighbour and then
 * appends a separator cell. modifySpeed rescales duration, the trim window, and the start times of
 * the clip's stickers and effects in one pass, so those lists must already hold the clip's items.
 * clone gives the copy its own sticker and effect lists and its own transition.
 */
package com.bytedance.ad.videotool.editjni.model;

import com.bytedance.ad.videotool.editjni.MediaFileUntils;
import com.bytedance.ad.videotool.utils.EPaiStringUtils;
import com.bytedance.ad.videotool.utils.FileUtils;
import com.bytedance.ad.videotool.utils.L;
import com.ss.android.vesdk.VETimeSpeedModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 视频分段
 *
 */

public class SegmentVideoModel implements Cloneable {

    /**
     * 黑色view的宽度：以时间计算
     */
    public static final int BLACK_VIEW_INTERVAL_TIME = 140;

    /**
     * These values give the clip's place in the strip. Each edge that touches a neighbour loses 70
     * ms, half of 140, so two neighbours give up 140 ms between them, the length of one separator
     * cell.
     */
    public static final int SEGMENT_POSITION_LEFT = 1;
    public static final int SEGMENT_POSITION_MIDDLE = 2;
    public static final int SEGMENT_POSITION_RIGHT = 3;
    public static final int SEGMENT_POSITION_SINGLE = -1;

    private static final String TAG = "SegmentVideoModel";
    public int index;
    /**
     * 1、视频 2、白底黑字图片 3、透明底图片
     */
    public int type = 1;
    public String path;
    /**
     * Length of the clip at the current speed; modifySpeed rewrites it so that duration × speed
     * stays the same.
     */
    public int duration;
    public String suf;

    public float bigEyeLevel;
    public float smoothSkinLevel;

    public String shootFilterId;
    public String shootFilterName;

    /**
     * 转场
     */
    public LicModel transitionModel;
    /**
     * 配音音量 0-1.0
     */
    public float volume = 1.0f;


    /**
     * 倍速调整
     */
    public double speed = 1.0;

    /**
     * videoTrackClip 旋转角度
     */
    public int rotation = 0;

    /**
     * 片段在时间线上的起点
     */
    public transient int inPoint;

    /**
     * The trim window in clip time; playTime is their difference, and modifySpeed rescales both
     * ends.
     */
    public int startTime;
    public int endTime;

    //视频宽,高
    public int width;
    public int height;
    public transient int draftType;

    public String videoFrom;

    /**
     * 草稿的工作空间
     */
    public String workSpace;

    /**
     * Java serialization skips transient fields. modifySpeed moves these stickers and effects
     * together with the clip.
     */
    public transient List<StickerModel> stickerList = new ArrayList<>();

    public transient boolean selected = false;

    public transient List<EffectPointModel> filterEffectList = new ArrayList<>();

    /**
     * 是否启动智能分镜
     */
    public boolean isUseScene;

    public String selectUUID;//选择音乐或转场,记录审核数据

    public ArrayList<VETimeSpeedModel> durings = new ArrayList<>();

    /**
     * For example, startTime 1000 and endTime 4000 give 3000.
     */
    public int playTime() {
        return endTime - startTime;
    }

    /**
     * 按时间生成帧list
     *
     * @param time     间隔时间,单位ms
     * @param position 分段所在位置
     */
    public List<VideoFrameThumbnailModel> generateVideoFrameList(int time, int position) {
        int start = startTime;
        int end = endTime;


        // SINGLE, like any position not listed here, keeps the full window.
        switch (position) {
            case SEGMENT_POSITION_RIGHT:
                start = startTime + BLACK_VIEW_INTERVAL_TIME / 2;
                break;
            case SEGMENT_POSITION_MIDDLE:
                start = startTime + BLACK_VIEW_INTERVAL_TIME / 2;
                end = endTime - BLACK_VIEW_INTERVAL_TIME / 2;
                break;
            case SEGMENT_POSITION_LEFT:
                end = endTime - BLACK_VIEW_INTERVAL_TIME / 2;
                break;
        }

        int endIndex;
        // Rounds the end up to a whole interval and the start down, so a partial interval at
        // either end still gets a cell.
        if (end % time == 0) {
            endIndex = end / time;
        } else {
            endIndex = (end / time) + 1;
        }

        int startIndex = start / time;
        // Example: time 1000, LEFT, window 0–3500. end becomes 3430, endIndex 4, startIndex 0 and
        // count 4. The cells last 1000, 1000, 1000 and 430 ms, followed by a 140 ms separator.
        int count = endIndex - startIndex;

        // If the edge trims empty the window, no cells are made, and because of the count check
        // further down, no separator either.
        if (count < 0 || start > end) {
            count = 0;
        }

        // Frame images go in a folder named from the encoded path; this method only builds their
        // names and writes no images.
        String saveDir = FileUtils.getAppDir(new String[]{"videos", EPaiStringUtils.encodeFileName(path)}).getAbsolutePath();

        List<VideoFrameThumbnailModel> list = new ArrayList<>(count);

        for (int i = 0; i < count; i++) {
            VideoFrameThumbnailModel model = new VideoFrameThumbnailModel();
            // With a single cell this branch is taken, so that cell is marked TYPE_LEFT_RIGHT and
            // the last-cell rule never runs.
            if (i == 0) {
                //第一帧的持续时间
                model.duration = Math.min((startIndex + 1) * time, end) - start;
                model.flag = VideoFrameThumbnailModel.TYPE_LEFT;
                if (count == 1) {
                    model.flag = VideoFrameThumbnailModel.TYPE_LEFT_RIGHT;
                }
            } else if (i == count - 1) {
                //最后一帧的持续时间
                model.duration = end - (endIndex - 1) * time;
                model.flag = VideoFrameThumbnailModel.TYPE_RIGHT;
            } else {
                model.duration = time;
                model.flag = VideoFrameThumbnailModel.TYPE_MIDDLE;
            }

            // Source time of the cell: grid index times interval, scaled by speed and truncated.
            // At speed 2, index 3 with a 1000 ms interval gives 6000.
            model.pointTime = (int) ((startIndex + i) * time * speed);

            // 传的是本地视频
            if (FileUtils.isFilePath(path)) {
                // 视频为图片存在的
                if (MediaFileUntils.isImageFile(path)) {
                    // A local still image serves as the frame for every cell.
                    model.framePath = path;
                } else {
                    // Video cells point at a cached jpg named after pointTime, so cells with equal
                    // pointTime share one file.
                    model.framePath = saveDir + File.separator + "interval_" + (model.pointTime) + ".jpg";
                }

            } else {
                // 传的是 在线视频
                // 后缀名
                if (MediaFileUntils.isImageFile(suf)) {
                    // For non-local sources, the suffix rather than the path decides whether the
                    // source is an image.
                    model.framePath = path;
                } else {

                    model.framePath = saveDir + File.separator + "interval_" + (model.pointTime) + ".jpg";
                }

            }
            model.suf = suf;
            model.videoPath = path;
            list.add(model);
        }

        // The separator follows every position except RIGHT and SINGLE, which means LEFT, MIDDLE
        // or an unlisted value, and only when there is at least one cell.
        if (count > 0 && position != SEGMENT_POSITION_RIGHT && position != SEGMENT_POSITION_SINGLE) {
            VideoFrameThumbnailModel model = new VideoFrameThumbnailModel();
            model.duration = BLACK_VIEW_INTERVAL_TIME;
            model.flag = VideoFrameThumbnailModel.TYPE_INTERVAL_VIEW;
            list.add(model);
        }
        return list;


    }

    /**
     * 变速
     *
     * @param newSpeed 变化后的speed
     */
    public void modifySpeed(double newSpeed) {
        // Keeps the content length fixed, since duration × speed is unchanged: 10000 ms at speed 1
        // becomes 5000 ms at speed 2. Expects a non-zero duration and a non-zero newSpeed.
        int newDuration = (int) (this.duration * this.speed / newSpeed);

        L.logInfo(TAG, "index = " + this.index + " " +
                " before " + " modifySpeed: speed=" + this.speed
                + "  startTime=" + this.startTime
                + "  endTime=" + this.endTime
                + "  duration=" + this.duration +
                "  playTime = " + playTime());

        // startTime keeps its share of the clip: a start of 2000 in 10000 is 0.2, so it becomes
        // 1000 in 5000. A play time of 6000 becomes 3000, which gives endTime 4000.
        float startScale = this.startTime * 1F / this.duration;
        int newPlayTime = (int) (playTime() * this.speed / newSpeed);

        this.startTime = (int) (newDuration * startScale);
        this.endTime = this.startTime + newPlayTime;


        for (StickerModel sticker : stickerList) {
            // Uses the old duration together with the new window. It maps the sticker's offset
            // from inPoint onto the new length, clamps the result into [startTime, endTime], then
            // adds inPoint back; the sticker keeps its own length.
            int localStartScale = (int) ((sticker.startTime - this.inPoint) * 1F / this.duration * newDuration);//start
            localStartScale = localStartScale < this.startTime ? this.startTime : localStartScale;
            localStartScale = localStartScale > this.endTime ? this.endTime : localStartScale;
            int playTime = sticker.endTime - sticker.startTime;
            sticker.startTime = inPoint + localStartScale;
            sticker.endTime = sticker.startTime + playTime;
        }


        // Effects move by the same rule as stickers.
        for (EffectPointModel effect : filterEffectList) {
            int localStartScale = (int) ((effect.getStartPoint() - this.inPoint) * 1F / this.duration * newDuration);//start
            localStartScale = localStartScale < this.startTime ? this.startTime : localStartScale;
            localStartScale = localStartScale > this.endTime ? this.endTime : localStartScale;
            int playTime = effect.getEndPoint() - effect.getStartPoint();
            effect.setStartPoint(inPoint + localStartScale);
            effect.setEndPoint(effect.getStartPoint() + playTime);
        }

        // Speed and duration are assigned only after the loops, because the loops read the old
        // values.
        this.speed = newSpeed;
        // Clamps the window so it stays inside the new duration.
        if (this.endTime > newDuration) {
            this.endTime = newDuration;
        }
        if (startTime < 0) {
            startTime = 0;
        }




        this.duration = newDuration;

        L.logInfo(TAG, "index = " + this.index + " " +
                " after " + " modifySpeed: speed=" + this.speed
                + "  startTime=" + this.startTime
                + "  endTime=" + this.endTime
                + "  duration=" + this.duration +
                "  playTime = " + playTime());

    }


    @Override
    public Object clone() {
        SegmentVideoModel model = null;
        try {
            model = (SegmentVideoModel) super.clone();
            // The lists are new, but their StickerModel and EffectPointModel elements are shared
            // with the original.
            model.stickerList = new ArrayList<>(this.stickerList);
            model.filterEffectList = new ArrayList<>(this.filterEffectList);
            if (null != this.transitionModel) {
                model.transitionModel = (LicModel) this.transitionModel.clone();
            }

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return model;
    }

    public String getTranstionName() {
        if (transitionModel != null) {
            return transitionModel.name;
        }
        // Returns a fixed label when no transition is set.
        return "无";
    }

    public String getSuf() {
        return suf;
    }

    public void setSuf(String suf) {
        this.suf = suf;
    }


    public boolean isImageType() {
        // Local files are judged by their path and anything else by suf; a null path never counts
        // as an image.
        if (path != null) {
            if (FileUtils.isFilePath(path)) {
                return MediaFileUntils.isImageFile(path);
            }
            return MediaFileUntils.isImageSuffix(suf);

        }
        return false;
    }

}
