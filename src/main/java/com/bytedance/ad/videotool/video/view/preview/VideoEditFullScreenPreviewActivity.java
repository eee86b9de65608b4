/*
 * Plays an edited video full screen, either one VideoModel or, in split mode, several SplitModel
 * tracks sharing one timeline. onCreate binds views, injects the routed extras, sizes the surface
 * from the model's orientation and builds the inherited editor. It then wires the seek bar and
 * time label and posts playback to start. The editor reports play, stop and progress to a listener
 * that is attached only between onResume and onPause, and that listener drives the buttons, seek
 * bar and time text.
 */
package com.bytedance.ad.videotool.video.view.preview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.editjni.VideoEditor;
import com.bytedance.ad.videotool.editjni.VideoEditorNvsImpl;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.editjni.resolution.YPVideoResolution;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.R2;
import com.bytedance.ad.videotool.video.view.base.VideoEditBaseActivity;
import com.bytedance.ad.videotool.video.view.split.model.SplitModel;
import com.meicam.sdk.NvsLiveWindow;

import java.util.List;

@Route(path = "/video/view/activity/VideoEditFullScreenPreviewActivity")
public class VideoEditFullScreenPreviewActivity extends VideoEditBaseActivity {

    /**
     * Required: if this is null, setupPlayer shows a toast and finishes, and setupSurfaceRatio
     * leaves the layout unchanged.
     */
    @Autowired(name = "videoModel")
    VideoModel videoModel4;

    @Autowired(name = "splitModelList")
    List<SplitModel> splitModels;

    /**
     * Selects split playback; when it is true, splitModels must be non-empty.
     */
    @Autowired(name = "isSplit")
    boolean isSplit;

