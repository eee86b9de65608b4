/*
 * Builds an AlertDialog from a vertical column of titled sliders; addSlider creates each one with
 * a SliderListener that turns user moves into a ratio. Each listener stores its ratio in a field
 * and forwards it to the change listener at once. The fields start from the arguments and are what
 * the confirm button sends, so confirm reports the last values the user set, or the starting ones
 * if nothing moved. Cancel only notifies: the ratios already sent live are not rolled back here.
 * The change listener is null-checked everywhere, so without one the dialog only displays.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment.music;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.ad.videotool.video.R;

/**
 * Volume dialog of the editor: original sound, and with "show_music" the music and fade levels.
 * Levels are ratios from 0 to 1; the sliders report every move and the buttons confirm or cancel.
 * Arguments: enable_voice, show_music, voice_progress, music_progress, fade_progress.
 */
@Route(path = "/video/view/fragment/ChangeVolumeFragment")
public class ChangeVolumeFragment extends DialogFragment {
    /**
     * Slider steps; a ratio is progress / MAX.
     */
    private static final int MAX = 100;

    private OnAudioMusicVolumeChangeListener volumeChangeListener;
    /**
     * Current ratios sent on confirm; fadeRatio is sent even when its slider is not shown.
     */
    private float voiceRatio;
    private float musicRatio;
    private float fadeRatio;

    public void setVolumeChangeListener(OnAudioMusicVolumeChangeListener volumeChangeListener) {
        this.volumeChangeListener = volumeChangeListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments fall back to the defaults read below: voice on, no music sliders,
        // voice and music at 1, fade at 0.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        boolean enableVoice = args.getBoolean("enable_voice", true);
        boolean showMusic = args.getBoolean("show_music", false);
        voiceRatio = args.getFloat("voice_progress", 1f);
        musicRatio = args.getFloat("music_progress", 1f);
        fadeRatio = args.getFloat("fade_progress", 0f);

        Context context = getActivity();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels; for example, density 2 gives 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, 0);
        SeekBar voiceBar = addSlider(content, R.string.video_volume_voice, voiceRatio, new SliderListener() {
            @Override
            void onRatio(float ratio) {
                voiceRatio = ratio;
                if (volumeChangeListener != null) {
                    volumeChangeListener.onVoiceVolumeChange(ratio);
                }
            }
        });
        // A disabled slider still shows the voice level but cannot be moved.
        voiceBar.setEnabled(enableVoice);
        // Without show_music only the voice slider exists, and musicRatio and fadeRatio keep their
        // argument values for onVolumeConfirm.
        if (showMusic) {
            addSlider(content, R.string.video_volume_music, musicRatio, new SliderListener() {
                @Override
                void onRatio(float ratio) {
                    musicRatio = ratio;
                    if (volumeChangeListener != null) {
                        volumeChangeListener.onMusicVolumeChange(ratio);
                    }
                }
            });
            addSlider(content, R.string.video_volume_fade, fadeRatio, new SliderListener() {
                @Override
                void onRatio(float ratio) {
                    fadeRatio = ratio;
                    if (volumeChangeListener != null) {
                        volumeChangeListener.onFadeVolumeChange(ratio);
                    }
                }
            });
        }
        return new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // Nothing is restored here; undoing changes already sent through the live
                        // calls is left to the listener.
                        if (volumeChangeListener != null) {
                            volumeChangeListener.onVolumeCancel();
                        }
                    }
                })
                .setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        if (volumeChangeListener != null) {
                            volumeChangeListener.onVolumeConfirm(voiceRatio, musicRatio, fadeRatio);
                        }
                    }
                })
                .create();
    }

    private SeekBar addSlider(LinearLayout parent, int titleRes, float ratio, SliderListener listener) {
        TextView title = new TextView(parent.getContext());
        title.setText(titleRes);
        parent.addView(title);
        SeekBar seekBar = new SeekBar(parent.getContext());
        seekBar.setMax(MAX);
        // The ratio is clamped to 0..1 before scaling, so 1.3 shows as 100 and -0.2 as 0; 0.456
        // gives round(45.6) = 46.
        seekBar.setProgress(Math.round(Math.max(0f, Math.min(1f, ratio)) * MAX));
        seekBar.setOnSeekBarChangeListener(listener);
        parent.addView(seekBar);
        return seekBar;
    }

    /**
     * Reports only user moves, so the setProgress in addSlider does not send the starting value
     * back.
     */
    private abstract static class SliderListener implements SeekBar.OnSeekBarChangeListener {
        abstract void onRatio(float ratio);

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // For example, progress 37 gives 0.37.
                onRatio(progress / (float) MAX);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * All values are ratios 0..1: the change methods fire on every user move, confirm fires once
     * with all three.
     */
    public interface OnAudioMusicVolumeChangeListener {
        void onVolumeConfirm(float voiceRatio, float bgmRatio, float fadeRatio);

        void onVolumeCancel();

        void onVoiceVolumeChange(float percentage);

        void onMusicVolumeChange(float percentage);

        void onFadeVolumeChange(float percentage);
    }
}
