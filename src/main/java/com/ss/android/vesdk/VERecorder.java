/*
 * Wraps a TERecorderBase that the constructor gets from a factory, built from the context, the
 * resource manager and the render view; almost every public method forwards to it. The filter,
 * filter-slide, beauty, big-eyes and sticker setters first report a monitoring event, and for
 * paths they use the last path segment as the id. concatSegments asks the resource manager for
 * output paths and prepares both files before the recorder joins the segments; in duet mode it
 * uses the recorder's duet audio instead. startRecordWithSettings reads the model directory from
 * the shared VERuntime environment, so that environment must be set up first.
 */
package com.ss.android.vesdk;

import android.content.Context;
import android.opengl.EGLContext;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.ss.android.ttve.monitor.MonitorUtils;
import com.ss.android.vesdk.keyvaluepair.VEKeyValue;
import com.ss.android.vesdk.render.VERenderSurfaceView;
import com.ss.android.vesdk.render.VERenderView;
import com.ss.android.vesdk.runtime.VERecorderResManager;
import com.ss.android.vesdk.runtime.VERuntime;

import java.io.File;
import java.util.List;

/**
 * Keeps no recording state of its own: the resource manager, the runtime and the recorder are each
 * set once in the constructor and then reused by every call.
 */
public class VERecorder {
    /**
     * Supplies the record, concat video and concat audio paths under the workspace, and is passed
     * to the recorder factory.
     */
    protected VERecorderResManager resManager;
    /**
     * Shared process-wide singleton, used here only to find the detection models directory.
     */
    protected VERuntime runtime;

    /**
     * Backend that does the real work; it is assigned only by the constructor, through
     * createRecorder.
     */
    protected TERecorderBase recorder;

    /**
     * Adapts a plain SurfaceView by wrapping it in a VERenderSurfaceView, then uses the
     * render-view constructor.
     */
    public VERecorder(String workSpace, Context context, SurfaceView surfaceView) throws VEException {
        this(workSpace, context, new VERenderSurfaceView(surfaceView));
    }

    /**
     * Rejects a null or empty workspace with code -100 before anything is built. resManager must
     * be assigned before createRecorder runs, because the default factory call reads that field.
     */
    public VERecorder(String workSpace, Context context, VERenderView renderView) throws VEException {
        if (TextUtils.isEmpty(workSpace)) {
            throw new VEException(-100, "workSpace is null");
        }
        this.resManager = new VERecorderResManager(workSpace);
        this.runtime = VERuntime.getInstance();
        this.recorder = createRecorder(context, renderView);
    }

    /**
     * set record event listener
     * @param listener listener
     */
    public void setRecorderStateListener(VEListener.VERecorderStateListener listener) {
        this.recorder.setRecorderStateListener(listener);
    }

    /**
     * set Camera event listener
     *
     * @param listener listener
     * @deprecated 该接口即将废除
     */
    @Deprecated
    public void setCameraStateListener(final VEListener.VECameraStateListener listener) {
        if (listener == null) {
            recorder.setCameraStateListener((VEListener.VECameraStateExtListener) null);
        }
        // The plain listener is wrapped in the extended interface. Only open success and open
        // failure are forwarded; onError and onInfo are dropped, and each forward checks the
        // listener for null.
        this.recorder.setCameraStateListener(new VEListener.VECameraStateExtListener() {
            @Override
            public void cameraOpenSuccess() {
                if (listener != null) {
                    listener.cameraOpenSuccess();
                }
            }

            @Override
            public void cameraOpenFailed(int errorCode) {
                if (listener != null) {
                    listener.cameraOpenFailed(errorCode);
                }
            }

            @Override
            public void onError(int type, int errorCode, String errorInfo) {

            }

            @Override
            public void onInfo(int previewState, String errorInfo) {

            }
        });
    }


    /**
     * set record audio event listener
     * @param microRecordListener listener
     */
    public void setAudioRecorderStateListener(VEListener.VEAudioRecorderStateListener microRecordListener) {
        this.recorder.setAudioRecorderStateListener(microRecordListener);
    }

