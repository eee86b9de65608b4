/*
 * Builds a split-screen editor on top of the activity's VideoModel: each source clip gets its own
 * SplitModel holding a video track, a layout template id, and per-panel scale, rotation, offset
 * and mute state. Choosing a layout checks its license ids, assigns them to the panels and
 * rebuilds every track through applyTrackParams. That method pads each track to the longest one
 * and makes the passed list the live splitModels. Panel edits work on copies and keep two undo
 * stacks: historyGroups holds committed snapshots of the current layout, and editHistory holds
 * per-edit snapshots while the edit panel is open.
 */
package com.bytedance.ad.videotool.video.view.split.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.presenter.InstalledLicSp;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.editjni.VideoEditor;
import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.utils.FileUtils;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPJsonUtils;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.view.edit.vedio.fragment.VideoEditBaseFragment;
import com.bytedance.ad.videotool.video.view.split.activity.SplitScreenActivity;
import com.bytedance.ad.videotool.video.view.split.activity.SplitScreenContract;
import com.bytedance.ad.videotool.video.view.split.activity.SplitScreenPresenter;
import com.bytedance.ad.videotool.video.view.split.model.EditHistoryModel;
import com.bytedance.ad.videotool.video.view.split.model.SplitModel;
import com.bytedance.ad.videotool.video.widget.SplitVideoCoverView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class SplitScreenBaseFragment extends VideoEditBaseFragment implements SplitScreenContract.View {

    /**
     * Read from the "split" argument, defaulting to 2; panels are only built when it equals the
     * number of source clips.
     */
    protected int splitCount;

    /**
     * Only reported as a parameter of the save-button log event when non-null; nothing in this
     * class assigns it.
     */
    protected String styleName = null;
    protected ViewGroup templateContainer = null;//选择样式的父容器
    /**
     * Layout choice views; selectTemplate deselects every entry except the one tapped.
     */
    protected List<View> templateViews = new ArrayList<>();

    /**
     * One model per panel, with the index matching the tags "first", "second" and "third";
     * applyTrackParams replaces the whole list with whatever list it was given.
     */
    protected List<SplitModel> splitModels = new ArrayList<>();

    /**
     * Gates playback and export; it becomes true only after every license id of the chosen layout
     * is found.
     */
    protected boolean licensed = false;

    /**
     * The activity's model; its orientation is set to 1 for vertical and 2 for horizontal in
     * onActivityCreated.
     */
    protected VideoModel videoModel6;

    private SplitScreenActivity splitActivity;

    /**
     * Created on the first panel tap and reused after that, with its segment id updated on each
     * tap.
     */
    private SplitScreenEditFragment editFragment;

    /**
     * Built with this fragment as its view; fetchLicense is requested when a layout's license is
     * not installed.
     */
    protected SplitScreenContract.Presenter presenter = new SplitScreenPresenter(this);

    /**
     * Committed snapshots added by applyTrackParams when isAddHistory is true; cleared on every
     * layout choice, so entry 0 is the baseline of the current layout.
     */
    private final List<List<SplitModel>> historyGroups = new ArrayList<>();
    /**
     * Pre-edit snapshots tagged with the panel they belong to; cleared on close, on confirm and
     * when the edit panel is opened fresh.
     */
    private final List<EditHistoryModel> editHistory = new ArrayList<>();

    /**
     * Any type other than the two known strings returns null, so callers must handle a null
     * fragment.
     */
    public static SplitScreenBaseFragment createFragment(String type, int splitCount) {
        switch (type) {
            case "vertical_video":
                return SplitScreenVerticalFragment.newInstance(splitCount);
            case "horizontal_video":
                return SplitScreenHorizontalFragment.newInstance(splitCount);
        }
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // If there are no arguments at all, splitCount stays 0 and initSplitModels builds
            // nothing.
            splitCount = bundle.getInt("split", 2);
        }

        // Cleared so a re-run of this callback starts from an empty list instead of appending a
        // second set of panels.
        splitModels.clear();

        // The host must be a SplitScreenActivity; any other activity fails this cast.
        splitActivity = (SplitScreenActivity) getActivity();
        if (splitActivity == null) {
            return;
        }

        videoModel6 = splitActivity.getVideoModel();
        if (videoModel6 == null) {
            return;
        }

        // Subclass type decides the orientation code; onResume checks for 1 to adjust the vertical
        // preview.
        if (this instanceof SplitScreenVerticalFragment) {
            videoModel6.orientation = 1;
        } else {
            videoModel6.orientation = 2;
        }

        // Runs before initSplitModels, which appends one editor track per clip.
        setVideoSource(videoModel6, surfaceView);

        initSplitModels(videoModel6);
        L.logInfo("SplitScreenBaseFragment", "onActivityCreated: ");
    }

    /**
     * Builds nothing unless the clip count equals splitCount; for example, 3 clips with splitCount
     * 2 leave splitModels empty, and applyTrackParams then skips every later rebuild. Otherwise
     * clip i becomes panel i with a one-segment list and a new track.
     */
    private void initSplitModels(VideoModel videoModel) {
        if (videoModel.videoList.size() == splitCount && splitCount != 0) {
            for (int i = 0; i < videoModel.videoList.size(); i++) {
                SplitModel splitModel = new SplitModel();
                List<SegmentVideoModel> splitVideo = new ArrayList<>();
                splitVideo.add(videoModel.videoList.get(i));

                splitModel.segmentList = splitVideo;
                splitModel.videoTrack = editor.appendVideoTrack();
                splitModel.videoIndex = i;
                if (this instanceof SplitScreenVerticalFragment) {
                    splitModel.orientation = "vertical_video";
                } else {
                    splitModel.orientation = "horizontal_video";
                }
                splitModels.add(splitModel);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (surfaceView == null || videoModel6 == null) {
            return;
        }
        // Posted so it runs after layout, when getLeft() is measured; the validity check covers
        // the view being gone by then.
        surfaceView.post(new Runnable() {
            @Override
            public void run() {
                if (!isViewValid()) {
                    return;
                }
                // A vertical preview sitting closer than 50dp to the left edge gets 50dp side
                // margins and a 60dp bottom margin.
                if (videoModel6.orientation() == 1 && surfaceView.getLeft() < DimenUtils.dpToPx(50)) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) surfaceView.getLayoutParams();
                    layoutParams.leftMargin = DimenUtils.dpToPx(50);
                    layoutParams.rightMargin = DimenUtils.dpToPx(50);
                    layoutParams.bottomMargin = DimenUtils.dpToPx(60);
                    surfaceView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only pauses when playing, and tells the activity so its play control matches the editor.
        if (editor != null && editor.isPlaying() && splitActivity != null) {
            editor.pause();
            splitActivity.setPlaying(false);
        }
    }

    /**
     * Maps a panel tag to a list index; an unknown tag gives -1, and an index past the list
     * returns null, so "third" on a two-panel list returns null.
     */
    private SplitModel findSplitModel(String tag, List<SplitModel> models) {
        if (models == null) {
            return null;
        }
        if (tag == null) {
            return null;
        }
        int index = -1;
        switch (tag) {
            case "first":
                index = 0;
                break;
            case "second":
                index = 1;
                break;
            case "third":
                index = 2;
                break;
        }
        if (index >= 0 && index < models.size()) {
            return models.get(index);
        }
        return null;
    }

    /**
     * Already-selected views are ignored, so tapping the current layout does not rebuild the
     * tracks or reset history.
     */
    protected void selectTemplate(View view) {
        if (view == null) {
            return;
        }
        if (view.isSelected()) {
            return;
        }
        // History is cleared before the license check, so it is also lost when the check below
        // returns early.
        historyGroups.clear();
        // The view must carry a non-null String tag, because a switch on a null String throws. A
        // tag not listed below leaves the id list empty.
        String tag = (String) view.getTag();
        List<String> videoLicTemplateIdList = new ArrayList<>();

        boolean inOrder = true;//true 表示按原顺序放置视频
        if (splitCount == 2) { //2宫格
            switch (tag) {
                case "horizontal_left_top"://左上
                case "vertical_left_top":
                    videoLicTemplateIdList.add("AD45E079-2886-4347-929B-0F85FD38FD29");
                    videoLicTemplateIdList.add("18024916-DD9C-4D22-B479-733276982202");
                    inOrder = false;//表示倒序放置视频

                    break;
                case "left_right"://左右
                    videoLicTemplateIdList.add("547BBB01-E714-45A6-9ABF-A3AC6688A507");
                    videoLicTemplateIdList.add("03EDDD06-46F9-4CCD-9240-773343B35BD5");
                    break;
                case "top_bottom"://上下
                    videoLicTemplateIdList.add("9AC355D2-8DD2-4FD1-AAAD-E0BD8B012C8C");
                    videoLicTemplateIdList.add("2F275A3A-A8BA-4124-9FA0-CDC613EC806F");
                    break;
            }
        } else if (splitCount == 3) { //3宫格
            switch (tag) {
                case "left_center_right"://左中右
                case "top_center_bottom"://上中下
                    videoLicTemplateIdList.add("9D89F1D1-71E5-4C5A-8AAD-A3FE61387488");
                    videoLicTemplateIdList.add("8B84743F-B77E-44A4-9C62-72850538C511");
                    videoLicTemplateIdList.add("26F50619-D7F8-4009-812B-2B7CBC7E470B");
                    break;
            }
        }
        // Ids in InstalledLicSp.transitions are skipped. The first id with no installed license
        // requests a fetch and returns, leaving licensed false and the selection unchanged.
        for (String uuid : videoLicTemplateIdList) {
            if (InstalledLicSp.transitions.contains(uuid)) {
                continue;
            }
            if (InstalledLicSp.getInstance().getLicByUuid(uuid) == null) {
                licensed = false;
                presenter.fetchLicense();
                return;
            }
        }
        // An empty id list also reaches here and sets licensed to true.
        licensed = true;
        applyTemplateSegments(videoLicTemplateIdList, inOrder);
        view.setSelected(true);

        for (View item : templateViews) { //改变选中状态
            if (item == view) {
                continue;
            }
            item.setSelected(false);
        }

        // The subclass updates its layout for the new tag after the tracks are rebuilt; then
        // playback restarts from the beginning.
        onLayoutTagChanged(tag);
        editor.seekTo(0L);
    }

    /**
     * Called with the chosen layout tag after the tracks have been rebuilt for it.
     */
    protected abstract void onLayoutTagChanged(String tag);

    /**
     * Ids are assigned by index only when there is one id per panel and the count is 2 or 3; with
     * any other count the panels keep their old ids and settings.
     */
    protected void applyTemplateSegments(List<String> videoLicTemplateIdList, boolean inOrder) {
        if ((videoLicTemplateIdList.size() == splitModels.size()) &&
                (videoLicTemplateIdList.size() == 2 || videoLicTemplateIdList.size() == 3)) { //长度相等并且支持时，才设置模板
            for (int i = 0; i < videoLicTemplateIdList.size(); i++) {
                SplitModel splitModel = splitModels.get(i);
                splitModel.uuid = videoLicTemplateIdList.get(i);
                splitModel.reset();
            }
        }

        // Panels are refilled from the activity's current clip list. With inOrder false the order
        // is reversed: with two panels, panel 0 gets clip 1 and panel 1 gets clip 0.
        List<List<SegmentVideoModel>> videoGroups = buildSegmentGroups();
        if (videoGroups.size() == splitModels.size()) {
            for (int i = 0; i < splitModels.size(); i++) {
                if (inOrder) {
                    splitModels.get(i).segmentList = videoGroups.get(i);
                } else {
                    splitModels.get(i).segmentList = videoGroups.get(splitModels.size() - 1 - i);
                }
            }
            // This rebuild is recorded as the first historyGroups entry of the new layout.
            applyTrackParams(splitModels, true);
        }
    }

    /**
     * Reads the activity's clip list on every call, one group per clip. After onConfirm flattens a
     * panel holding two segments into that list, there are more groups than panels, and
     * applyTemplateSegments skips the reassignment.
     */
    private List<List<SegmentVideoModel>> buildSegmentGroups() {
        List<List<SegmentVideoModel>> videoGroups = new ArrayList<>();
        if (getActivity() != null) {
            VideoModel videoModel = ((SplitScreenActivity) getActivity()).getVideoModel();
            if (videoModel != null && videoModel.videoList != null) {
                for (SegmentVideoModel segmentVideoModel : videoModel.videoList) {
                    List<SegmentVideoModel> group = new ArrayList<>();
                    group.add(segmentVideoModel);
                    videoGroups.add(group);
                }
            }
        }
        return videoGroups;
    }

    /**
     * Central rebuild: it lays out every track, aligns durations, reapplies each panel's settings,
     * keeps the playhead, optionally records a snapshot, and makes the given list the live one.
     * Lists of any size other than 2 or 3 are ignored.
     */
    protected void applyTrackParams(List<SplitModel> models, boolean isAddHistory) {
        if (models == null) {
            return;
        }
        if (models.size() != 2 && models.size() != 3) { //只支持2或3个分屏
            return;
        }
        // Muted panels build their timeline at volume 0; all others use full volume.
        for (SplitModel splitModel : models) {
            splitModel.videoTrack.buildTimeline(
                    splitModel.segmentList,
                    splitModel.volumeOff ? 0.0F : 1.0F);
        }

        // Total length is the longest track; for tracks of 8000 and 12000 it is 12000, and the
        // first track is padded up to it below.
        long duration = 0;
        for (SplitModel splitModel : models) {
            if (splitModel.videoTrack.getDuration() > duration) {
                duration = splitModel.videoTrack.getDuration();
            }
        }

        if (splitActivity != null) {
            splitActivity.setTotalTime(duration);
        }

        //较短的轨道对齐到最长时长
        for (SplitModel splitModel : models) {
            if (splitModel.videoTrack.getDuration() < duration) {
                splitModel.videoTrack.fillToDuration(duration);
            }
        }

        // Every panel's template id, transform and volume are reapplied each time, because the
        // models may be fresh copies whose tracks were just rebuilt.
        for (SplitModel splitModel : models) {
            splitModel.videoTrack.applyEffect(2, splitModel.uuid);
            splitModel.videoTrack.setTransform(splitModel.scaleValue, splitModel.rotate,
                    splitModel.transX, splitModel.transY);
            splitModel.videoTrack.setVolume(splitModel.volumeOff ? 0.0F : 1.0F);
        }
        // The playhead keeps its position unless the new total is shorter, in which case it goes
        // back to 0. The seek also redraws the current frame.
        long time = editor.getCurrentPosition();
        if (time > duration) {
            time = 0;
        }
        editor.seekTo(time);

        if (isAddHistory) {
            // Stored as clones, so later changes to the live models do not alter the snapshot.
            historyGroups.add(cloneModels(models));
        }
        if (splitActivity != null) {
            if (canUndo()) {
                splitActivity.setUndoEnabled(true);
            } else {
                splitActivity.setUndoEnabled(false);
            }
            splitActivity.setPlaying(false);
        }
        // After this, edits made on copies become the current state, and undo snapshots passed in
        // also become live.
        if (splitModels != models) {
            splitModels = models;
        }
        L.logInfo("SplitScreenBaseFragment", "initTrackParams: historyList size = " + historyGroups.size()
                + "  editHistory size = " + editHistory.size());
    }

    /**
     * Returns false without acting when the layout is unlicensed, the editor is missing or the
     * view is gone, so callers can revert their play control.
     */
    public boolean togglePlayback(boolean isPlay) {
        if (!licensed || editor == null || !isViewValid()) {
            return false;
        }
        if (isPlay) {
            editor.play();
        } else {
            editor.pause();
        }
        return true;
    }


    /**
     * Does nothing until a licensed layout is in place. On success, the exported file is opened in
     * the general video editor.
     */
    public void exportVideo(final Bundle bundle) {
        if (!licensed || editor == null) {
            return;
        }
        showExportProgress();
        if (styleName != null) {
            UILog.builder("ad_split_screen_save_button")
                    .addParam("style_name", styleName)
                    .report().send();
        }
        // A millisecond timestamp keeps each temporary export file name distinct inside the app
        // directory.
        final String path = new File(FileUtils.getAppDir(new String[]{"split_video_video"}),
                "split_temp_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        editor.compileVideo(path);
        editor.setOnCompileVideoListener(new VideoEditor.OnCompileVideoListener() {
            @Override
            public void onCompileProgress(int ratio) {
                updateExportProgress(ratio);
                L.logInfo("SplitScreenBaseFragment", "compileProgress: " + ratio);
            }

            @Override
            public void onCompileFailed() {
                SystemUtils.showToast(SystemUtils.getString(R.string.publish_export_video_fail));
                hideExportProgress();
            }

            @Override
            public void onCompileSuccess() {
                hideExportProgress();
                if (videoModel6 == null) {
                    return;
                }

                if (getActivity() != null) {
                    // The exported file becomes the only clip, running from 0 to the editor's full
                    // duration, and the activity's template id is carried along.
                    VideoModel videoModel = (VideoModel) videoModel6.clone();
                    videoModel.videoList.clear();

                    SegmentVideoModel segmentVideoModel = new SegmentVideoModel();
                    segmentVideoModel.path = path;
                    segmentVideoModel.startTime = 0;
                    segmentVideoModel.endTime = editor.getDuration();
                    segmentVideoModel.duration = editor.getDuration();
                    segmentVideoModel.videoFrom = "split_screen";
                    videoModel.videoList.add(segmentVideoModel);
                    videoModel.templateId = ((SplitScreenActivity) getActivity()).getTemplateId();
                    // The model is passed as JSON with page_from "split_screen", through the
                    // ARouter path for the edit activity.
                    bundle.putString("videoModel", YPJsonUtils.toJson(videoModel));
                    bundle.putString("page_from", "split_screen");
                    ARouter.getInstance().build("/video/view/activity/VideoEditActivity").with(bundle).navigation();
                }
            }

            @Override
            public void onCompileCanceled() {
                hideExportProgress();
            }
        });
    }

    /**
     * Any edit snapshot allows undo. Layout snapshots allow it only when there are two or more,
     * because entry 0 is the baseline and is never removed.
     */
    public boolean canUndo() {
        if (editHistory.size() > 0) {
            return true;
        }
        return historyGroups.size() > 1;
    }

    /**
     * Edit snapshots are undone first, newest first. If the edit panel is open for that tag, its
     * mute toggle and highlighted panel are restored too.
     */
    public void undo() {
        if (editHistory.size() > 0) {
            EditHistoryModel history = editHistory.remove(editHistory.size() - 1);
            applyTrackParams(history.list, false);
            if (splitActivity != null && splitActivity.isEditFragmentShown() && editFragment != null && history.tag != null) {
                SplitModel model = findSplitModel(history.tag, splitModels);
                if (model != null) {
                    editFragment.setVolumeOff(model.volumeOff);
                    highlightTag(history.tag);
                    L.logInfo("SplitScreenBaseFragment", "execUndo: volumeOff = " + model.volumeOff);
                }
            }
        } else {
            //撤回到上一个样式
            if (historyGroups.size() > 0) {
                // With a single snapshot left, a clone of it is applied so the baseline stays in
                // the list; otherwise the newest snapshot is removed and applied as the live list.
                if (historyGroups.size() == 1) {
                    applyTrackParams(cloneModels(historyGroups.get(0)), false);
                } else {
                    applyTrackParams(historyGroups.remove(historyGroups.size() - 1), false);
                }
            }
        }
    }

    /**
     * Tapping a panel overlay selects it, raises it, deselects its siblings and opens or retargets
     * the edit panel. Untagged or already-selected views are ignored.
     */
    protected View.OnClickListener templateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null) {
                return;
            }
            if (v.isSelected()) {
                return;
            }
            v.setSelected(true);
            v.bringToFront();
            String tag = (String) v.getTag();
            ViewGroup parent = (ViewGroup) v.getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) == v) {
                    continue;
                }
                parent.getChildAt(i).setSelected(false);
            }

            SplitModel model = findSplitModel(tag, splitModels);
            if (model == null) {
                return;
            }
            if (splitActivity != null) {
                // Edit history is cleared only when the panel opens fresh, so switching panels
                // while it is open keeps one undo chain.
                if (!splitActivity.isEditFragmentShown()) {
                    editHistory.clear();
                }
                if (editFragment == null) {
                    editFragment = SplitScreenEditFragment.newInstance(model.volumeOff);
                    editFragment.setListener(editListener);
                }
                editFragment.setSegmentId(tag);
                if (!splitActivity.isEditFragmentShown()) {
                    splitActivity.showEditFragment(editFragment);
                } else {
                    editFragment.setVolumeOff(model.volumeOff);
                }
            }
        }
    };

    /**
     * Working copy of the live panels; edits change this copy and hand it to applyTrackParams,
     * which makes it current.
     */
    private List<SplitModel> copySplitModels() {
        List<SplitModel> tempModels = new ArrayList<>();
        for (SplitModel splitModel : splitModels) {
            tempModels.add((SplitModel) splitModel.clone());
        }
        return tempModels;
    }

    private List<SplitModel> cloneModels(List<SplitModel> models) {
        List<SplitModel> copies = new ArrayList<>();
        for (SplitModel splitModel : models) {
            copies.add((SplitModel) splitModel.clone());
        }
        return copies;
    }

    /**
     * Each edit first saves a pre-edit snapshot, then changes a copy of the panels and rebuilds
     * the tracks from that copy.
     */
    private SplitScreenEditFragment.SplitScreenEditListener editListener = new SplitScreenEditFragment.SplitScreenEditListener() {
        @Override
        public void onZoomIn(String tag) {
            saveEditHistory(tag);
            List<SplitModel> tempModels = copySplitModels();
            SplitModel tempModel = findSplitModel(tag, tempModels);
            if (tempModel != null) {
                // Zoom steps through SplitModel.scaleLevelArr within its bounds. At either end
                // nothing changes, but the snapshot saved above stays in the history.
                if (tempModel.scaleIndex + 1 < SplitModel.scaleLevelArr.length) {
                    tempModel.scaleIndex++;
                    tempModel.scaleValue = SplitModel.scaleLevelArr[tempModel.scaleIndex];
                    applyTrackParams(tempModels, false);
                }
            }
        }

        @Override
        public void onZoomOut(String tag) {
            saveEditHistory(tag);
            List<SplitModel> tempModels = copySplitModels();
            SplitModel tempModel = findSplitModel(tag, tempModels);
            if (tempModel != null) {
                if (tempModel.scaleIndex - 1 >= 0) {
                    tempModel.scaleIndex--;
                    tempModel.scaleValue = SplitModel.scaleLevelArr[tempModel.scaleIndex];
                    applyTrackParams(tempModels, false);
                }
            }
        }

        @Override
        public void onVolumeChanged(String tag, boolean volumeOff) {
            saveEditHistory(tag);
            List<SplitModel> tempModels = copySplitModels();
            SplitModel tempModel = findSplitModel(tag, tempModels);
            if (tempModel != null) {
                tempModel.volumeOff = volumeOff;
                applyTrackParams(tempModels, false);
            }
        }

        @Override
        public void onSegmentsChanged(String tag, List<SegmentVideoModel> segments) {
            saveEditHistory(tag);
            List<SplitModel> tempModels = copySplitModels();
            SplitModel tempModel = findSplitModel(tag, tempModels);
            if (tempModel != null) {
                // The panel is reset before its new segment list is set, and then rebuilt.
                tempModel.reset();
                tempModel.segmentList = segments;
                applyTrackParams(tempModels, false);
            }
        }

        @Override
        public void onRotate(String tag) {
            saveEditHistory(tag);
            List<SplitModel> tempModels = copySplitModels();
            SplitModel tempModel = findSplitModel(tag, tempModels);
            if (tempModel != null) {
                // Rotation steps in quarter turns and wraps, so 270 becomes 0.
                tempModel.rotate = (tempModel.rotate + 90) % 360;
                applyTrackParams(tempModels, false);
            }
        }

        // Discards the panel edits by reapplying a clone of the newest committed snapshot.
        @Override
        public void onClose() {
            editHistory.clear();
            if (historyGroups.size() > 0) {
                List<SplitModel> models = cloneModels(historyGroups.get(historyGroups.size() - 1));
                applyTrackParams(models, false);
            }
            clearSelection();
        }

        @Override
        public void onConfirm(String tag) {
            // Edits are committed as a new layout snapshot only if any were made.
            if (editHistory.size() != 0) {
                applyTrackParams(splitModels, true);
            }
            editHistory.clear();
            clearSelection();
            if (splitModels != null && getActivity() != null) {
                List<SegmentVideoModel> videoList = new ArrayList<>();
                for (SplitModel splitModel : splitModels) {
                    if (splitModel != null) {
                        // Panel segment lists are joined in panel order; for example, panels [a]
                        // and [b, c] give the activity [a, b, c].
                        videoList.addAll(splitModel.segmentList);
                    }
                }
                ((SplitScreenActivity) getActivity()).setVideoList(videoList);
            }
        }
    };

    /**
     * Selects the child whose tag matches and deselects the rest, then brings the first match to
     * the front so its outline draws on top.
     */
    private void highlightTag(String tag) {
        if (templateContainer != null) {
            for (int i = 0; i < templateContainer.getChildCount(); i++) {
                View childView = templateContainer.getChildAt(i);
                if (tag.equals(childView.getTag())) {
                    childView.setSelected(true);
                } else {
                    childView.setSelected(false);
                }
            }
            for (int i = 0; i < templateContainer.getChildCount(); i++) {
                View childView = templateContainer.getChildAt(i);
                if (tag.equals(childView.getTag())) {
                    childView.bringToFront();
                    break;
                }
            }
        }
    }

    /**
     * Deselects every panel overlay; it is used when the edit panel closes or is confirmed.
     */
    private void clearSelection() {
        if (templateContainer != null) {
            for (int i = 0; i < templateContainer.getChildCount(); i++) {
                View childView = templateContainer.getChildAt(i);
                childView.setSelected(false);
            }
        }
    }

    /**
     * Stores a copy of the live panels with the tag, so undo can restore them and the matching
     * panel in the edit view.
     */
    public void saveEditHistory(String tag) {
        List<SplitModel> tempModels = copySplitModels();
        EditHistoryModel history = new EditHistoryModel(tag, tempModels);
        editHistory.add(history);
    }

    /**
     * Dragging saves one snapshot at the start. Each move then changes the live model directly
     * without a copy or full rebuild, so the whole drag is undone in one step.
     */
    SplitVideoCoverView.TransListener transListener = new SplitVideoCoverView.TransListener() {
        @Override
        public void onTranslateStart(String tag) {
            saveEditHistory(tag);
        }

        @Override
        public void onTranslate(String tag, float x, float y) {
            SplitModel tempModel = applyTranslation(tag, x, y);
            if (tempModel == null || tempModel.videoTrack == null) {
                return;
            }
            tempModel.videoTrack.setTransform(tempModel.scaleValue, tempModel.rotate,
                    tempModel.transX, tempModel.transY);
            // Seeking to the current position redraws the frame with the new offset.
            editor.seekTo(editor.getCurrentPosition());
            if (splitActivity != null) {
                splitActivity.setPlaying(false);
            }
        }

        @Nullable
        private SplitModel applyTranslation(String tag, float x, float y) {
            SplitModel tempModel = findSplitModel(tag, splitModels);
            if (tempModel == null) {
                return null;
            }
            // Offsets add up as deltas, so moves of (5, 0) then (3, 2) give a total shift of (8,
            // 2).
            tempModel.transX += x;
            tempModel.transY += y;
            return tempModel;
        }
    };

    /**
     * Returns the live list, which applyTrackParams may replace at any time.
     */
    public List<SplitModel> getSplitModels() {
        return splitModels;
    }

    public VideoModel getVideoModel() {
        return videoModel6;
    }

    public boolean isLicensed() {
        return licensed;
    }
}
