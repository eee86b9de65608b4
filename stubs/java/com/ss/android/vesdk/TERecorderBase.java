// Stand-in for VESDK's recorder engine behind VERecorder (camera, effects, encoder). There is no
// camera here: preview "opens" at once, and a segment lasts the real time between startRecord and
// stopRecord. Each segment is written as a real MP4 file of the encode size and that length in the
// workspace (see MediaFileProbe); concat writes the joined video (the segments' total length) and a
// silent WAV of the same length. Filters, beauty and stickers are kept as set.
package com.ss.android.vesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ss.android.medialib.MediaFileProbe;
import com.ss.android.medialib.camera.IESCameraManager;
import com.ss.android.vesdk.render.VERenderView;
import com.ss.android.vesdk.runtime.VERecorderResManager;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TERecorderBase {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREVIEW = 1;
    public static final int STATE_RECORDING = 2;

    private static final float MAX_ZOOM = 4f;

    private final Context context;
    private final VERecorderResManager resManager;
    private final VERenderView renderView;
    private VEListener.VERecorderStateListener recorderStateListener;
    private VEListener.VEAudioRecorderStateListener audioRecorderStateListener;
    private VEListener.VECameraStateExtListener cameraStateListener;
    private VERecorder.VECameraZoomListener zoomListener;

    private VECameraSettings cameraSettings;
    private VEVideoEncodeSettings videoSettings;
    private String segmentDir;
    private boolean previewOpened;
    private int state = STATE_IDLE;
    private final List<long[]> segments = new ArrayList<>();
    private final List<String> segmentFiles = new ArrayList<>();
    private long segmentStart;
    private float speed = 1f;
    private float zoom = 1f;
    private boolean flashOn;
    private boolean mute;
    String filterPath;
    String stickerPath;

    TERecorderBase(Context context, VERecorderResManager resManager, VERenderView renderView) {
        this.context = context;
        this.resManager = resManager;
        this.renderView = renderView;
    }

    public void setRecorderStateListener(VEListener.VERecorderStateListener listener) {
        this.recorderStateListener = listener;
    }

    public void setAudioRecorderStateListener(VEListener.VEAudioRecorderStateListener listener) {
        this.audioRecorderStateListener = listener;
    }

    public void setCameraStateListener(VEListener.VECameraStateExtListener listener) {
        this.cameraStateListener = listener;
    }

    public void setCameraZoomListener(VERecorder.VECameraZoomListener listener) {
        this.zoomListener = listener;
    }

    public int initRecord(VECameraSettings cameraSettings, VEVideoEncodeSettings videoSettings,
                          VEAudioEncodeSettings audioSettings, String videoPath, String detectModelsDir) {
        this.cameraSettings = cameraSettings;
        this.videoSettings = videoSettings;
        this.segmentDir = videoPath;
        final int ret = new File(videoPath).isDirectory() || new File(videoPath).mkdirs() ? 0 : -1;
        // the engine reports its set-up later, on the main thread, as the native part would
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (recorderStateListener != null) {
                    recorderStateListener.a(ret, ret == 0 ? "init success" : "workspace not writable");
                }
            }
        });
        return ret;
    }

    public int startPreview() {
        if (cameraSettings == null) {
            return -1;
        }
        boolean first = !previewOpened;
        previewOpened = true;
        IESCameraManager.getInstance().setCameraReady(true);
        if (state == STATE_IDLE) {
            state = STATE_PREVIEW;
        }
        if (cameraStateListener != null) {
            cameraStateListener.cameraOpenSuccess();
        }
        if (recorderStateListener != null) {
            recorderStateListener.a(first);
            recorderStateListener.a(cameraSettings.previewWidth, cameraSettings.previewHeight, 0);
        }
        if (audioRecorderStateListener != null) {
            audioRecorderStateListener.b(true);
        }
        return 0;
    }

    public int switchCamera() {
        if (cameraSettings == null) {
            return -1;
        }
        cameraSettings.facing = cameraSettings.facing == VECameraSettings.CAMERA_FACING_ID.FACING_FRONT
                ? VECameraSettings.CAMERA_FACING_ID.FACING_BACK : VECameraSettings.CAMERA_FACING_ID.FACING_FRONT;
        zoom = 1f;
        if (cameraStateListener != null) {
            cameraStateListener.cameraOpenSuccess();
        }
        return 0;
    }

    /** Only the back camera has a flash. */
    public int switchFlash(boolean on) {
        if (cameraSettings == null || (on && cameraSettings.facing == VECameraSettings.CAMERA_FACING_ID.FACING_FRONT)) {
            return -1;
        }
        flashOn = on;
        return 0;
    }

    public int focusAtPoint(float x, float y) {
        return previewOpened && x >= 0 && y >= 0 ? 0 : -1;
    }

    public void queryZoomAbility() {
        if (zoomListener != null) {
            zoomListener.onZoomInfo(0, true, false, MAX_ZOOM, Arrays.asList(100, 200, 300, 400));
        }
    }

    public void setZoom(float level) {
        zoom = Math.max(1f, Math.min(MAX_ZOOM, level));
        if (zoomListener != null && zoomListener.isZoomEnabled()) {
            zoomListener.onZoomChanged(0, zoom, true);
        }
    }

    public float getZoom() {
        return zoom;
    }

    public int startRecord(float speed) {
        if (state == STATE_RECORDING || segmentDir == null || speed <= 0) {
            return -1;
        }
        this.speed = speed;
        segmentStart = SystemClock.uptimeMillis();
        state = STATE_RECORDING;
        if (audioRecorderStateListener != null) {
            audioRecorderStateListener.c();
        }
        return 0;
    }

    public void stopRecord() {
        stopRecordSegment();
    }

    /** Ends the segment being recorded and writes its file; returns its length in ms, or -1 when none was recording. */
    public long stopRecordSegment() {
        if (state != STATE_RECORDING) {
            return -1;
        }
        long duration = SystemClock.uptimeMillis() - segmentStart;
        state = STATE_PREVIEW;
        String file = new File(segmentDir, "segment_" + segments.size() + "_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        MediaFileProbe.writeMp4(file, videoSettings.width, videoSettings.height, duration);
        segments.add(new long[]{duration});
        segmentFiles.add(file);
        if (audioRecorderStateListener != null) {
            audioRecorderStateListener.d();
        }
        if (recorderStateListener != null) {
            recorderStateListener.b((int) duration, file);
        }
        return duration;
    }

    public void pauseRecord() {
        stopRecordSegment();
    }

    public void resumeRecord() {
        startRecord(speed);
    }

    public int deleteLastFrag() {
        if (segments.isEmpty()) {
            return -1;
        }
        segments.remove(segments.size() - 1);
        new File(segmentFiles.remove(segmentFiles.size() - 1)).delete();
        return 0;
    }

    /** Total length of the kept segments plus the one being recorded, in ms. */
    public long getRecordDuration() {
        long total = 0;
        for (long[] segment : segments) {
            total += segment[0];
        }
        if (state == STATE_RECORDING) {
            total += SystemClock.uptimeMillis() - segmentStart;
        }
        return total;
    }

    public int getRecordState() {
        return state;
    }

    public VERecordMode getRecordMode() {
        return VERecordMode.DEFAULT;
    }

    public String getDuetAudioPath() {
        return null;
    }

    /** Restores segments recorded earlier (their lengths) when none are kept yet. */
    public int setTimeSpeedList(List<VETimeSpeedModel> speedList, String modelPath, int audioType, int videoType) {
        if (speedList == null || segmentDir == null) {
            return -1;
        }
        if (segments.isEmpty()) {
            for (VETimeSpeedModel model : speedList) {
                String file = new File(segmentDir, "segment_" + segments.size() + "_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
                MediaFileProbe.writeMp4(file, videoSettings.width, videoSettings.height, model.getDuration());
                segments.add(new long[]{model.getDuration()});
                segmentFiles.add(file);
            }
        }
        return 0;
    }

    /** Joins the segments: the video to videoPath, a silent WAV of the same length to audioPath. */
    public int concat(String videoPath, String audioPath, int multiEncodeType, String gopReserveString, String gopTailString) {
        if (segments.isEmpty() || state == STATE_RECORDING) {
            return -1;
        }
        long total = getRecordDuration();
        if (!MediaFileProbe.writeMp4(videoPath, videoSettings.width, videoSettings.height, total)) {
            return -2;
        }
        return writeSilentWav(audioPath, total) ? 0 : -3;
    }

    static boolean writeSilentWav(String path, long durationMs) {
        int sampleRate = 8000;
        int dataSize = (int) (durationMs * sampleRate / 1000) * 2;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(path))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + dataSize));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(sampleRate));
            out.writeInt(Integer.reverseBytes(sampleRate * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(dataSize));
            out.write(new byte[dataSize]);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public int setFilter(String path, float ratio, boolean isDual) {
        filterPath = path;
        return 0;
    }

    public void setFilterSlide(String leftPath, String rightPath, float position) {
        filterPath = position < 0.5f ? rightPath : leftPath;
    }

    public int setBeautyAlgorithm(int algoType, String packagePath) {
        return algoType >= 0 ? 0 : -1;
    }

    public int setBeautyLevel(float smoothLevel, float whiteLevel) {
        return 0;
    }

    public int setBigEyesSmallFace(String path, float bigLevel, float smallLevel) {
        return 0;
    }

    /** A sticker folder that doesn't exist can't be loaded; an empty path clears the sticker. */
    public int setSticker(String path, int presetRatio, int mode, boolean repeat) {
        if (path != null && !path.isEmpty() && !new File(path).exists()) {
            return -1;
        }
        stickerPath = path;
        return 0;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
