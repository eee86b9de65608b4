/*
 * Lets the user record voice-over onto a video. The VideoEditor renders the model into the live
 * window, and a horizontal timeline, a thumbnail strip and a DubbingTimeController follow the
 * playhead. Pressing record requests audio focus, mutes the video and music tracks, starts
 * playback and the YPAudioRecorder. Stopping turns the capture into a SegmentMusicModel that is
 * added to videoModel.audioList and to the editor. Before each kept edit a clone of videoModel is
 * pushed onto an undo stack. Finish returns the model as JSON in the result Intent, while close
 * deletes the files recorded in this session.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment.music.dubbing;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.adapter.VideoThumbnailAdapter;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.base.widget.HorizontalListView;
import com.bytedance.ad.videotool.base.widget.ObservableHorizontalScrollView;
import com.bytedance.ad.videotool.base.widget.SelectedImageView;
import com.bytedance.ad.videotool.editjni.VideoEditor;
import com.bytedance.ad.videotool.editjni.VideoEditorNvsImpl;
import com.bytedance.ad.videotool.editjni.model.SegmentMusicModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.editjni.track.YPNvsVideoTrack;
import com.bytedance.ad.videotool.utils.FileHelper;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.ScreenUtils;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.TimeUtil;
import com.bytedance.ad.videotool.utils.YPJsonUtils;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.R2;
import com.bytedance.ad.videotool.video.widget.TimeScaleView;
import com.meicam.sdk.NvsLiveWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

@Route(path = "/video/view/activity/VideoEditDubbingActivity")
public class VideoEditDubbingActivity extends BaseActivity {
    /**
     * Set in onCreate from the Intent, after ButterKnife binding; a null model ends the screen at
     * once.
     */
    @Autowired
    VideoModel videoModel;
    /**
     * Position to seek to once the timeline has been laid out.
     */
    @Autowired
    long playTime;

    @BindView(R2.id.activity_root_constraintlayout)
    ConstraintLayout rootConstraintlayout;
    @BindView(R2.id.video_edit_dubbing_close)
    SelectedImageView videoEditDubbingClose;
    @BindView(R2.id.video_edit_dubbing_cover_recyclervew)
    HorizontalListView videoEditDubbingCoverRecyclervew;
    @BindView(R2.id.video_edit_dubbing_finish)
    SelectedImageView videoEditDubbingFinish;
    @BindView(R2.id.video_edit_dubbing_hint)
    TextView videoEditDubbingHint;
    @BindView(R2.id.video_edit_dubbing_play)
    SelectedImageView videoEditDubbingPlay;
    @BindView(R2.id.play_time_tv)
    TextView playTimeTv;
    @BindView(R2.id.video_edit_dubbing_record)
    ImageView videoEditDubbingRecord;
    @BindView(R2.id.video_edit_dubbing_surfaceView)
    NvsLiveWindow nvsLiveWindow;
    @BindView(R2.id.video_edit_dubbing_scroll_container)
    ObservableHorizontalScrollView videoEditDubbingScrollContainer;
    @BindView(R2.id.video_edit_dubbing_timelayout)
    FrameLayout videoEditDubbingTimelayout;
    @BindView(R2.id.video_edit_dubbing_timescale)
    TimeScaleView videoEditDubbingTimescale;
    @BindView(R2.id.video_edit_dubbing_title_textView)
    TextView dubbingTitleTextView;
    @BindView(R2.id.video_edit_dubbing_undo)
    SelectedImageView videoEditDubbingUndo;
    @BindView(R2.id.dubbing_delete_iv)
    ImageView dubbingDeleteIv;

    private VideoEditor videoEditor;
    private YPNvsVideoTrack videoTrack;
    private DubbingTimeController timeController;
    /**
     * Video length reported by the editor. It sizes the timeline and bounds how long a recording
     * may run.
     */
    private int totalDuration;
    /**
     * Segment being recorded. startRecord creates it; stopRecord either adds it to the model or
     * discards it, and a playback stop during recording deletes its file.
     */
    private SegmentMusicModel dubbingSegment;
    private YPAudioRecorder audioRecorder;
    private VideoThumbnailAdapter thumbnailAdapter;
    /**
     * onPlayProgress clears this before scrolling the timeline, and every onScrollChanged sets it
     * again at the end. A scroll caused by playback therefore does not seek the editor back, while
     * a scroll by the user does.
     */
    private boolean scrollSyncEnabled = true;
    /**
     * Snapshots of videoModel, each taken just before an edit; undo pops one and rebuilds the
     * editor from it.
     */
    private Stack<VideoModel> undoStack = new Stack<>();
    /**
     * Files of the recordings kept in this session. Close deletes them; finish leaves them because
     * the returned model points at them through each segment's path.
     */
    private List<String> tempAudioPaths = new ArrayList<>();
    private AudioManager audioManager;
    /**
     * True when the focus request was answered as delayed; the focus listener then starts
     * recording on AUDIOFOCUS_GAIN.
     */
    private boolean focusDelayed;
    private AudioFocusRequest audioFocusRequest;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit_dubbing_layout);
        ButterKnife.bind(this);
        // Injection must come before any read of videoModel or playTime.
        ARouter.getInstance().inject(this);
        if (videoModel == null) {
            finish();
            return;
        }
        videoEditor = new VideoEditorNvsImpl();
        // The returned track is kept so startRecord can mute the video's own sound and the stop
        // paths can restore it to voiceRatio.
        videoTrack = videoEditor.initWithVideoModel(nvsLiveWindow, videoModel, this);
        if (videoEditor == null || videoTrack == null) {
            L.logError("VideoEditDubbingActivit", "initDubbingToLayout fail");
            finish();
            return;
        }
        totalDuration = videoEditor.getDuration();
        audioRecorder = new YPAudioRecorder(this);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        initViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) nvsLiveWindow.getLayoutParams();
        if (params != null) {
            // Orientation 1 gets a 9:16 window that is at least 60dp from each side. Any other
            // value gets a 16:9 window pinned to both screen edges, between the title and the undo
            // button.
            if (videoModel.orientation() == 1) {
                params.dimensionRatio = "w,9:16";
                if (nvsLiveWindow.getLeft() < DimenUtils.dpToPx(60)) {
                    params.leftMargin = DimenUtils.dpToPx(60);
                    params.rightMargin = DimenUtils.dpToPx(60);
                }
            } else {
                params.dimensionRatio = "h,16:9";
                params.bottomMargin = 0;
                ConstraintSet set = new ConstraintSet();
                set.clone(rootConstraintlayout);
                set.connect(nvsLiveWindow.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0);
                set.connect(nvsLiveWindow.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0);
                set.connect(nvsLiveWindow.getId(), ConstraintSet.BOTTOM, videoEditDubbingUndo.getId(), ConstraintSet.TOP, 0);
                set.connect(nvsLiveWindow.getId(), ConstraintSet.TOP, dubbingTitleTextView.getId(), ConstraintSet.BOTTOM, 0);
                set.applyTo(rootConstraintlayout);
            }
            nvsLiveWindow.setLayoutParams(params);
        }
        videoEditDubbingTimescale.setMaxTime(totalDuration);
        // Half the screen width is used as padding so that both time 0 and the video end can be
        // scrolled under the screen centre. On a 1080px-wide screen the padding is 540. The scroll
        // container subtracts EDGE_OFFSET because the time layout is EDGE_OFFSET wider on each
        // side, as set further below.
        int padding = ScreenUtils.getScreenWidth(BaseConfig.getApplication()) / 2;
        videoEditDubbingScrollContainer.setPadding(
                padding - DubbingTimeController.EDGE_OFFSET,
                0,
                padding - DubbingTimeController.EDGE_OFFSET,
                0);
        videoEditDubbingCoverRecyclervew.setPadding(padding, DimenUtils.dpToPx(3), padding, 0);
        videoEditDubbingScrollContainer.setScrollListener(scrollListener);
        // Both the adapter and generateThumbnailModels are given 1000, so the thumbnail spacing
        // matches the model's thumbnail list.
        thumbnailAdapter = new VideoThumbnailAdapter(this, DubbingTimeController.TIME_WIDTH, 1000);
        thumbnailAdapter.setThumbnailModels(videoModel.generateThumbnailModels(1000));
        videoEditDubbingCoverRecyclervew.setAdapter(thumbnailAdapter);
        videoEditDubbingClose.setSelected(true);
        // Finish stays disabled until updateUndoState sees at least one snapshot, so a session can
        // only be returned after an edit.
        videoEditDubbingFinish.setEnabled(false);
        ConstraintLayout.LayoutParams timescaleLayoutParams = (ConstraintLayout.LayoutParams) videoEditDubbingTimescale.getLayoutParams();
        // The timescale is TIME_WIDTH pixels per time unit, so a position t maps to scrollX = t *
        // TIME_WIDTH, and the scroll listener divides by the same factor to map back.
        timescaleLayoutParams.width = (int) (DubbingTimeController.TIME_WIDTH * totalDuration);
        videoEditDubbingTimescale.setLayoutParams(timescaleLayoutParams);
        ConstraintLayout.LayoutParams timeLayoutParams = (ConstraintLayout.LayoutParams) videoEditDubbingTimelayout.getLayoutParams();
        timeLayoutParams.width = (int) (DubbingTimeController.TIME_WIDTH * totalDuration) + DubbingTimeController.EDGE_OFFSET * 2;
        videoEditDubbingTimelayout.setLayoutParams(timeLayoutParams);
        // The controller draws the existing segments from videoModel inside the time layout and
        // reports edits through dubbingTimeListener.
        timeController = new DubbingTimeController(videoModel, videoEditDubbingTimelayout, totalDuration, dubbingTimeListener);
        timeController.setDeleteView(dubbingDeleteIv);
        timeController.refresh();
        videoEditDubbingPlay.setSelected(true);
        // Play-state callbacks drive the timeline scroll, the recording limit and the record hint.
        videoEditor.addOnPlayStateChangeListener(playStateListener);
        // Block manual scrolling while a recording is in progress
        videoEditDubbingScrollContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the scroll view never sees it.
                return audioRecorder != null && audioRecorder.isRecording();
            }
        });
        // Posting the seek defers it until the timescale has been laid out with its width, so the
        // restored position can scroll correctly.
        videoEditDubbingTimescale.post(new Runnable() {
            @Override
            public void run() {
                if (videoEditor != null) {
                    videoEditor.seekTo(playTime);
                }
            }
        });
    }

    private VideoEditor.OnPlayStateChangeListener playStateListener = new VideoEditor.OnPlayStateChangeListener() {
        @Override
        public void onPlayStart() {
            if (videoEditDubbingPlay != null)
                videoEditDubbingPlay.setImageResource(R.drawable.video_edit_pause_icon);
        }

        @Override
        public void onPlayStop() {
            if (videoEditDubbingPlay != null)
                videoEditDubbingPlay.setImageResource(R.drawable.video_edit_play_icon);
        }

        @Override
        public void onPlayProgress(long currentTimeInVideo, boolean isEnd) {
            // Clearing the flag makes the scroll triggered just below skip its seek, so playback
            // is not fed back into the editor.
            scrollSyncEnabled = false;
            if (videoEditDubbingScrollContainer != null) {
                videoEditDubbingScrollContainer.scrollTo((int) (currentTimeInVideo * DubbingTimeController.TIME_WIDTH), 0);
            }
            if (videoEditor != null && audioRecorder != null && audioRecorder.isRecording()) {
                if (videoEditor.isPlaying()) {
                    if (dubbingSegment != null) {
                        // Stops the recording 40 units before it would reach its limit. With
                        // startTimeInVideo 2000 and maxAudioRecordDuration 3000, it stops once the
                        // position reaches 4960, since 4960 - 2000 + 40 = 3000.
                        if ((currentTimeInVideo - dubbingSegment.startTimeInVideo + 40) >= dubbingSegment.maxAudioRecordDuration) {
                            stopRecord();
                        }
                        if (timeController != null) {
                            timeController.updateRecordingSegment(dubbingSegment,
                                    currentTimeInVideo);
                        }
                    }
                } else {
                    // Playback stopped while recording: discard the recording
                    audioRecorder.stopRecord();
                    // Unlike stopRecord, this path adds nothing to the model, tempAudioPaths or
                    // the undo stack; it only restores the volume ratios and removes the
                    // in-progress segment.
                    abandonAudioFocus();
                    videoEditor.setMusicTrackVolume(videoModel.musicRatio);
                    if (videoTrack != null)
                        videoTrack.setVolume(videoModel.voiceRatio);
                    if (timeController != null) {
                        timeController.clearRecordingSegment();
                    }
                    if (dubbingSegment != null) {
                        FileHelper.deleteFile(audioRecorder.getOutputFilePath());
                    }
                }
            }
            // Runs on every progress tick, so the hint and the record button always reflect the
            // current position.
            updateRecordHint(currentTimeInVideo);
        }
    };

    private ObservableHorizontalScrollView.OnScrollChangeListener scrollListener = new ObservableHorizontalScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChanged(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY, boolean isMove) {
            if (scrollSyncEnabled && videoEditor != null) {
                // Uses the view's scroll position, turned back into time with TIME_WIDTH, and
                // seeks only when the user caused the scroll.
                long time = (long) (view.getScrollX() / DubbingTimeController.TIME_WIDTH);
                videoEditor.seekTo(time);
                // Each drag event reposts the hide runnable, so the time label stays up while
                // dragging and disappears 250ms after the last move.
                if (isMove && playTimeTv != null) {
                    playTimeTv.setText(TimeUtil.formatPlayTime(time));
                    playTimeTv.setVisibility(View.VISIBLE);
                    playTimeTv.removeCallbacks(hideTimeRunnable);
                    playTimeTv.postDelayed(hideTimeRunnable, 250);
                }
            }
            if (videoEditDubbingCoverRecyclervew != null) {
                // The thumbnail strip follows every scroll, whether the user or playback caused
                // it.
                videoEditDubbingCoverRecyclervew.scrollToX(scrollX);
            }
            scrollSyncEnabled = true;
        }
    };

    private Runnable hideTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (isContentViewSet() && playTimeTv != null)
                playTimeTv.setVisibility(View.GONE);
        }
    };

    /**
     * Chooses the hint text and whether the record button can be pressed at currentTime. While
     * recording, the button stays enabled so the user can stop, and it shows as selected.
     */
    private void updateRecordHint(long currentTime) {
        String hintContent = SystemUtils.getString(R.string.dub_click);
        boolean enable = true;
        if (audioRecorder != null && audioRecorder.isRecording()) {
            // Shows the time elapsed since the segment's start, shifted by its startTime.
            hintContent = TimeUtil.formatRecordTime(currentTime - (dubbingSegment.startTimeInVideo - dubbingSegment.startTime));
        } else {
            // Blocks a new recording within 100 of the end: with totalDuration 10000, position
            // 9950 is refused because 10050 > 10000.
            if ((currentTime + 100) > totalDuration) {
                hintContent = SystemUtils.getString(R.string.dub_reminder);
                enable = false;
            }
            if (videoModel != null && videoModel.audioList != null && !videoModel.audioList.isEmpty()) {
                // Position already covered by an existing dubbing segment
                for (SegmentMusicModel musicModel : videoModel.audioList) {
                    // A segment counts as covering a position from 13 before its start to 13 after
                    // its end. A segment starting at 2000 with a length of 3000 blocks positions
                    // 1987 to 5013.
                    if (musicModel != null && (musicModel.startTimeInVideo - 13L) <= currentTime
                            && (musicModel.startTimeInVideo + (musicModel.endTime - musicModel.startTime) + 13L) >= currentTime) {
                        hintContent = SystemUtils.getString(R.string.dub_reminder_added);
                        enable = false;
                        break;
                    }
                }
                // Too little room before the next dubbing segment
                if (enable) {
                    for (SegmentMusicModel musicModel : videoModel.audioList) {
                        // Blocks recording when the next segment starts less than 100 ahead. With
                        // a segment at 2000, position 1950 is refused and 1900 is allowed.
                        if (musicModel != null && musicModel.startTimeInVideo > currentTime && (musicModel.startTimeInVideo - 100) < currentTime) {
                            hintContent = SystemUtils.getString(R.string.dub_reminder);
                            enable = false;
                            break;
                        }
                    }
                }
            }
        }
        videoEditDubbingHint.setText(hintContent);
        videoEditDubbingRecord.setEnabled((audioRecorder != null && audioRecorder.isRecording()) || enable);
        videoEditDubbingRecord.setSelected(audioRecorder != null && audioRecorder.isRecording());
    }

    private DubbingTimeController.OnDubbingTimeChangeListener dubbingTimeListener = new DubbingTimeController.OnDubbingTimeChangeListener() {
        @Override
        public void onBeforeSegmentChange() {
            // The controller calls this before it changes a segment, so the snapshot holds the
            // state before the change.
            saveUndoState();
        }

        @Override
        public void onSegmentChanged(SegmentMusicModel segment) {
            if (videoEditor != null) {
                updateRecordHint(videoEditor.getCurrentPosition());
                // The segment has already been changed by the controller; the editor's audio is
                // brought in line with it.
                videoEditor.updateAudio(segment);
            }
        }

        @Override
        public void onSegmentDeleted(SegmentMusicModel segment) {
            // The snapshot must come before the removal so that undo restores the segment.
            saveUndoState();
            if (videoEditor != null) {
                videoEditor.removeAudio(segment);
                if (videoModel != null && videoModel.audioList != null) {
                    videoModel.audioList.remove(segment);
                }
            }
        }

        @Override
        public void onSegmentClick(View segment) {

        }
    };

    @OnClick({R2.id.video_edit_dubbing_record, R2.id.video_edit_dubbing_finish, R2.id.video_edit_dubbing_close, R2.id.video_edit_dubbing_surfaceView, R2.id.video_edit_dubbing_undo, R2.id.video_edit_dubbing_play})
    public void onClick(View view) {
        int id = view.getId();
        // The record button toggles recording. While recording, every other button listed here
        // only shows a hint.
        if (id == R.id.video_edit_dubbing_record) {
            if (audioRecorder != null && audioRecorder.isRecording()) {
                long currentTime = videoEditor.getCurrentPosition();
                // Same elapsed-time formula as stopRecord. If the stop is refused, the recording
                // simply continues. Started at 5000 with startTime 0, a press at 5050 gives 90 and
                // is refused.
                long audioTime = (currentTime - (dubbingSegment.startTimeInVideo - dubbingSegment.startTime)) + 40;
                if (audioTime < 100) {
                    SystemUtils.showToastRes(R.string.dub_reminder);
                    return;
                }
                stopRecord();
            } else {
                requestAudioFocusAndRecord();
                UILog.create("ad_dubbing_start_button").build().send();
            }
        } else if (audioRecorder != null && audioRecorder.isRecording()) {
            SystemUtils.showToast(getString(R.string.dubbing_click_hint));
        } else if (id == R.id.video_edit_dubbing_surfaceView
                || id == R.id.video_edit_dubbing_play) {
            if (videoEditor != null) {
                if (videoEditor.isPlaying()) {
                    videoEditor.pause();
                } else {
                    videoEditor.play();
                }
            }
        } else if (id == R.id.video_edit_dubbing_finish) {
            // Releases the editor before returning; the caller gets the whole model, segments
            // included, as JSON.
            if (videoEditor != null) {
                videoEditor.release();
                videoEditor = null;
            }
            Intent intent = new Intent();
            intent.putExtra("videoModel", YPJsonUtils.toJson(videoModel));
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.video_edit_dubbing_close) {
            if (videoEditor != null) {
                videoEditor.release();
                videoEditor = null;
            }
            // Deletes the kept recordings because the caller never receives a model that refers to
            // them.
            if (tempAudioPaths != null && !tempAudioPaths.isEmpty()) {
                for (String audioPath : tempAudioPaths) {
                    FileHelper.deleteFile(audioPath);
                }
            }
            finish();
        } else if (id == R.id.video_edit_dubbing_undo) {
            if (undoStack != null && !undoStack.isEmpty()) {
                showWaitingView();
                // Rebuild the timeline from the previous snapshot, keeping the play position
                VideoModel model = undoStack.pop();
                if (videoEditor != null && model != null) {
                    long time = videoEditor.getCurrentPosition();
                    // The editor is rebuilt from the popped model and the track is replaced, so
                    // later volume changes act on the new track.
                    videoTrack = videoEditor.initWithVideoModel(nvsLiveWindow, model, this);
                    videoModel = model;
                    videoEditor.seekTo(time);
                }
                if (timeController != null) {
                    timeController.setVideoModel(videoModel);
                    timeController.refresh();
                }
                // Disables undo and finish once the stack is empty.
                updateUndoState();
                hideWaitingView();
            }
        }
    }

    private void stopRecord() {
        // Focus is given up before the guard, so even a call with no active segment releases it.
        abandonAudioFocus();
        if (videoEditor == null || dubbingSegment == null) return;
        videoEditor.pause();
        videoEditor.setMusicTrackVolume(videoModel.musicRatio);
        if (videoTrack != null)
            videoTrack.setVolume(videoModel.voiceRatio);
        if (audioRecorder != null) {
            audioRecorder.stopRecord();
            String path = audioRecorder.getOutputFilePath();
            dubbingSegment.path = path;
        }
        // Length of the take, with the same 40 allowance as the auto-stop. With startTimeInVideo
        // 2000, startTime 0 and position 4500, the duration is 2540.
        long duration = videoEditor.getCurrentPosition() - (dubbingSegment.startTimeInVideo - dubbingSegment.startTime) + 40;
        // Recordings that are too short are discarded
        if (duration < 100) {
            if (dubbingSegment != null) {
                FileHelper.deleteFile(dubbingSegment.path);
            }
            if (timeController != null) {
                timeController.clearRecordingSegment();
            }
            return;
        }
        // Only kept takes are tracked for deletion on close. The snapshot is taken before the
        // segment joins audioList, so undo removes it.
        tempAudioPaths.add(dubbingSegment.path);
        saveUndoState();
        // Caps the take at the limit fixed in startRecord, which can be exceeded by the 40
        // allowance.
        duration = Math.min(duration, dubbingSegment.maxAudioRecordDuration);
        dubbingSegment.endTime = duration;
        dubbingSegment.duration = duration;
        if (videoModel != null && videoModel.audioList != null)
            videoModel.audioList.add(dubbingSegment);
        videoEditor.addAudio(dubbingSegment);
        // Seeks 20 past the segment's end. In the example above (startTime 0), 2000 + 2540 + 20 =
        // 4560 lies beyond the covered range, which ends at 4553, so the hint allows a new take at
        // once.
        videoEditor.seekTo(dubbingSegment.startTimeInVideo - dubbingSegment.startTime + dubbingSegment.duration + 20);
        if (timeController != null) {
            timeController.clearRecordingSegment();
            timeController.addSegment(dubbingSegment);
        }
    }

    private void startRecord() {
        if (videoEditor == null || videoTrack == null) return;
        // Mute the video while recording
        videoTrack.setVolume(0f);
        videoEditor.setMusicTrackVolume(0f);
        // Playback is started before the position is read, so the segment starts where recording
        // starts.
        videoEditor.play();
        long startTime = videoEditor.getCurrentPosition();
        long maxDuration = getMaxRecordDuration(startTime);
        dubbingSegment = new SegmentMusicModel();
        dubbingSegment.startTimeInVideo = startTime;
        dubbingSegment.maxAudioRecordDuration = maxDuration;
        timeController.startRecording(dubbingSegment);
        if (audioRecorder != null) {
            audioRecorder.prepareOutputPath(videoModel.createTime);
            audioRecorder.startRecord();
        }
    }

    /**
     * Limits a take to the nearest segment start after startTime, or to the video end if there is
     * none. With a total of 20000, segments at 8000 and 15000, and a start at 3000, the limit is
     * 5000.
     */
    private long getMaxRecordDuration(long startTime) {
        long totalDuration = this.totalDuration;
        if (videoModel != null && videoModel.audioList != null && !videoModel.audioList.isEmpty()) {
            for (SegmentMusicModel musicModel : videoModel.audioList) {
                if (musicModel != null && musicModel.startTimeInVideo > startTime) {
                    totalDuration = Math.min(musicModel.startTimeInVideo, totalDuration);
                }
            }
        }
        long maxDuration = totalDuration - startTime;
        // A single recording lasts at most five minutes
        return maxDuration <= 300000 ? maxDuration : 300000;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoEditor != null && videoEditor.isPlaying()) {
            videoEditor.pause();
        }
        // Stopping here keeps the take if it is long enough, as a normal stop would.
        if (audioRecorder != null && audioRecorder.isRecording()) {
            stopRecord();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoEditor != null) {
            // The listener is removed before release, so no progress callback reaches views that
            // are being torn down.
            videoEditor.removeOnPlayStateChangeListener(playStateListener);
            playStateListener = null;
            videoEditor.release();
            videoEditor = null;
        }
        abandonAudioFocus();
        super.onDestroy();
    }

    private void updateUndoState() {
        // Undo and finish are both enabled exactly when at least one snapshot exists.
        boolean selected = undoStack != null && !undoStack.isEmpty();
        videoEditDubbingUndo.setSelected(selected);
        videoEditDubbingUndo.setEnabled(selected);
        videoEditDubbingFinish.setSelected(selected);
        videoEditDubbingFinish.setEnabled(selected);
    }

    private void saveUndoState() {
        VideoModel model;
        model = (VideoModel) videoModel.clone();
        undoStack.push(model);
        updateUndoState();
    }

    private void requestAudioFocusAndRecord() {
        // Starts as granted, so if the request throws, recording still starts. A delayed answer
        // can only come from the API 26+ request, which accepts delayed focus.
        int result = AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAttributes attr = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();
                audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(attr)
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(audioFocusListener).build();
                result = audioManager.requestAudioFocus(audioFocusRequest);
            } else {
                result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        } catch (Exception e) {
            Log.e("VideoEditDubbingActivit", "requestAudioFocus: " + e.getMessage());
        }
        focusDelayed = false;
        // A delayed answer does not start recording yet; the focus listener does that when focus
        // arrives.
        switch (result) {
            case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:
                startRecord();
                break;
            case AudioManager.AUDIOFOCUS_REQUEST_DELAYED:
                focusDelayed = true;
                break;
            case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                SystemUtils.showToastRes(R.string.dubbing_start_fail);
                break;
        }
    }

    private void abandonAudioFocus() {
        try {
            if (audioManager != null) {
                // The API 26+ branch needs the request object built earlier; if no focus was ever
                // requested, nothing is abandoned.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (audioFocusRequest != null)
                        audioManager.abandonAudioFocusRequest(audioFocusRequest);
                } else {
                    audioManager.abandonAudioFocus(audioFocusListener);
                }
            }
        } catch (Exception e) {
            Log.e("VideoEditDubbingActivit", "abandonAudioFocus:" + e.getMessage());
        }
    }

    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.e("VideoEditDubbingActivit", "onAudioFocusChange: " + focusChange);
            // Only a full gain or loss is acted on; transient changes are logged and ignored.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Start a recording that was waiting for delayed focus
                    if (!focusDelayed || audioRecorder.isRecording()) {
                        return;
                    }
                    startRecord();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    // A permanent loss stops the take, which is kept or discarded by length as in
                    // a manual stop.
                    stopRecord();
                    break;
            }
        }
    };
}