    /**
     * start record with settings
     *
     * @param cameraSettings        camera
     * @param videoEncodeSettings   video encode
     * @param audioEncodeSettings   audio
     * @param maxRecordDuration     max record duration
     * @param recordFlags           record flags
     * @return error code
     * @deprecated 该接口即将废除
     */
    @Deprecated
    public int startRecordWithSettings(@NonNull VECameraSettings cameraSettings,
                                       @NonNull VEVideoEncodeSettings videoEncodeSettings,
                                       @NonNull VEAudioEncodeSettings audioEncodeSettings, int maxRecordDuration,
                                       int recordFlags) throws VEException {
        // The record video path comes from the resource manager, not from the caller.
        String videoPath = this.resManager.getRecordVideoPath();
        // Any NullPointerException in this block, including one from getEnv() when the runtime
        // environment is not set up, becomes a VEException with code -1.
        try {
            String fullModelDir = this.runtime.getEnv().getDetectModelsDir();
            return this.recorder.initRecord(cameraSettings, videoEncodeSettings, audioEncodeSettings, videoPath, fullModelDir);
        } catch (NullPointerException e) {
            throw new VEException(-1, "init failed: VESDK need to be init");
        }
    }

    /**
     * 变速
     * @param speedList speedlist
     * @param modelPath model path
     * @param audioType audio type
     * @param videoType video type
     */
    public int setTimeSpeedList(List<VETimeSpeedModel> speedList, String modelPath, int audioType, int videoType) {
        return this.recorder.setTimeSpeedList(speedList, modelPath, audioType, videoType);
    }

    /**
     * start record
     * @param speed speed
     */
    public int startRecord(float speed) {
        // Logs the identity hash of this instance and the wall-clock time, so that start calls can
        // be matched to an instance.
        Log.i("VERecorder", "TEKaraokeRecorder startRecord (this@" + System.identityHashCode(
                VERecorder.this) + "), timestamp=" + System.currentTimeMillis());
        return this.recorder.startRecord(speed);
    }

    /**
     * get record state
     * @return record state
     */
    public int getRecordState() {
        return this.recorder.getRecordState();
    }

    /**
     * get record duration
     * @return record duration
     */
    public long getRecordDuration() {
        return this.recorder.getRecordDuration();
    }

    /**
     * stop record
     */
    public void stopRecord() throws VEException {
        this.recorder.stopRecord();;
    }

    /**
     * stop record
     * @return duration of the segment just recorded, -1 when not recording
     */
    public long stopRecordSegment() {
        return this.recorder.stopRecordSegment();
    }

    public int startPreview() {
        return this.recorder.startPreview();
    }

    public int switchCamera() {
        return this.recorder.switchCamera();
    }

    public int switchFlash(boolean on) {
        return this.recorder.switchFlash(on);
    }

    public int focusAtPoint(float x, float y) {
        return this.recorder.focusAtPoint(x, y);
    }

    public int deleteLastFrag() {
        return this.recorder.deleteLastFrag();
    }

    public void queryZoomAbility() {
        this.recorder.queryZoomAbility();
    }

    /**
     *  @return list
     */
    public String[] concatDefault() throws VEException {
        // Same as concatSegments with encode type 0 and empty GOP strings.
        return concatSegments(0, "", "");
    }

    public String[] concatSegments(int multiEncodeType, @NonNull String gopReserveString, @NonNull String gopTailString)
            throws VEException {

        // The gen calls run before the getters read the concat paths back.
        this.resManager.genConcatVideoPath();
        this.resManager.genConcatAudioPath();
        String out_video = this.resManager.getConcatVideoPath();
        String out_audio = this.resManager.getConcatAudioPath();
        // Both output files are prepared before concat writes to them.
        VEFileUtils.prepareFile(out_video);
        VEFileUtils.prepareFile(out_audio);
        String audioPath = out_audio;
        String videoPath = out_video;
        String tmpDuetAudio = null;
        // In DUET mode a non-null duet audio path from the recorder replaces the generated audio
        // path. It becomes both the concat audio target and the second returned path, while
        // out_audio is still prepared.
        if (getRecordMode() == VERecordMode.DUET) {
            tmpDuetAudio = this.recorder.getDuetAudioPath();
            if (tmpDuetAudio != null) {
                audioPath = tmpDuetAudio;
            }
        } else if (getRecordMode() == VERecordMode.REACTION) {


        }

        int res = this.recorder.concat(videoPath, audioPath, multiEncodeType, gopReserveString, gopTailString);

        // Any negative concat result is thrown as a VEException that carries the same code; zero
        // and positive results count as success.
        if (res < 0) {
            throw new VEException(res, "concat failed: " + res);
        }

        // Returns {video, audio}. For example, in duet mode with a duet path, the second element
        // is that duet path and not the generated audio file.
        return new String[]{out_video, audioPath};
    }