    @BindView(R2.id.activity_fullscreen_surfaceView)
    NvsLiveWindow activityFullscreenSurfaceView;
    @BindView(R2.id.activity_fullscreen_close)
    ImageView activityFullscreenClose;
    @BindView(R2.id.activity_fullscreen_center_play)
    ImageView activityFullscreenCenterPlay;
    @BindView(R2.id.activity_fullscreen_bottom_play)
    ImageView activityFullscreenBottomPlay;
    @BindView(R2.id.activity_fullscreen_seekbar)
    SeekBar activityFullscreenSeekbar;
    @BindView(R2.id.activity_fullscreen_time)
    TextView activityFullscreenTime;
    /**
     * Built once in onCreate and reused as the right half of every progress label.
     */
    private String totalDuration;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_preview);
        // Views are bound before injection and sizing, because setupSurfaceRatio and setupPlayer
        // both use the surface view.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        setupSurfaceRatio();
        setupPlayer();
        // setupPlayer finishes the activity on missing input without building the editor, so the
        // seek bar and timer setup below must not run.
        if (isFinishing()) {
            return;
        }

        activityFullscreenSeekbar.setMax(editor.getDuration());
        activityFullscreenSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // onPlayProgress also moves this bar during playback. Seeking only while paused
                // keeps those updates from feeding back into the editor.
                if (!editor.isPlaying()) {
                    editor.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pausing at touch start sends the drag that follows through the seek branch
                // above.
                if (editor != null) {
                    editor.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        totalDuration = formatTime(editor.getDuration());
        activityFullscreenTime.setText("0:00" + "/" + totalDuration);
        // Posting to the surface view delays play until the view is attached, which comes after
        // onResume, so playStateListener is already registered when onPlayStart fires.
        activityFullscreenSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                if (editor != null)
                    editor.play();
            }
        });
    }


    /**
     * Split mode builds a new timeline at the model's width and height, adds the split tracks and
     * then applies the whole model. The other mode passes the model and surface to
     * initVideoEditor.
     */
    private void setupPlayer() {
        if (videoModel4 == null) {
            SystemUtils.showToast(SystemUtils.getString(R.string.src_empty));
            finish();
            return;
        }
        if (isSplit) {
            if (splitModels == null || splitModels.isEmpty()) {
                SystemUtils.showToast(SystemUtils.getString(R.string.src_split_empty));
                finish();
                return;
            }
            editor = new VideoEditorNvsImpl();
            editor.initTimeline(activityFullscreenSurfaceView, new YPVideoResolution(videoModel4.getVideoWidth(), videoModel4.getVideoHeight()), this);
            applySplitTracks(splitModels);
            editor.applyVideoModel(videoModel4);
        } else {
            initVideoEditor(videoModel4, activityFullscreenSurfaceView);
        }
    }

    /**
     * Gives each SplitModel its own track and pads shorter tracks to the longest: durations 5000
     * and 8000 both become 8000. If the editor returns no track, the method returns at once, so
     * later models get no track and none of the padding, effect, transform or volume steps run.
     */
    protected void applySplitTracks(List<SplitModel> splitModels) {
        for (SplitModel splitModel : splitModels) {
            splitModel.videoTrack = editor.appendVideoTrack();
            if (splitModel.videoTrack == null) {
                return;
            }
            splitModel.videoTrack.buildTimeline(splitModel.segmentList, splitModel.volumeOff ? 0f : 1f);
        }
        // Stretch every track to the duration of the longest one
        long maxDuration = 0;
        for (SplitModel splitModel : splitModels) {
            if (splitModel.videoTrack.getDuration() > maxDuration) {
                maxDuration = splitModel.videoTrack.getDuration();
            }
        }
        for (SplitModel splitModel : splitModels) {
            if (splitModel.videoTrack.getDuration() < maxDuration) {
                splitModel.videoTrack.fillToDuration(maxDuration);
            }
        }

        // Effect, transform and volume are applied only after every track has its final length.
        for (SplitModel splitModel : splitModels) {
            splitModel.videoTrack.applyEffect(2, splitModel.uuid);
            applySplitModel(splitModel);
            splitModel.videoTrack.setVolume(splitModel.volumeOff ? 0.0f : 1.0f);
        }
    }

    private void applySplitModel(SplitModel splitModel) {
        splitModel.videoTrack.setTransform(splitModel.scaleValue, splitModel.rotate, splitModel.transX, splitModel.transY);
    }

    /**
     * Treats the input as thousandths of a second and drops the remainder. For example, 75500
     * gives "1:15" and 65000 gives "1:05", while an hour gives "60:00" because minutes never roll
     * into hours. Zero or negative input gives "0:00".
     */
    private String formatTime(long allTime) {

        StringBuilder endTime = new StringBuilder();
        if (allTime > 0) {
            allTime /= 1000;
            long minutes = allTime / 60;
            long seconds = allTime % 60;

            endTime.append(minutes);
            endTime.append(":");
            if (seconds < 10) {
                endTime.append("0");
            }
            endTime.append(seconds);
            return endTime.toString();
        }
        return "0:00";
    }

    /**
     * Start hides the center play button and its label and shows the pause icon; stop reverses
     * that; progress moves the seek bar and rewrites the time label.
     */
    private VideoEditor.OnPlayStateChangeListener playStateListener = new VideoEditor.OnPlayStateChangeListener() {
        @Override
        public void onPlayStart() {
            if (activityFullscreenCenterPlay != null)
                activityFullscreenCenterPlay.setVisibility(View.INVISIBLE);
            findViewById(R.id.activity_fullscreen_center_play_label).setVisibility(View.INVISIBLE);

            if (activityFullscreenBottomPlay != null)
                activityFullscreenBottomPlay.setImageResource(R.drawable.ic_pausemusic);
        }

        @Override
        public void onPlayStop() {
            if (activityFullscreenCenterPlay != null)
                activityFullscreenCenterPlay.setVisibility(View.VISIBLE);
            findViewById(R.id.activity_fullscreen_center_play_label).setVisibility(View.VISIBLE);

            if (activityFullscreenBottomPlay != null)
                activityFullscreenBottomPlay.setImageResource(R.drawable.ic_bigplay_music);
        }

        @Override
        public void onPlayProgress(long timelinePosition, boolean isEnd) {
            if (activityFullscreenSeekbar != null)
                activityFullscreenSeekbar.setProgress((int) timelinePosition);

            if (activityFullscreenTime != null) {
                activityFullscreenTime.setText(formatTime(timelinePosition) + "/" + totalDuration);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (editor != null) {
            editor.addOnPlayStateChangeListener(playStateListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and detaching together means no play callbacks reach the views in the
        // background. onResume reattaches the listener but does not restart playback.
        if (editor != null) {
            editor.pause();
            editor.removeOnPlayStateChangeListener(playStateListener);
        }
    }

    /**
     * Uses a free aspect ratio for orientation 1, otherwise a 16:9 ratio.
     */
    private void setupSurfaceRatio() {
        if (videoModel4 == null) {
            return;
        }
        // The cast requires the surface view's parent to be a ConstraintLayout. An empty ratio
        // lets the constraints size both sides, and the "h," prefix makes height the side computed
        // from width.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) activityFullscreenSurfaceView.getLayoutParams();
        if (videoModel4.orientation() == 1) {
            layoutParams.dimensionRatio = "";
        } else {
            layoutParams.dimensionRatio = "h,16:9";
        }
        activityFullscreenSurfaceView.setLayoutParams(layoutParams);
    }

    /**
     * The close button finishes the activity. Either play button, or a tap on the video, toggles
     * play and pause, and does nothing when no editor was built.
     */
    @OnClick({R2.id.activity_fullscreen_close, R2.id.activity_fullscreen_center_play, R2.id.activity_fullscreen_bottom_play, R2.id.activity_fullscreen_surfaceView})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_fullscreen_close) {
            finish();
        } else if (id == R.id.activity_fullscreen_center_play || id == R.id.activity_fullscreen_bottom_play || id == R.id.activity_fullscreen_surfaceView) {
            if (editor != null) {
                if (editor.isPlaying()) {
                    editor.pause();
                } else {
                    editor.play();
                }
            }
        }
    }
}
