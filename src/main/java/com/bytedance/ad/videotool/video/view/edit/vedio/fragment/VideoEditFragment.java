/*
 * Drives the video-segment editing panel. It takes the shared VideoModel and VideoEditor from
 * VideoEditActivity, shows the segments on a scrollable thumbnail timeline, and applies cut,
 * speed, volume, rotate, delete and insert actions to the segment list. Each structural edit goes
 * through refreshTimeline, which snapshots the model for undo, hands it back to the activity and
 * rebinds the timeline. While the player is paused, scrolling the timeline seeks it, and playback
 * progress scrolls the timeline through the listener registered in onResume and removed in
 * onPause. Inserted clips come back through onActivityResult, at the index held in insertPosition.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.adapter.VideoThumbnailAdapter;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.widget.HorizontalListView;
import com.bytedance.ad.videotool.editjni.VideoEditor;
import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.editjni.track.YPNvsVideoTrack;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.ScreenUtils;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.TimeUtil;
import com.bytedance.ad.videotool.utils.YPJsonUtils;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.R2;
import com.bytedance.ad.videotool.video.view.edit.vedio.VideoEditActivity;
import com.bytedance.ad.videotool.video.view.edit.vedio.fragment.music.ChangeVolumeFragment;
import com.bytedance.ad.videotool.video.view.edit.vedio.weight.VideoScrollLayout;

import java.util.LinkedList;
import java.util.List;

public class VideoEditFragment extends VideoEditBaseFragment {


    /**
     * The bound views are assigned when onCreateView binds the layout and set to null again by
     * unbind in onDestroyView, so callbacks that can run later check them for null.
     */
    @BindView(R2.id.fragment_video_edit_cutLayout)
    LinearLayout cutLayout;
    @BindView(R2.id.fragment_video_edit_insertLayout)
    LinearLayout insertLayout;
    @BindView(R2.id.fragment_video_edit_speedLayout)
    LinearLayout speedLayout;
    @BindView(R2.id.fragment_video_edit_volumeLayout)
    LinearLayout volumeLayout;
    @BindView(R2.id.fragment_video_edit_deleteLayout)
    LinearLayout deleteLayout;
    @BindView(R2.id.fragment_video_edit_rotateLayout)
    LinearLayout rotateLayout;
    @BindView(R2.id.video_edit_play_time)
    TextView playTimeTv;
    @BindView(R2.id.fragment_video_edit_videoScrollLayout)
    VideoScrollLayout videoScrollLayout;
    @BindView(R2.id.fragment_video_edit_recyclerView)
    HorizontalListView horizontalListView;
    @BindView(R2.id.rightPlusIV)
    ImageView rightPlusIV;
    //复原记录
    private List<VideoModel> history = new LinkedList<>();
    //视频轨道
    private YPNvsVideoTrack videoTrack;
    //视频编辑器
    private VideoEditor editor;
    /**
     * Set in onCreateView and released in onDestroyView; a second unbind throws, so each bind must
     * be matched by exactly one unbind.
     */
    Unbinder unbinder;
    /**
     * Cached by refreshTimeline; setUndoEnabled reads it and does nothing until the first refresh
     * has run.
     */
    private VideoEditActivity videoEditActivity;
    //选中的时间段
    private SegmentVideoModel selectedSegment;
    //插入位置的索引
    private int insertPosition;

    /**
     * Only progress ticks matter here: each one scrolls the timeline to the streamed time, while
     * start and stop need no handling.
     */
    VideoEditor.OnPlayStateChangeListener playStateListener = new VideoEditor
            .OnPlayStateChangeListener() {
        @Override
        public void onPlayStart() {

        }

        @Override
        public void onPlayStop() {

        }

        @Override
        public void onPlayProgress(long currentStreamingTime, boolean isEnd) {
            // The view can already be unbound when a tick arrives, so a null layout is skipped.
            if (videoScrollLayout != null) {
                videoScrollLayout.scrollToTime(currentStreamingTime);
            }
        }
    };

    /**
     * Receives the timeline's events: the add buttons at either end, model edits made inside the
     * scroll layout, scroll movement and segment taps.
     */
    VideoScrollLayout.VideoScrollerListener scrollerListener = new VideoScrollLayout
            .VideoScrollerListener() {
        @Override
        public void onAddClick(boolean left) {
            // Left inserts before the first segment at index 0; right appends at index size(),
            // e.g. 3 for three segments, which onActivityResult accepts because it allows
            // positions up to size inclusive.
            if (left) {
                insertPosition = 0;
                UILog.builder("ad_edit_video_addleft_button")
                        .put("user_id", UserSp.getInstance().getAccountId())
                        .put("advertiser_name", UserSp.getInstance().getAdName())
                        .put("agent_name", UserSp.getInstance().getAdDisplayName())
                        .build()
                        .report();
            } else {
                UILog.builder("ad_edit_video_addright_button")
                        .put("user_id", UserSp.getInstance().getAccountId())
                        .put("advertiser_name", UserSp.getInstance().getAdName())
                        .put("agent_name", UserSp.getInstance().getAdDisplayName())
                        .build()
                        .report();
                insertPosition = videoModel.videoList.size();
            }
            startAddVideo();

        }

        @Override
        public void onVideoModelChanged(VideoModel model) {
            // Edits made inside the scroll layout are snapshotted for undo without rebuilding the
            // timeline, and the activity's duration label is recomputed from the model.
            recordHistory(model);
            FragmentActivity activity = getActivity();
            if (activity != null) {
                ((VideoEditActivity) activity).updateDurationText(model
                        .computePlayDuration());
            }

        }

        @Override
        public void onScrollStateChanged(VideoScrollLayout.VideoScrollState state) {
            // Until the model and views exist, both the seek and the insert-position update are
            // skipped.
            if (videoModel == null || videoModel.videoList == null || insertLayout == null) {
                return;
            }
            if (editor != null) {
                // Seeks only while paused; during playback the scroll position comes from
                // onPlayProgress instead.
                if (!editor.isPlaying()) {
                    editor.seekQuietly(state.scrollX);
                    if (playTimeTv != null && state.isTouching) {
                        playTimeTv.setText(TimeUtil
                                .formatTime(state.scrollX));
                        playTimeTv.setVisibility(View.VISIBLE);
                        // Rescheduling on every touch event keeps the time label visible while
                        // dragging and hides it 250 ms after the last event.
                        playTimeTv.removeCallbacks(hidePlayTimeRunnable);
                        playTimeTv.postDelayed(hidePlayTimeRunnable, 250);
                    }
                }
            }
            // The insert position follows the segment index reported by the scroll state, so the
            // insert button adds at the scrolled-to place.
            insertPosition = state.segmentIndex;
        }

        @Override
        public void onSegmentSelected(boolean fromVideoThumbnail, SegmentVideoModel clickedSegment) {
            // A thumbnail tap pins that segment for the next action; any other source clears the
            // pin, so getCurrentSegment falls back to the segment under the cursor.
            if (fromVideoThumbnail) {
                selectedSegment = clickedSegment;
            } else {
                selectedSegment = null;
            }

        }
    };
    private Runnable hidePlayTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs with a delay, so the view may be gone by then; both checks guard that.
            if (isViewValid() && playTimeTv != null) {
                playTimeTv.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        VideoEditActivity activity = (VideoEditActivity) getEditActivity();
        // The model is the activity's own instance, and edits here change it directly until undo
        // swaps in a clone.
        videoModel = activity.getVideoModel();

        // Clears the selected flag on every segment except the first; index 0 keeps whatever flag
        // it had.
        if (videoModel != null && videoModel.videoList != null && videoModel.videoList
                .size() > 1) {
            for (int i = 1; i < videoModel.videoList.size(); i++) {
                videoModel.videoList.get(i).selected = false;
            }
        }
        editor = activity.getVideoEditor();
        //记录一开始的播放位置
        final long startTimestamp = editor.getCurrentPosition();

        // Uses the same PIXELS_PER_MILLI scale that scrollToSegment uses to turn a time into a
        // scroll offset.
        VideoThumbnailAdapter videoThumbnailAdapter = new VideoThumbnailAdapter(getContext(),
                VideoScrollLayout.PIXELS_PER_MILLI,
                1000);
        // 不点击
        horizontalListView.setAdapter(videoThumbnailAdapter);
        // The thumbnail strip is display only and takes no clicks itself.
        horizontalListView.setClickable(false);
        horizontalListView.setEnabled(false);
        horizontalListView.setClickable(false);
        // 设置左右padding
        int padding = ScreenUtils.getScreenWidth(BaseConfig.getApplication()) / 2;
        // Half the screen width on each side lets either end of the strip scroll to the middle of
        // the screen.
        horizontalListView.setPadding(padding, 0, padding, 0);
        videoScrollLayout.setVideoScrollerListener(scrollerListener);
        // This first refresh records the entry state as the undo baseline; undo never goes past it
        // because hasUndoHistory needs two entries.
        refreshTimeline(true);
        // onClick ignores any button that is not selected, so this marks each tool as usable;
        // rightPlusIV is marked the same way in refreshTimeline.
        cutLayout.setSelected(true);
        insertLayout.setSelected(true);
        speedLayout.setSelected(true);
        volumeLayout.setSelected(true);
        deleteLayout.setSelected(true);
        rotateLayout.setSelected(true);
        //还原视频播放位置
        horizontalListView.post(new Runnable() {

            @Override
            public void run() {
                // Posted so it runs after the setup above has been processed on the UI thread,
                // putting the playhead back at the position read on entry; it is skipped once the
                // view is gone.
                if (isViewValid() && editor != null) {
                    editor.seekTo(startTimestamp);
                }
            }
        });
    }


    //更新时间线
    private void refreshTimeline(boolean recordHistory) {
        // With recordHistory true the model is snapshotted and saved to the activity. Undo passes
        // false so the restored state is not pushed again as a new entry. Stickers are sorted into
        // segments before the model is handed to the activity, and the track is fetched after
        // setVideoModel.
        rightPlusIV.setSelected(true);
        if (recordHistory) {
            recordHistory(videoModel);
        }
        videoModel.sortStickersEffectToSegmentVideoModel();
        videoEditActivity = (VideoEditActivity) getEditActivity();
        videoEditActivity.setVideoModel(videoModel);
        videoTrack = videoEditActivity.getVideoTrack();
        videoScrollLayout.setData(videoModel, editor, videoTrack, horizontalListView);
        if (recordHistory) {
            videoEditActivity.saveVideoModel(videoModel);
        }
        // Undo is offered only when history holds an entry older than the current state.
        setUndoEnabled(hasUndoHistory());
    }

    private void setUndoEnabled(boolean undoEnabled) {
        // Does nothing while videoEditActivity is still unset or has no undo icon.
        if (videoEditActivity != null && videoEditActivity.getUndoIV() != null) {
            videoEditActivity.getUndoIV().setSelected(undoEnabled);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_edit, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    //当前选中的时间段
    private SegmentVideoModel getCurrentSegment() {
        // A segment tapped in the thumbnails wins, otherwise the one under the timeline cursor is
        // used; the result may be null, and each caller then does nothing.
        SegmentVideoModel currentSegment = selectedSegment != null ? selectedSegment : videoScrollLayout.getCursorOverVideoSegment();
        return currentSegment;
    }


    @OnClick({R2.id.fragment_video_edit_cutLayout, R2.id.fragment_video_edit_speedLayout, R2.id
            .fragment_video_edit_insertLayout, R2.id.fragment_video_edit_volumeLayout, R2.id
                      .fragment_video_edit_deleteLayout, R2.id
                      .fragment_video_edit_rotateLayout, R2.id
                      .rightPlusIV})
    void onClick(View view) {
        // Clicks before onActivityCreated has loaded the model, or on a button not marked
        // selected, do nothing.
        if (videoModel == null) {
            return;
        }
        if (!view.isSelected()) {
            return;
        }
        // Playback is paused before any edit, so progress ticks do not move the cursor while the
        // edit is applied.
        pauseEditorPlayback();
        int id = view.getId();
        if (id == R.id.fragment_video_edit_cutLayout) {
            UILog.builder("ad_edit_video_cilp_button")
                    .build()
                    .report();
            // Splits the segment under the cursor at clipTime. A missing state or segment, or a
            // clipTime of zero or less, shows the too-short toast instead.
            VideoScrollLayout.VideoScrollState videoScrollState = videoScrollLayout.updateVideoScrollState();
            if (videoScrollState == null || videoScrollState.segment == null || videoScrollState.clipTime <= 0 || videoModel.videoList == null) {
                SystemUtils.showToast(SystemUtils.getString(R.string.media_too_short));
                return;
            }
            SegmentVideoModel srcSegment = videoScrollState.segment;
            // The copy becomes the right half. It is cloned before the source's transition is
            // cleared, so the copy keeps that field as cloned while the left half loses it.
            SegmentVideoModel targetSegment = (SegmentVideoModel) srcSegment
                    .clone();
            srcSegment.transitionModel = null;
            //裁剪，修改源视频和目标视频的时长
            srcSegment.endTime = videoScrollState.clipTime - 1;
            targetSegment.startTime = videoScrollState.clipTime;
            int index = videoModel.videoList.indexOf(srcSegment);
            //裁剪生成一个新的segment
            videoModel.videoList.add(index + 1, targetSegment);
            refreshTimeline(true);
        } else if (id == R.id.fragment_video_edit_speedLayout) {
            UILog.builder("ad_edit_speed_button")
                    .build()
                    .report();
            // With no pinned segment and none under the cursor, no dialog opens.
            final SegmentVideoModel segment = getCurrentSegment();
            if (segment == null) {
                return;
            }
            VideoEditActivity videoEditActivity = (VideoEditActivity) getEditActivity();
            if (videoEditActivity != null) {
                // The dialog is built through the router with the segment's current speed and play
                // time, then shown by placing it into the fragment's root frame layout in a child
                // transaction.
                final SpeedEditDialogFragment dialog = (SpeedEditDialogFragment) ARouter
                        .getInstance().build("/video/view/fragment/SpeedEditDialogFragment")
                        .withDouble("speed", segment.speed)
                        .withInt("playTime", segment.playTime())
                        .navigation();
                // lockActivity hides the activity toolbar and unlockActivity shows it; both dialog
                // outcomes call unlock.
                lockActivity();
                dialog.setSpeedEditListener(new SpeedEditDialogFragment.SpeedEditListener() {
                    @Override
                    public void onSpeedCancel() {
                        unlockActivity();
                        FragmentTransaction transaction = getChildFragmentManager()
                                .beginTransaction();
                        transaction.remove(dialog);
                        transaction.commit();
                    }

                    @Override
                    public void onSpeedConfirm(double speed) {
                        FragmentTransaction transaction = getChildFragmentManager()
                                .beginTransaction();
                        transaction.remove(dialog);
                        // Confirm removes the dialog with commitAllowingStateLoss, which does not
                        // throw if state was already saved; cancel uses a plain commit.
                        transaction.commitAllowingStateLoss();
                        UILog.builder("ad_edit_speed_affirm_button")
                                .put("speed_value", speed + "")
                                .build()
                                .report();
                        // The playhead moves to the segment using its track in-point from before
                        // the speed change; the timeline is then rebuilt and snapshotted.
                        scrollToSegment(segment);
                        segment.modifySpeed(speed);
                        refreshTimeline(true);

                        unlockActivity();
                    }

                    @Override
                    public void onSpeedChanged(double speed) {
                    }
                });
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_video_edit_rootFrameLayout, dialog);
                transaction.commit();
            }
        } else if (id == R.id.fragment_video_edit_insertLayout) {
            UILog.builder("ad_edit_video_add_button")
                    .build()
                    .report();
            // -1 means no position is pending; onActivityResult sets it after a successful
            // insertion, and it stays so until a scroll or an end button sets a new one.
            if (!view.isSelected() || insertPosition == -1) {
                return;
            }
            startAddVideo();
        } else if (id == R.id.rightPlusIV) {
            UILog.builder("ad_video_add_click")
                    .build()
                    .report();
            if (!view.isSelected() || insertPosition == -1) {
                return;
            }
            startAddVideo();
        } else if (id == R.id.fragment_video_edit_volumeLayout) {
            final SegmentVideoModel segment = getCurrentSegment();
            if (segment == null) {
                return;
            }
            //音量调整
            ChangeVolumeFragment changeVolumeFragment = (ChangeVolumeFragment) ARouter
                    .getInstance().build("/video/view/fragment/ChangeVolumeFragment")
                    .withBoolean("enable_voice", true)
                    .withBoolean("show_music", false)
                    .withFloat("voice_progress", segment.volume)
                    .navigation();
            // Back presses and outside taps do not dismiss it, so it closes only through its own
            // buttons.
            changeVolumeFragment.setCancelable(false);
            changeVolumeFragment.setVolumeChangeListener(new ChangeVolumeFragment.OnAudioMusicVolumeChangeListener() {
                @Override
                public void onVolumeConfirm(float voiceRatio, float bgmRatio, float fadeRatio) {
                    // Only a change greater than 0.001 is applied, so confirming an unchanged
                    // slider leaves the track and history untouched. The new volume goes to the
                    // track clip at the segment's list index, and the snapshot is taken without a
                    // timeline rebuild.
                    if (Math.abs(segment.volume - voiceRatio) > 0.001F) {
                        segment.volume = voiceRatio;
                        videoTrack.setClipVolume(indexOfSegment(segment), segment.volume);
                        recordHistory(videoModel);
                        L.logInfo("VideoEditFragment", "onConfirmVolume: " + segment
                                .volume + "   voiceRatio=" + voiceRatio);
                    }
                }

                @Override
                public void onVolumeCancel() {

                }

                @Override
                public void onVoiceVolumeChange(float percentage) {

                }

                @Override
                public void onMusicVolumeChange(float percentage) {

                }

                @Override
                public void onFadeVolumeChange(float percentage) {

                }
            });
            changeVolumeFragment.show(getChildFragmentManager(), "Change_Volume");
            UILog.builder("ad_edit_music_sound_button")
                    .put("page", "video_editor")
                    .build()
                    .report();
        } else if (id == R.id.fragment_video_edit_deleteLayout) {
            UILog.builder("ad_edit_video_remove_button")
                    .build()
                    .report();
            // Refuses to delete the only remaining segment and shows a toast instead.
            if ((videoModel != null) && (videoModel.videoList != null) && (videoModel.videoList
                    .size()) == 1) {//保证至少有一段视频
                String editDeleteRemind = SystemUtils.getString(R.string.at_least_one_media);
                SystemUtils.showToast(editDeleteRemind);
                return;
            }
            final SegmentVideoModel removedSegment = getCurrentSegment();
            if (removedSegment == null) {
                return;
            }
            if (videoModel == null || videoModel.videoList == null || videoModel
                    .videoList.size() <= 1) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),
                    android.R.style.Theme_Material_Light_Dialog_Alert);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle(SystemUtils.getString(R.string.edit_sure_remove));
            builder.setMessage(SystemUtils.getString(R.string.edit_remove_reminder));

            builder.setPositiveButton(R.string.confirm, new DialogInterface
                    .OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The segment before the removed one loses its transition, because the segment
                    // after it changes. Index 0 has no predecessor, and if the segment is no
                    // longer in the list, indexOf gives -1 and preIndex is -2, so that step is
                    // skipped too.
                    int removeIndex = videoModel.videoList.indexOf(removedSegment);
                    int preIndex = removeIndex - 1;
                    if (preIndex >= 0) {
                        videoModel.videoList.get(preIndex).transitionModel = null;
                    }

                    if (videoModel.videoList
                                .contains(removedSegment)) {
                        videoModel.videoList.remove(removedSegment);
                        // The removed segment may have been the pinned one, so the pin is cleared.
                        selectedSegment = null;
                        refreshTimeline(true);
                    } else {
                        L.logInfo("VideoEditFragment", "onClick: remove list not contain item");
                    }
                }
            });
            builder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                        }
                    });
            // The confirmation is shown only while the activity exists and is not finishing.
            if (getEditActivity() != null && !getEditActivity().isFinishing()) {
                builder.show();
            }


        } else if (id == R.id.fragment_video_edit_rotateLayout) {
            SegmentVideoModel segment = getCurrentSegment();
            if (segment == null) {
                return;
            }
            if (editor != null) {
                scrollToSegment(segment);
                // Adds a quarter turn and wraps at 360, so 270 becomes 0; without an editor the
                // rotation is skipped but still logged.
                segment.rotation = (segment.rotation + 90) % 360;
                refreshTimeline(true);
            }
            UILog.builder("ad_rotate_button")
                    .build()
                    .report();
        }
    }

    @Override
    public void onUndoClick(View view) {
        super.onUndoClick(view);
        UILog.builder("ad_edit_video_undo_button")
                .put("user_id", UserSp.getInstance().getAccountId())
                .put("advertiser_name", UserSp.getInstance().getAdName())
                .put("agent_name", UserSp.getInstance().getAdDisplayName())
                .build()
                .report();
        // Undo runs only when a snapshot older than the current state exists.
        if (hasUndoHistory()) {
            undo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so progress ticks reach this fragment only while it
        // is resumed.
        if (editor != null) {
            editor.addOnPlayStateChangeListener(playStateListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseEditorPlayback();
        if (editor != null) {
            editor.removeOnPlayStateChangeListener(playStateListener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; callbacks that can still run test them for null.
        unbinder.unbind();
    }

    //开始添加视频
    private void startAddVideo() {
        // Request code 100 is the one onActivityResult checks for.
        ARouter.getInstance().build("/video/view/activity/VideoRecordPermissionActivity")
                .withString("page_from", "edit_to_add_video")
                .navigation(getActivity(), 100);
    }

    //添加视频回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 100) {
            // The picked clips arrive as a JSON list of segments under "segmentVideoModels". They
            // are inserted only when insertPosition lies between 0 and size, e.g. 0 to 3 for three
            // segments, so the -1 left by a previous insertion blocks a second one.
            String videoModelStr = data.getStringExtra("segmentVideoModels");
            if (videoModel != null && videoModel.videoList != null && !TextUtils.isEmpty
                    (videoModelStr)
                    && (insertPosition) >= 0 && (insertPosition) <= (videoModel
                    .videoList.size())) {
                List<SegmentVideoModel> videoModels = YPJsonUtils.parseList(videoModelStr,
                        SegmentVideoModel.class);
                if (videoModels != null) {
                    videoModel.videoList.addAll(insertPosition, videoModels);
                    refreshTimeline(true);
                    // Reset so the insert buttons stay inactive until a scroll or an end button
                    // chooses a new place.
                    insertPosition = -1;
                }
            }

        }
    }

    //记录历史
    private void recordHistory(VideoModel videoModel) {
        // Saves the model to the activity, then appends a clone so later edits to the live model
        // do not alter the snapshot. The newest entry matches the current state, which is why undo
        // steps back to the second newest.
        if (videoModel == null) {
            return;
        }
        if (getActivity() != null) {
            ((VideoEditActivity) getActivity()).saveVideoModel
                    (videoModel);
        }
        VideoModel data = (VideoModel) videoModel
                .clone();
        history.add(data);
        setUndoEnabled(hasUndoHistory());
    }

    //是否有历史记录
    private boolean hasUndoHistory() {
        // Two entries are needed because the newest one is the current state.
        return history.size() > 1;
    }

    //撤回回调
    private void undo() {

        // With entries A, B and C, the model becomes a clone of B and C is dropped, leaving A and
        // B. Cloning keeps B itself unchanged by later edits, and refreshTimeline(false) rebinds
        // without pushing B again.
        if (history.size() - 2 >= 0) {
            videoModel = (VideoModel) history
                    .get(history.size() - 2).clone();
            history.remove(history.size() - 1);
        }
        // A pinned segment belongs to the replaced model, so the pin is cleared.
        selectedSegment = null;
        refreshTimeline(false);
    }

    //加锁
    private void lockActivity() {
        VideoEditActivity activity = (VideoEditActivity) getEditActivity();
        if (activity != null) {
            activity.setToolbarHidden(true);
        }
    }

// 解锁

    private void unlockActivity() {
        VideoEditActivity activity = (VideoEditActivity) getEditActivity();
        if (activity != null) {
            activity.setToolbarHidden(false);
        }
    }

    private void scrollToSegment(SegmentVideoModel segment) {
        VideoScrollLayout.VideoScrollState state = videoScrollLayout
                .updateVideoScrollState();

        // Does nothing when the state is unavailable or the cursor already lies over this segment.
        if (state == null || state.segment == segment) {
            return;
        }
        // The list index is used as the track clip index, so the list and the track must keep the
        // same order; the timeline scrolls to the in-point times PIXELS_PER_MILLI.
        int index = indexOfSegment(segment);
        int inPoint = videoTrack.getInPoint(index);
        editor.seekTo(inPoint);
        int scrollX = (int) (VideoScrollLayout.PIXELS_PER_MILLI * inPoint);
        videoScrollLayout.smoothScrollTo(scrollX, 0);
    }

    //获取segmentModel的索引
    private int indexOfSegment(SegmentVideoModel segment) {
        // Returns -1 when the model or its list is missing, or when the segment is not in the
        // list.
        if (videoModel != null && videoModel.videoList != null) {
            return videoModel.videoList.indexOf(segment);
        }
        return -1;
    }

    //编辑停顿
    private void pauseEditorPlayback() {
        // Pauses only if the editor exists and is playing, so it can be called from any state.
        if (editor != null) {
            if (editor.isPlaying()) {
                editor.pause();
            }
        }
    }
}
