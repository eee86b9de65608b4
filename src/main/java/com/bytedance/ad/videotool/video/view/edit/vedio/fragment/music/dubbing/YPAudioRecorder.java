/*
 * Records microphone audio into a file through one MediaRecorder and releases that recorder when
 * its lifecycle owner reaches ON_DESTROY. Callers set the file location with prepareOutputPath
 * before startRecord, finish with stopRecord, then read the file from getOutputFilePath. The
 * recording flag becomes true only after start succeeds, and stopRecord acts only while it is set.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment.music.dubbing;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.media.MediaRecorder;
import android.support.annotation.NonNull;

import com.bytedance.ad.videotool.editjni.ShortVideoConfig;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.video.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class YPAudioRecorder implements LifecycleObserver {

    public static final String audioDirectory = ShortVideoConfig.baseDir + "audio" + File.separator;

    private MediaRecorder mediaRecorder;
    private SimpleDateFormat dateFormat;
    private boolean recording = false;
    private String outputFilePath;

    public YPAudioRecorder(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
        mediaRecorder = new MediaRecorder();
        // Second-resolution pattern used to name the per-session folder.
        dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    }

    /**
     * Builds audioDirectory/<time formatted as yyyyMMddHHmmss>/<current millis>_record.aac,
     * creating the folder if needed; calls with the same time share a folder while the millis keep
     * the file names apart. On failure a toast is shown and outputFilePath keeps its earlier
     * value, which is null if no earlier call succeeded.
     */
    public void prepareOutputPath(long time) {
        try {
            File targetFile = new File(audioDirectory, dateFormat.format(new Date(time)));
            if (!targetFile.exists()) {
                targetFile.mkdirs();
            }
            outputFilePath = targetFile.getAbsolutePath() + File.separator + System.currentTimeMillis() + "_record.aac";
        } catch (Exception e) {
            SystemUtils.showToast(SystemUtils.getString(R.string.record_init_fail));
        }

    }

    public boolean isRecording() {
        return this.recording;
    }

    public void startRecord() {
        L.logInfo("YPAudioRecorder", "startRecord: ");
        try {
            if (mediaRecorder == null) {
                mediaRecorder = new MediaRecorder();
            }
            // reset returns a reused recorder to its initial state; MediaRecorder needs the source
            // before the output format, the format before the encoder and output file, and all
            // setters before prepare.
            mediaRecorder.reset();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setAudioSamplingRate(44100);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(outputFilePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
            recording = true;
        } catch (Exception e) {
            L.logError("YPAudioRecorder", "startRecord:" + e.getMessage());
            recording = false;
        }
    }

    public void stopRecord() {
        L.logInfo("YPAudioRecorder", "stopRecord: ");
        if (recording && mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                L.logError("YPAudioRecorder", "stopRecord:" + e.getMessage());
            } finally {
                // Cleared even when stop throws, since MediaRecorder.stop can fail when too little
                // audio was captured.
                recording = false;
            }
        }
    }

    public String getOutputFilePath() {
        return outputFilePath;
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void destory() {
        // Nulling after release lets a later startRecord build a fresh recorder instead of reusing
        // a released one.
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
            recording = false;
        }
    }
}