    /**
     * pause record
     */
    public void pauseRecord() {
        this.recorder.pauseRecord();
    }

    /**
     * resume record
     */
    public void resumeRecord() {
        this.recorder.resumeRecord();
    }

    /**
     *
     * 静音
     * @param isMute 是否静音
     */
    public void setMute(boolean isMute) {
        this.recorder.setMute(isMute);
    }

    public int setFilter(String path, float ratio) {
        // Normal filters always go through with isDual false.
        return setFilterWithFlag(path, ratio, false);
    }

    private int setFilterWithFlag(String path, float ratio, boolean isDual) {
        // 上报工程化监控数据
        VEKeyValue keyValue = new VEKeyValue();
        // The filter id is the last path segment: "/x/y/f1" gives "f1". An empty path, or "/"
        // (split returns an empty array), leaves the id as "".
        String filterId = "";
        if (!TextUtils.isEmpty(path)) {
            String[] arr = path.split(File.separator);
            if (arr.length > 0) {
                filterId = arr[arr.length - 1];
            }
        }

        // Clamps the ratio into [0, 1], so 1.5 becomes 1 and -0.2 becomes 0; the clamped value is
        // what reaches the recorder.
        ratio = Math.min(1f, Math.max(ratio, 0.0f));

        // Each report is a count of 1 with the id and old=1. It is sent before the recorder call,
        // whatever that call returns.
        keyValue.add("iesve_verecorder_set_filter_click_idfilter_id", filterId).add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_set_filter_click", 1, keyValue);

        return this.recorder.setFilter(path, ratio, isDual);
    }

    /**
     * 设置滤镜滑动
     * @param oldPath 滤镜1
     * @param newPath 滤镜2
     * @param progress 滑动系数
     */
    public void setFilterSlide(String oldPath, String newPath, float progress) {
        /* 上报工程化监控数据
         {
         "iesve_verecorder_set_filter_slide_left_id": "left_filterId",
         "iesve_verecorder_set_filter_slide_right_id": "right_filterId",
         "old":1
         }
         */
        VEKeyValue keyValue = new VEKeyValue();
        // Each side's id is worked out the same way as the filter id, and an empty or null path
        // gives "". progress is passed on without clamping, unlike the ratio in setFilter.
        String leftId = "";
        String rightId = "";
        if (!TextUtils.isEmpty(oldPath)) {
            String[] arr = oldPath.split(File.separator);
            if (arr.length > 0) {
                leftId = arr[arr.length - 1];
            }
        }

        if (!TextUtils.isEmpty(newPath)) {
            String[] arr = newPath.split(File.separator);
            if (arr.length > 0) {
                rightId = arr[arr.length - 1];
            }
        }
        keyValue.add("iesve_verecorder_set_filter_slide_left_id", leftId).add("iesve_verecorder_set_filter_slide_right_id", rightId).add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_set_filter_slide", 1, keyValue);
        this.recorder.setFilterSlide(oldPath, newPath, progress);
    }

    /**
     *
     * 设置磨皮算法
     * @param algoType 算法
     */
    public int setBeautyAlgorithm(int algoType, String packagePath) {
        // 上报工程化监控数据
        VEKeyValue keyValue = new VEKeyValue();
        // Only the algorithm type is reported; packagePath is forwarded but not logged.
        keyValue.add("iesve_verecorder_set_beauty_algorithm", algoType).add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_set_beauty_algorithm", 1, keyValue);

        return this.recorder.setBeautyAlgorithm(algoType, packagePath);
    }

    /**
     * 设置美颜
     * @param smoothLevel 磨皮
     * @param whiteLevel 美白
     */
    public int setBeautyLevel(float smoothLevel, float whiteLevel) {
        // 上报工程化监控数据
        VEKeyValue keyValue = new VEKeyValue();
        // Only smoothLevel is reported; whiteLevel goes to the recorder but not to the monitor.
        keyValue.add("iesve_verecorder_set_beauty_level", smoothLevel).add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_set_beauty_level", 1, keyValue);
        return this.recorder.setBeautyLevel(smoothLevel, whiteLevel);
    }

