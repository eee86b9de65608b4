/*
 * Edits the music list, volumes and voice-over of the shared videoModel, using the music picker,
 * the dubbing screen and ChangeVolumeFragment. Before each change recordHistory pushes a snapshot,
 * and every change ends in applyModel, which hands the model to the activity, saves it, reads the
 * editor again and refreshes the music label. Results of the two screens come back through
 * onActivityResult, told apart by request code. videoModel and editor are fields of the base
 * fragment that this class sets in onActivityCreated and applyModel.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment.music;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.shortvideo.model.MusicModel;
import com.bytedance.ad.videotool.base.utils.MusicUtil;
import com.bytedance.ad.videotool.editjni.model.SegmentMusicModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.utils.YPJsonUtils;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.view.edit.vedio.VideoEditActivity;
import com.bytedance.ad.videotool.video.view.edit.vedio.fragment.VideoEditBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Music tab of the editor: pick background music (ChooseMusicActivity), set the original sound and
 * music volume (ChangeVolumeFragment), record a voice-over (VideoEditDubbingActivity) or remove the
 * music. Every change can be undone.
 */
public class VideoEditMusicFragment extends VideoEditBaseFragment {
    /**
     * Request codes only have to differ so onActivityResult can tell the two screens apart.
     */
    private static final int REQUEST_MUSIC = 101;
    private static final int REQUEST_DUBBING = 102;

