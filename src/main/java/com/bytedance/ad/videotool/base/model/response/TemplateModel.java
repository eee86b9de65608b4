/*
 * Applies a downloaded editing template to a VideoModel in place. installTemplateToVideoModel is
 * the entry point: it resets and refills the filter, music, segment speeds, text and image
 * stickers, effects and transitions in a fixed order, with one private install method per step.
 * Each item carries an index, which is either a segment to start from, repeated every videoCount
 * segments, or, for stickers and effects, -1 for the whole timeline. Times are clipped to the
 * available play time, and items that start too near the end are dropped. collectUuids gathers the
 * resource ids the template refers to.
 */
package com.bytedance.ad.videotool.base.model.response;

import android.text.TextUtils;

import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.base.presenter.InstalledLicSp;
import com.bytedance.ad.videotool.base.presenter.TemplateListPresenter;
import com.bytedance.ad.videotool.base.utils.MusicUtil;
import com.bytedance.ad.videotool.editjni.model.EffectPointModel;
import com.bytedance.ad.videotool.editjni.model.SegmentMusicModel;
import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel;
import com.bytedance.ad.videotool.editjni.model.StickerModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TemplateModel {
    public static final int ORIENTATION_HORIZONTAL = 1;
    public static final int ORIENTATION_VERTICAL = 2;
    public static final int ORIENTATION_ALL = 3;

    public static String NONE_MD5 = "theme_none_md5";
    public static String NONE_ID = "-1";
    public String name;
    public String id;
    public int mode;

    public static String NONE_NAME = "无";
    public String md5;
    public String coverUrl;

    /**
     * Repeat period for segment-indexed items: an item at index i also applies to segments i +
     * videoCount, i + 2·videoCount and so on. A value of 0 is replaced by the video's segment
     * count, so each item then hits a single segment.
     */
    public int videoCount;

    public FeedItem video_info;

    public TemplateItemResModel filter;

    public TemplateItemResModel music;

    /**
     * Each list may be null; the matching install step then adds nothing after its reset.
     */
    public List<TemplateItemResModel> textList;

    public List<TemplateItemResModel> stickerList;

    public List<TemplateItemResModel> effectList;

    public List<TemplateItemResModel> transitionList;

    public List<TemplateItemResModel> speedList;

    private static final String TAG = "TemplateModel";

    /**
     * Starts from the NONE_* sentinels and mode 2, so a model that was not filled from a response
     * still has a non-null name, md5 and id.
     */
    public TemplateModel() {
        mode = 2;
        name = NONE_NAME;
        md5 = NONE_MD5;
        id = NONE_ID;
    }

    /**
     * Adds the uuid of the filter and of every text, sticker, effect and transition item to a
     * HashSet, so a uuid shared by several items appears once. The returned order follows the
     * set's iteration, not the template. Music and speed items are not gathered.
     */
    public List<String> collectUuids() {
        HashSet<String> uuidSet = new HashSet<>();
        if (filter != null) {
            uuidSet.add(filter.uuid);
        }
        if (textList != null) {
            for (TemplateItemResModel item : textList) {
                uuidSet.add(item.uuid);
            }
        }
        if (stickerList != null) {
            for (TemplateItemResModel item : stickerList) {
                uuidSet.add(item.uuid);
            }
        }
        if (effectList != null) {
            for (TemplateItemResModel item : effectList) {
                uuidSet.add(item.uuid);
            }
        }
        if (transitionList != null) {
            for (TemplateItemResModel item : transitionList) {
                uuidSet.add(item.uuid);
            }
        }

        List<String> retlist = new ArrayList<>();
        for (String item : uuidSet) {
            retlist.add(item);
        }
        return retlist;
    }

    /**
     * Always overwrites the whole-video filter. With a filter, its uuid becomes the left filter
     * name with type 2; without one, the name is emptied and the type is set to 0. Intensity is
     * 1.0 either way.
     */
    private void installFilter(VideoModel videoModel) {
        if (filter != null) {
            videoModel.wholeFilterModel.leftFilterName = filter.uuid;
            videoModel.wholeFilterModel.intensity = 1.0f;
            videoModel.wholeFilterModel.type = 2.0f;
        } else {
            videoModel.wholeFilterModel.leftFilterName = "";
            videoModel.wholeFilterModel.intensity = 1.0f;
            videoModel.wholeFilterModel.type = 0.0f;
        }
    }

    /**
     * Returns null for a null model; otherwise it edits the given model and returns that same
     * instance.
     */
    public VideoModel installTemplateToVideoModel(VideoModel videoModel) {
        if (videoModel == null) {
            return null;
        }

        //没有videoCount时，用视频段数补充
        if (videoCount == 0) {
            // The fallback is stored on the template, so later calls keep this count even for a
            // video with a different number of segments. With an empty video it stays 0, and no
            // indexed item then passes its range check, so no repeat loop runs.
            videoCount = videoModel.videoList.size();
        }

        //滤镜
        installFilter(videoModel);


        //音乐
        installMusic(videoModel);

        //速度
        installSpeed(videoModel);

        //文字贴纸
        if (videoModel.stickerList != null) {
            // Text and image stickers append to this one list, so it is emptied once here rather
            // than inside either step, and text stickers come first.
            videoModel.stickerList.clear();
        } else {
            videoModel.stickerList = new ArrayList<>();
        }
        // Sticker, effect and transition steps run after installSpeed, so segmentStartTime and
        // playTime are read with the template speeds already set.
        installTextSticker(videoModel);

        //图片贴纸
        installImageSticker(videoModel);

        //特效
        installEffect(videoModel);

        //转场
        installTransition(videoModel);

        return videoModel;
    }

    /**
     * Empties the music list. When the template has music, adds one segment named and identified
     * from it, with its path taken from TemplateListPresenter.getMusicPath.
     */
    private void installMusic(VideoModel videoModel) {
        //音乐
        if (videoModel.musicList != null) {
            videoModel.musicList.clear();
        } else {
            videoModel.musicList = new ArrayList<>();
        }
        if (music != null) {
            SegmentMusicModel segmentMusicModel = new SegmentMusicModel();
            segmentMusicModel.name = music.name;
            segmentMusicModel.id = music.musicId;
            segmentMusicModel.path = TemplateListPresenter.getMusicPath(this);

            // Times are filled only for a non-empty path, covering the whole track from 0 to
            // MusicUtil.getDuration. With no path the segment is still added, with its time fields
            // as SegmentMusicModel leaves them.
            if (segmentMusicModel != null && !TextUtils.isEmpty(segmentMusicModel.path)) {
                segmentMusicModel.startTime = 0L;
                segmentMusicModel.duration = MusicUtil.getDuration(segmentMusicModel.path);
                segmentMusicModel.endTime = segmentMusicModel.duration;
            }
            videoModel.musicList.add(segmentMusicModel);
        }
    }

    private void installTextSticker(VideoModel videoModel) {
        if (textList == null) {
            return;
        }

        int videoNum = videoModel.videoList.size();

        for (TemplateItemResModel item : textList) {
            // Indexes below -1 or at or past the segment count are skipped; with 4 segments only
            // -1 to 3 pass.
            if (item.index < -1 || item.index >= videoNum) {
                continue;
            }

            if (item.index == -1) {
                //全局贴纸

                int startTime;
                int duration;
                // A fill item spans 0 to the full play duration. Otherwise an item that starts
                // within the last 1000 is dropped, and one that runs past the end is clipped. With
                // a play duration of 10000, start 8000 and length 5000 give 8000 to 10000, while
                // start 9000 is dropped.
                if (item.isFill) {
                    startTime = 0;
                    duration = videoModel.computePlayDuration();
                } else {
                    if (item.startTime >= videoModel.computePlayDuration() - 1000) {
                        continue;
                    }
                    startTime = item.startTime;
                    if (item.startTime + item.duration > videoModel.computePlayDuration()) {
                        duration = videoModel.computePlayDuration() - item.startTime;
                    } else {
                        duration = item.duration;
                    }
                }

                StickerModel stickerModel = transTemplateItemToStickerModel(videoModel, item, startTime, duration);
                if (stickerModel != null) {
                    // Type 0 marks stickers built from textList; installImageSticker uses 1 for
                    // stickerList items.
                    stickerModel.type = 0;
                    videoModel.stickerList.add(stickerModel);
                }
            } else {
                //分段贴纸
                int iterator = item.index;
                // Visits index, index + videoCount and so on while inside the list. With
                // videoCount 3, 7 segments and index 1, the item lands on segments 1 and 4.
                while (iterator < videoModel.videoList.size()) {
                    int startTime;
                    int duration;
                    SegmentVideoModel segmentVideoModel = videoModel.videoList.get(iterator);
                    if (item.isFill) {
                        startTime = videoModel.segmentStartTime(iterator);
                        duration = segmentVideoModel.playTime();
                    } else {
                        // Here times are relative to the segment. A start within the last 1000 of
                        // its playTime skips only this segment. The sticker is shifted by
                        // segmentStartTime and clipped to the segment's end: a 3000 segment
                        // starting at 5000, with item start 500 and length 4000, gives 5500 to
                        // 8000.
                        if (item.startTime >= segmentVideoModel.playTime() - 1000) {
                            // The index must advance before continue, or the loop would revisit
                            // the same segment forever.
                            iterator += videoCount;
                            continue;
                        }
                        startTime = videoModel.segmentStartTime(iterator) + item.startTime;

                        if (item.startTime + item.duration < segmentVideoModel.playTime()) {
                            duration = item.duration;
                        } else {
                            duration = segmentVideoModel.playTime() - item.startTime;
                        }
                    }
                    StickerModel stickerModel = transTemplateItemToStickerModel(videoModel, item, startTime, duration);
                    if (stickerModel != null) {
                        stickerModel.type = 0;
                        videoModel.stickerList.add(stickerModel);
                    }

                    iterator += videoCount;
                }
            }
        }
    }

    /**
     * Builds a sticker whose endTime is startTime + duration. Layout comes from the ver* fields
     * when videoModel.orientation() returns 1 and from the hor* fields otherwise. X and Y are
     * shifted by 0.5, so a stored 0.7 becomes an offset of 0.2 from the centre. The item uuid
     * becomes the sticker id.
     */
    private StickerModel transTemplateItemToStickerModel(VideoModel videoModel, TemplateItemResModel item, int startTime, int duration) {
        StickerModel stickerModel = new StickerModel();
        stickerModel.startTime = startTime;
        stickerModel.endTime = startTime + duration;
        stickerModel.text = item.text;
        if (videoModel.orientation() == 1) {
            stickerModel.width = item.verWidth;
            stickerModel.centerOffsetX = item.verX - 0.5f;
            stickerModel.centerOffsetY = item.verY - 0.5f;
        } else {
            stickerModel.width = item.horWidth;
            stickerModel.centerOffsetX = item.horX - 0.5f;
            stickerModel.centerOffsetY = item.horY - 0.5f;
        }
        stickerModel.mode = 2;
        stickerModel.stickerId = item.uuid;
        stickerModel.name = item.name;
        return stickerModel;
    }

    /**
     * Uses the same index, fill, clipping and repeat rules as installTextSticker, but reads
     * stickerList and appends type 1 stickers to the list emptied in installTemplateToVideoModel.
     */
    private void installImageSticker(VideoModel videoModel) {
        if (stickerList == null) {
            return;
        }

        int videoNum = videoModel.videoList.size();

        for (TemplateItemResModel item : stickerList) {
            if (item.index < -1 || item.index >= videoNum) {
                continue;
            }

            if (item.index == -1) {
                //全局贴纸

                int startTime;
                int duration;
                if (item.isFill) {
                    startTime = 0;
                    duration = videoModel.computePlayDuration();
                } else {
                    if (item.startTime >= videoModel.computePlayDuration() - 1000) {
                        continue;
                    }
                    startTime = item.startTime;
                    if (item.startTime + item.duration > videoModel.computePlayDuration()) {
                        duration = videoModel.computePlayDuration() - item.startTime;
                    } else {
                        duration = item.duration;
                    }
                }

                StickerModel stickerModel = transTemplateItemToStickerModel(videoModel, item, startTime, duration);
                if (stickerModel != null) {
                    stickerModel.type = 1;
                    videoModel.stickerList.add(stickerModel);
                }
            } else {
                //分段贴纸
                int iterator = item.index;
                while (iterator < videoModel.videoList.size()) {
                    int startTime;
                    int duration;
                    SegmentVideoModel segmentVideoModel = videoModel.videoList.get(iterator);
                    if (item.isFill) {
                        startTime = videoModel.segmentStartTime(iterator);
                        duration = segmentVideoModel.playTime();
                    } else {
                        if (item.startTime >= segmentVideoModel.playTime() - 1000) {
                            iterator += videoCount;
                            continue;
                        }
                        startTime = videoModel.segmentStartTime(iterator) + item.startTime;

                        if (item.startTime + item.duration < segmentVideoModel.playTime()) {
                            duration = item.duration;
                        } else {
                            duration = segmentVideoModel.playTime() - item.startTime;
                        }
                    }
                    StickerModel stickerModel = transTemplateItemToStickerModel(videoModel, item, startTime, duration);
                    if (stickerModel != null) {
                        stickerModel.type = 1;
                        videoModel.stickerList.add(stickerModel);
                    }

                    iterator += videoCount;
                }
            }
        }
    }

    /**
     * Rebuilds filterEffectList, emptying it even when the template has no effects. Placement
     * follows the sticker rules, but each effect becomes an EffectPointModel with start and end
     * points, keyed and located by the item uuid, with type 1 and mode 2.
     */
    private void installEffect(VideoModel videoModel) {
        int videoNum = videoModel.videoList.size();

        if (videoModel.filterEffectList != null) {
            videoModel.filterEffectList.clear();
        } else {
            videoModel.filterEffectList = new ArrayList<>();
        }

        if (effectList == null) {
            return;
        }

        for (TemplateItemResModel item : effectList) {
            if (item.index < -1 || item.index >= videoNum) {
                continue;
            }

            if (item.index == -1) {
                //全局特效
                EffectPointModel effectPointModel = new EffectPointModel();
                if (item.isFill) {
                    effectPointModel.setStartPoint(0);
                    effectPointModel.setEndPoint(videoModel.computePlayDuration());
                } else {
                    // Uses > where the stickers use >=, so an effect starting exactly 1000 before
                    // the end is kept. With a duration of 10000, start 9000 passes here, but a
                    // sticker at 9000 is dropped.
                    if (item.startTime > videoModel.computePlayDuration() - 1000) {
                        continue;
                    }
                    effectPointModel.setStartPoint(item.startTime);
                    if (item.startTime + item.duration > videoModel.computePlayDuration()) {
                        // Start plus the remaining time makes the end point equal to the play
                        // duration itself.
                        effectPointModel.setEndPoint(effectPointModel.getStartPoint() + (videoModel.computePlayDuration() - item.startTime));
                    } else {
                        effectPointModel.setEndPoint(effectPointModel.getStartPoint() + item.duration);
                    }
                }
                effectPointModel.setKey(item.uuid);
                effectPointModel.setType(1);
                effectPointModel.setResDir(item.uuid);
                effectPointModel.mode = 2;
                effectPointModel.setName(item.name);
                videoModel.filterEffectList.add(effectPointModel);
            } else {
                //分段特效
                int iterator = item.index;
                while (iterator < videoModel.videoList.size()) {
                    SegmentVideoModel segmentVideoModel = videoModel.videoList.get(iterator);
                    EffectPointModel effectPointModel = new EffectPointModel();
                    if (item.isFill) {
                        effectPointModel.setStartPoint(videoModel.segmentStartTime(iterator));
                        effectPointModel.setEndPoint(effectPointModel.getStartPoint() + segmentVideoModel.playTime());
                    } else {
                        if (item.startTime > segmentVideoModel.playTime() - 1000) {
                            iterator += videoCount;
                            continue;
                        }
                        effectPointModel.setStartPoint(videoModel.segmentStartTime(iterator) + item.startTime);
                        if (item.startTime + item.duration > segmentVideoModel.playTime()) {
                            effectPointModel.setEndPoint(effectPointModel.getStartPoint() + (segmentVideoModel.playTime() - item.startTime));
                        } else {
                            effectPointModel.setEndPoint(effectPointModel.getStartPoint() + item.duration);
                        }
                    }
                    effectPointModel.setKey(item.uuid);
                    effectPointModel.setType(1);
                    effectPointModel.setResDir(item.uuid);
                    effectPointModel.mode = 2;
                    effectPointModel.setName(item.name);
                    videoModel.filterEffectList.add(effectPointModel);

                    iterator += videoCount;
                }
            }
        }
    }

    /**
     * First resets every non-null segment to speed 1.0, so speeds from an earlier template do not
     * carry over. Only items with a segment index of 0 or more and a speed above 0 and at most 4
     * apply, and each repeats every videoCount segments.
     */
    private void installSpeed(VideoModel videoModel) {
        int videoNum = videoModel.videoList.size();

        for (SegmentVideoModel item : videoModel.videoList) {
            if (item != null) {
                item.modifySpeed(1.0);
            }
        }
        if (speedList == null) {
            return;
        }

        for (TemplateItemResModel item : speedList) {
            if (item.index < 0 || item.index >= videoNum ||
                    item.speed <= 0 || item.speed > 4) {
                continue;
            }
            int iterator = item.index;
            while (iterator < videoModel.videoList.size()) {
                // A speed is applied only if playTime × speed / new speed stays above 1000. A 3000
                // segment at speed 1.0 takes 2.0 (1500) but not 4.0 (750); in that case its speed
                // is left unchanged.
                if (item.speed > 0
                        && videoModel.videoList.get(iterator).playTime()
                        * videoModel.videoList.get(iterator).speed
                        / item.speed > 1000) {
                    videoModel.videoList.get(iterator).modifySpeed(item.speed);
                }
                iterator += videoCount;
            }
        }
    }

    /**
     * Clears every segment's transition, then assigns the installed license that InstalledLicSp
     * finds for the item uuid. The last segment never gets one, because the index and the loop
     * both stop below the segment count minus 1. With 5 segments, index 0 and videoCount 2,
     * transitions go on segments 0 and 2 but not 4.
     */
    private void installTransition(VideoModel videoModel) {
        int videoNum = videoModel.videoList.size();

        for (SegmentVideoModel item : videoModel.videoList) {
            item.transitionModel = null;
        }

        if (transitionList == null) {
            return;
        }

        for (TemplateItemResModel item : transitionList) {
            if (item.index < 0 || item.index >= videoNum - 1) {
                continue;
            }
            int iterator = item.index;
            while (iterator < videoModel.videoList.size() - 1) {
                videoModel.videoList.get(iterator).transitionModel = InstalledLicSp.getInstance().getLicByUuid(item.uuid);
                iterator += videoCount;
            }
        }
    }
}