    /**
     * 设置大眼小脸
     * @param path 资源路径
     * @param bigLevel 大眼
     * @param smallLevel 小脸
     */
    public int setBigEyesSmallFace(String path, float bigLevel, float smallLevel) {
        // 上报工程化监控数据
        VEKeyValue keyValue = new VEKeyValue();
        // Only bigLevel is reported; smallLevel and path are forwarded only.
        keyValue.add("iesve_verecorder_set_bigeyes_smallface_level", bigLevel).add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_set_bigeyes_smallface", 1, keyValue);
        return this.recorder.setBigEyesSmallFace(path, bigLevel, smallLevel);
    }
    /**
     * 设置效果图片
     * @param path 资源地址
     */
    public int setSticker(String path) {
        // Defaults to preset ratio 0, mode 0 and no repeat.
        return setStickerWithOptions(path, 0, 0, false);
    }

    /**
     * 设置效果图片
     * @param path 资源地址
     */
    public int setStickerWithOptions(String path, int presetRatio, int mode, boolean repeat) {
        // 上报工程化监控数据
        VEKeyValue keyValue = new VEKeyValue();
        String stickerId = "";
        if (!TextUtils.isEmpty(path)) {
            String[] arr = path.split(File.separator);
            if (arr.length > 0) {
                stickerId = arr[arr.length - 1];
            }
        }
        // An empty sticker id is reported as "0", so clearing a sticker with an empty path still
        // gives a non-empty id.
        keyValue.add("iesve_verecorder_set_sticker_id", TextUtils.isEmpty(stickerId) ? "0" : stickerId).add("old", 1);
        MonitorUtils.monitorStatistics("iesve_verecorder_set_sticker", 1, keyValue);

        return this.recorder.setSticker(path, presetRatio, mode, repeat);
    }

    /**
     * 设置缩放监听器
     * @param zoomListener 缩放监听器
     */
    public void setCameraZoomListener(@NonNull VECameraZoomListener zoomListener) {
        this.recorder.setCameraZoomListener(zoomListener);
    }

    /**
     * 获取缩放值
     * @return 缩放值
     */
    @Deprecated
    public float getZoom() {
        return this.recorder.getZoom();
    }

    /**
     * 设置缩放
     * @param level 缩放值
     */
    public void setZoom(float level) {
        this.recorder.setZoom(level);
    }

    /**
     * 获取录制模式
     *
     * @return 录制模式
     */
    public VERecordMode getRecordMode() {
        // concatSegments checks this to choose the audio path for duet mode.
        return this.recorder.getRecordMode();
    }

    /**
     * Override hook for a different backend. It is called from the base constructor, so an
     * override runs before any subclass field initializers; it can rely on resManager but not on
     * subclass fields.
     */
    protected TERecorderBase createRecorder(Context context, VERenderView renderView) {
        return TERecordFactory.createRecorder(context, resManager, renderView);
    }

    /**
     * Callbacks for camera zoom. onZoomInfo gives the capabilities, such as smooth or instant
     * zoom, the maximum zoom and the ratio list; onZoomChanged reports the result of a zoom
     * change.
     */
    public interface VECameraZoomListener {
        /**
         * 缩放是否可用
         *
         * @return 是否可用
         */
        boolean isZoomEnabled();

        /**
         * 缩放信息
         *
         * @param ret              结果
         * @param isSmoothZoom     是否支持平滑缩放
         * @param isInstantZoom    是否支持即时缩放
         * @param maxZoom          最大缩放倍数
         * @param zoomRatioValList zoom ratio 列
         */
        void onZoomInfo(int ret, boolean isSmoothZoom, boolean isInstantZoom, float maxZoom, List<Integer> zoomRatioValList);

        /**
         * @param ret         是否缩放成功
         * @param maxZoom     最大缩放倍数
         * @param zoomSupport 是否支持缩放
         */
        void onZoomChanged(int ret, float maxZoom, boolean zoomSupport);
    }

    /**
     * Receives recorded frames as a GL texture with its EGL context, size, rotation and a
     * timestamp in nanoseconds.
     */
    public interface OnFrameAvailableListener {

        boolean shouldReceiveFrames();

        /**
         * 录制帧数据回调
         * @param eglContext 录制的eglContext
         * @param texture 录制的纹理
         * @param textureWidth 宽度
         * @param textureHeight 高度
         * @param textureRotateDegree 纹理旋转角度
         * @param timestampNs 时间戳
         */
        void onFrameAvailable(EGLContext eglContext, int texture, int textureWidth, int textureHeight,int textureRotateDegree, long timestampNs);
    }
}