    /**
     * Snapshots taken before each change; the last entry is the one undo restores.
     */
    private final List<VideoModel> history = new ArrayList<>();
    private TextView musicNameTV;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        musicNameTV = new TextView(inflater.getContext());
        musicNameTV.setTextColor(Color.WHITE);
        musicNameTV.setGravity(Gravity.CENTER);
        root.addView(musicNameTV);
        LinearLayout buttons = new LinearLayout(inflater.getContext());
        addButton(buttons, R.string.music, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result, so the chosen file comes back in onActivityResult under
                // REQUEST_MUSIC.
                ARouter.getInstance().build("/video/view/activity/ChooseMusicActivity")
                        .withString("pageFrom", "video_edit")
                        .navigation(getActivity(), REQUEST_MUSIC);
            }
        });
        addButton(buttons, R.string.video_volume_voice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVolumeDialog();
            }
        });
        addButton(buttons, R.string.dub_click, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoModel == null) {
                    return;
                }
                // The dubbing screen gets the whole model as JSON plus the play position (0
                // without an editor), and an edited model comes back under the same "videoModel"
                // key.
                ARouter.getInstance().build("/video/view/activity/VideoEditDubbingActivity")
                        .withString("videoModel", YPJsonUtils.toJson(videoModel))
                        .withLong("playTime", editor != null ? editor.getCurrentPosition() : 0L)
                        .navigation(getActivity(), REQUEST_DUBBING);
            }
        });
        addButton(buttons, R.string.video_music_remove, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or empty list records nothing, so no undo step is added that would
                // change nothing.
                if (videoModel != null && videoModel.musicList != null && !videoModel.musicList.isEmpty()) {
                    recordHistory();
                    videoModel.musicList.clear();
                    applyModel(videoModel);
                }
            }
        });
        root.addView(buttons);
        return root;
    }

    private void addButton(LinearLayout parent, int textRes, View.OnClickListener listener) {
        Button button = new Button(parent.getContext());
        button.setText(textRes);
        button.setOnClickListener(listener);
        // Width 0 with weight 1 makes the buttons share the row equally.
        parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        VideoEditActivity activity = (VideoEditActivity) getEditActivity();
        if (activity == null) {
            return;
        }
        videoModel = activity.getVideoModel();
        // Cached here and read again after each applyModel.
        editor = activity.getVideoEditor();
        updateMusicName();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or a result without data changes nothing and records no snapshot.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_MUSIC) {
            // The music_model extra is optional; anything that is not a MusicModel counts as
            // absent, leaving the segment's id and name unset.
            Object musicModel = data.getSerializableExtra("music_model");
            applyMusic(data.getStringExtra("path"), musicModel instanceof MusicModel ? (MusicModel) musicModel : null);
        } else if (requestCode == REQUEST_DUBBING) {
            // The returned model replaces the current one whole; a null result changes nothing.
            VideoModel dubbed = YPJsonUtils.fromJson(data.getStringExtra("videoModel"), VideoModel.class);
            if (dubbed != null) {
                recordHistory();
                applyModel(dubbed);
            }
        }
    }

    /**
     * The new music replaces the old one and starts with the video; it lasts as long as the file
     * or the video, whichever is shorter.
     */
    private void applyMusic(String path, MusicModel musicModel) {
        // Without a model or a path nothing is changed and no snapshot is taken.
        if (videoModel == null || TextUtils.isEmpty(path)) {
            return;
        }
        recordHistory();
        SegmentMusicModel music = new SegmentMusicModel();
        music.path = path;
        if (musicModel != null) {
            music.id = musicModel.getMusicId();
            music.name = musicModel.getName();
        }
        long videoDuration = videoModel.computePlayDuration();
        long fileDuration = MusicUtil.getDuration(path);
        // When the file's length reads as 0 or less, the video length is used instead.
        music.duration = fileDuration > 0 ? fileDuration : videoDuration;
        music.startTime = 0;
        // For example, a 90000-long file on a 60000-long video gives duration 90000 and endTime
        // 60000.
        music.endTime = Math.min(music.duration, videoDuration);
        music.startTimeInVideo = 0;
        if (videoModel.musicList == null) {
            videoModel.musicList = new ArrayList<>();
        }
        // Only one music entry is kept; the new one replaces any earlier ones.
        videoModel.musicList.clear();
        videoModel.musicList.add(music);
        applyModel(videoModel);
    }

    private void showVolumeDialog() {
        if (videoModel == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putBoolean("enable_voice", true);
        // The music and fade sliders appear only when music exists; fade_progress is not passed,
        // so the dialog starts fade at 0.
        args.putBoolean("show_music", videoModel.musicList != null && !videoModel.musicList.isEmpty());
        args.putFloat("voice_progress", videoModel.voiceRatio);
        args.putFloat("music_progress", videoModel.musicRatio);
        ChangeVolumeFragment dialog = new ChangeVolumeFragment();
        dialog.setArguments(args);
        dialog.setVolumeChangeListener(new ChangeVolumeFragment.OnAudioMusicVolumeChangeListener() {
            @Override
            public void onVolumeConfirm(float voiceRatio, float bgmRatio, float fadeRatio) {
                // If neither level moved by more than 0.001, confirming adds no undo step; the
                // fade ratio is not stored.
                if (Math.abs(videoModel.voiceRatio - voiceRatio) > 0.001f || Math.abs(videoModel.musicRatio - bgmRatio) > 0.001f) {
                    recordHistory();
                    videoModel.voiceRatio = voiceRatio;
                    videoModel.musicRatio = bgmRatio;
                    applyModel(videoModel);
                }
            }

            // The live callbacks are empty, so the preview does not follow the sliders; only
            // confirm changes the model.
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
        dialog.show(getChildFragmentManager(), "Change_Volume");
    }

    /**
     * Callers take the snapshot before they change the model; the undo button is lit only when the
     * activity is a VideoEditActivity.
     */
    private void recordHistory() {
        if (videoModel != null) {
            history.add((VideoModel) videoModel.clone());
            if (getEditActivity() instanceof VideoEditActivity) {
                ((VideoEditActivity) getEditActivity()).getUndoIV().setSelected(true);
            }
        }
    }

    /**
     * Rebuilds the preview from the model (clips, music, voice-over and their volumes) and saves it
     * as the current edit.
     */
    private void applyModel(VideoModel model) {
        VideoEditActivity activity = (VideoEditActivity) getEditActivity();
        if (activity == null) {
            return;
        }
        // The fragment and the activity end up holding the same model object.
        videoModel = model;
        activity.setVideoModel(model);
        activity.saveVideoModel(model);
        editor = activity.getVideoEditor();
        updateMusicName();
    }

    /**
     * Shows the first entry's name, which is unset when the music came without a MusicModel.
     */
    private void updateMusicName() {
        if (musicNameTV == null) {
            return;
        }
        if (videoModel != null && videoModel.musicList != null && !videoModel.musicList.isEmpty()) {
            musicNameTV.setText(videoModel.musicList.get(0).name);
        } else {
            musicNameTV.setText("");
        }
    }

    @Override
    public void onUndoClick(View view) {
        if (history.isEmpty()) {
            return;
        }
        // The undo itself is not recorded, so a popped snapshot cannot be redone.
        applyModel(history.remove(history.size() - 1));
        view.setSelected(!history.isEmpty());
    }
}
