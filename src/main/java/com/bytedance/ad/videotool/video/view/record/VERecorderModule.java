/*
 * Drives a camera recorder. The constructor builds camera, video and audio settings, creates a
 * VERecorder on the given SurfaceView, attaches this object as its recorder, audio, zoom and
 * camera listener, and starts preview. bindGestureLayout must run before anything touches the
 * flash or reverse buttons; clicks on them cycle flash modes or switch camera, and each change is
 * logged through UILog. Pinch and scale gestures are clamped into a zoom level and applied only
 * after onZoomInfo has supplied face ids; pinch levels go through a dedicated HandlerThread. The
 * remaining methods forward filter, beauty, sticker, speed and segment calls to the recorder, most
 * returning -1 when it is null.
 */
package com.bytedance.ad.videotool.video.view.record;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.port.AVEnv;
import com.bytedance.ad.videotool.base.property.AVSettings;
import com.bytedance.ad.videotool.base.shortvideo.ui.VideoRecordGestureLayout;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.utils.Utils;
import com.bytedance.ad.videotool.editjni.ShortVideoConfig;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.view.record.filter.MedialibConfig;
import com.bytedance.ad.videotool.video.view.record.record.FilterDataSource;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.medialib.FaceBeautyInvoker;
import com.ss.android.vesdk.VEAudioEncodeSettings;
import com.ss.android.vesdk.VECameraSettings;
import com.ss.android.vesdk.VEException;
import com.ss.android.vesdk.VEListener;
import com.ss.android.vesdk.VERecorder;
import com.ss.android.vesdk.VETimeSpeedModel;
import com.ss.android.vesdk.VEVideoEncodeSettings;

import java.util.LinkedList;
import java.util.List;

public class VERecorderModule implements View.OnClickListener, VEListener.VEAudioRecorderStateListener
        , VEListener.VECameraStateListener, VEListener.VERecorderStateListener
        , VERecorder.VECameraZoomListener {

    /**
     * Maps flash mode 0 to the off icon, 1 and 2 to the on icon and 3 to the automatic icon;
     * setFlashMode looks up the icon by the current mode.
     */
    private final static SparseIntArray flashIcons = new SparseIntArray(4);
    // next flash mode for each current mode when the flash button is clicked
    private final static SparseIntArray flashModes = new SparseIntArray(2);

    static {
        flashIcons.put(0, R.drawable.ic_lighting_off);
        flashIcons.put(1, R.drawable.ic_lighting_on);
        flashIcons.put(2, R.drawable.ic_lighting_on);
        flashIcons.put(3, R.drawable.ic_lighting_automatic);
        // Only 0 and 2 have successors, so clicks toggle between them; SparseIntArray.get returns
        // 0 for a missing key, so a current mode of 1 or 3 becomes 0 on the next click.
        flashModes.put(0, 2);
        flashModes.put(2, 0);
    }

    private Context context;
    private VECameraSettings cameraSettings;
    private VEAudioEncodeSettings audioEncodeSettings;
    private VEVideoEncodeSettings videoEncodeSettings;
    private VERecorder recorder;
    private SurfaceView surfaceView;
    private String outputPath;
    private ImageView flashButton;
    private ImageView reverseButton;
    private int cameraId;
    private VideoRecordGestureLayout gestureLayout;
    private Handler zoomHandler;
    /**
     * Filled by onZoomInfo. While it is empty, every zoom gesture is ignored and setSpeed asks the
     * recorder for its zoom ability again.
     */
    private List<Integer> faceIds = new LinkedList<>();
    private float maxZoom;
    /**
     * Set by handleZoomGesture and setZooming, cleared by resetZoom; while true, handleScale
     * consumes scale events without zooming.
     */
    private boolean zooming = false;
    /**
     * Last zoom level applied; applyZoom keeps it between 1 and maxZoom.
     */
    private float currentZoom = 1.0f;
    /**
     * Span of the latest pinch; while it is below 0.1, as before the first gesture,
     * handleZoomGesture rebuilds zoomBase from currentZoom.
     */
    private float lastPinch = 0f;
    private float zoomBase = 0f;

    private HandlerThread cameraThread;
    /**
     * Previous pinch distance. handleZoomGesture compares the new distance with it to choose the
     * zoom-out or zoom-in formula; resetZoom sets it to 0.
     */
    private float lastZoomDistance = 1f;
    private int flashMode = 0;
    FilterDataSource filterSource = FilterDataSource.DEFAULT;
    /**
     * Highest currentZoom/maxZoom reached so far; only applyZoom raises it.
     */
    private float peakZoomRatio;

    public VERecorderModule(@NonNull Context context, @NonNull SurfaceView surfaceView, int cameraId, @NonNull String outputPath) {
        this.context = context;
        this.surfaceView = surfaceView;
        this.cameraId = cameraId;
        this.outputPath = outputPath;

        // The zoom thread starts before the recorder is created; its handler skips messages while
        // recorder is still null.
        initZoomHandler();

        initCameraSettings();
        initAudioEncodeSettings();
        initVideoEncodeSettings();

        // initRecorder reads the three settings fields built just above, so it must run after
        // them.
        initRecorder();
    }

    private void initCameraSettings() {
        cameraSettings = new VECameraSettings.Builder()
                .a(1080, 1920)
                .a(VECameraSettings.CAMERA_FACING_ID.FACING_BACK)
                .a();
    }

    private void initVideoEncodeSettings() {
        videoEncodeSettings = new VEVideoEncodeSettings
                .Builder(1)
                .a(1)
                .a(1080, 1920)
                .a();
    }

    private void initAudioEncodeSettings() {
        audioEncodeSettings = new VEAudioEncodeSettings
                .Builder()
                .a(VEAudioEncodeSettings.ENCODE_STANDARD.ENCODE_STANDARD_WAV)
                .a();
    }

    private void initRecorder() {
        // An empty outputPath is replaced with ShortVideoConfig's default before the recorder is
        // created with it.
        if (TextUtils.isEmpty(outputPath)) {
            outputPath = ShortVideoConfig.getDefaultOutputPath();
        }
        recorder = new VERecorder(outputPath, context, surfaceView);
        // The settings go to the recorder first, then this object is attached under each listener
        // interface it implements, and only then does preview start.
        recorder.startRecordWithSettings(cameraSettings, videoEncodeSettings, audioEncodeSettings, 4, cameraId);
        recorder.setRecorderStateListener((VEListener.VERecorderStateListener) this);
        recorder.setAudioRecorderStateListener((VEListener.VEAudioRecorderStateListener) this);
        recorder.setCameraZoomListener((VERecorder.VECameraZoomListener) this);
        recorder.setCameraStateListener((VEListener.VECameraStateListener) this);
        recorder.startPreview();
    }

    /**
     * Returns 1 when the settings report front facing and 0 otherwise; the reverse and flash
     * buttons take their state from this value.
     */
    public int getCameraFacing() {
        return cameraSettings.a() == VECameraSettings.CAMERA_FACING_ID.FACING_FRONT ? 1 : 0;
    }

    @Override
    public boolean isZoomEnabled() {
        return false;
    }

    @Override
    public void onZoomInfo(int minZoom, boolean smooth, boolean support, float maxZoom, List<Integer> facesList) {
        // maxZoom is stored even when facesList is null; only a non-null list replaces faceIds, so
        // a null list keeps the previous ids.
        this.maxZoom = maxZoom;
        if (facesList != null) {
            faceIds.clear();
            faceIds.addAll(facesList);
        }
    }

    @Override
    public void onZoomChanged(int fromValue, float toValue, boolean needSmooth) {
    }

    @Override
    public void b(boolean z) {

    }

    @Override
    public void c() {

    }

    @Override
    public void a(boolean isFirstOpen) {

    }

    @Override
    public void d() {

    }


    @Override
    public void a(int iWidth, int iHeight, int iOrientation) {
    }

    @Override
    public void cameraOpenFailed(int ret) {
        // Needs the buttons from bindGestureLayout. Button states are reset from the current
        // facing, with flash enabled only for facing 0, and the message is then passed to UIUtils.
        reverseButton.setSelected(getCameraFacing() == 0);
        setFlashEnabled(getCameraFacing() == 0);
        UIUtils.a(context, "摄像头打开失败，请检查相关权限后重试");
    }

    @Override
    public void a(byte[] cameraData, int cameraFormat) {
    }

    @Override
    public void b(int time, String result) {
    }

    @Override
    public void a(int valueType, String errorInfo) {
        // Any call to this two-argument callback reapplies beauty mode with isBeautyMode true.
        updateBeautyMode(true);
    }

    private void initZoomHandler() {
        if (cameraThread == null)
            cameraThread = new HandlerThread("camera_douyin_best");
        cameraThread.start();
        // Messages with what == 1 carry a zoom level in arg1, which is applied on the camera
        // thread rather than on the caller's thread.
        zoomHandler = new Handler(cameraThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    Logger.e("zoom step", String.valueOf(msg.arg1));
                    if (recorder != null)
                        recorder.setZoom(msg.arg1);
                }
            }
        };
    }

    public void bindGestureLayout(VideoRecordGestureLayout gestureLayout) {
        this.gestureLayout = gestureLayout;
        // Both ids must exist in the given layout. Each button is wired to this onClick and gets
        // its starting state from the current facing.
        this.flashButton = this.gestureLayout.findViewById(R.id.iv_light);
        this.flashButton.setOnClickListener(this);
        this.reverseButton = this.gestureLayout.findViewById(R.id.iv_reverse);
        this.reverseButton.setOnClickListener(this);
        setFlashEnabled(getCameraFacing() == 0);
        reverseButton.setSelected(getCameraFacing() == 0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_light) {
            // Advances the flash mode through flashModes, so 0 becomes 2 and 2 becomes 0.
            setFlashMode(flashModes.get(flashMode));
        } else if (id == R.id.iv_reverse) {
            switchCamera();
        }
    }

    public void setZooming(boolean zooming) {
        this.zooming = zooming;
    }

    // 画面上显示范围
    private final static int focusScope = 60;

    public void showFocusIndicator(float x, float y) {
        Object tag = gestureLayout.getTag();
        // The layout's tag serves as a flag: 1 while an indicator is on screen, and 0 or null
        // otherwise.
        int state = tag == null ? 0 : (int) tag;

        // an indicator is already being shown
        if (state == 1) {
            return;
        }
        ImageView focusing = new ImageView(context);

        focusing.setImageResource(R.drawable.focusing_button);
        focusing.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int focusingButtonWidth = (int) UIUtils.b(context, 65);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                focusingButtonWidth, focusingButtonWidth);
        // The indicator is offset left and up by half of UIUtils.b(context, focusScope) so it sits
        // around the touch point; in RTL layouts the right margin mirrors the left one.
        layoutParams.leftMargin = (int) ((int) x - UIUtils.b(context, focusScope) / 2);
        if (Utils.isRtlLayout(context)) {
            layoutParams.rightMargin = UIUtils.a(context) - layoutParams.leftMargin - focusingButtonWidth;
        }
        layoutParams.topMargin = (int) y - (int) UIUtils.b(context, focusScope) / 2;
        // Each margin is clamped to at least 0 and at most the UIUtils.a bound (UIUtils.b for the
        // top) minus the indicator width. With a bound of 1080 and a width of 200, a left margin
        // of 1000 becomes 880.
        if (layoutParams.leftMargin > UIUtils.a(context) - focusingButtonWidth) {
            layoutParams.leftMargin = UIUtils.a(context) - focusingButtonWidth;
        }
        if (Utils.isRtlLayout(context) &&
                layoutParams.rightMargin > UIUtils.a(context) - focusingButtonWidth) {
            layoutParams.rightMargin = UIUtils.a(context) - focusingButtonWidth;
        }
        if (layoutParams.leftMargin < 0) {
            layoutParams.leftMargin = 0;
        }
        if (Utils.isRtlLayout(context) &&
                layoutParams.rightMargin < 0) {
            layoutParams.rightMargin = 0;
        }
        if (layoutParams.topMargin > UIUtils.b(context) - focusingButtonWidth) {
            layoutParams.topMargin = UIUtils.b(context) - focusingButtonWidth;
        }
        if (layoutParams.topMargin < 0) {
            layoutParams.topMargin = 0;
        }
        focusing.setLayoutParams(layoutParams);

        gestureLayout.addView(focusing);
        // The tag is set to 1 here and goes back to 0 only when the scaleX animation ends and the
        // view is removed, so taps during the 1500 ms animation add nothing.
        gestureLayout.setTag(1);
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(focusing, "scaleX", 1f, 1.1f, 0.95f);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(focusing, "scaleY", 1f, 1.1f, 0.95f);
        scaleX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                focusing.setVisibility(View.GONE);
                gestureLayout.removeView(focusing);
                gestureLayout.setTag(0);
            }
        });
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.playTogether(scaleX, scaleY);
        scaleSet.setDuration(1500).start();
    }

    public void handleZoomGesture(float pinchZoomDistance, float span) {
        zooming = true;

        // With currentZoom 2, maxZoom 10 and span 500, zoomBase becomes 2/10*500 = 100.
        if (lastPinch < 0.1f)
            zoomBase = currentZoom / maxZoom * span;

        lastPinch = span;
        // No zoom is applied until onZoomInfo has supplied face ids, although lastPinch is still
        // updated above.
        if (!faceIds.isEmpty()) {
            currentZoom = currentZoom < 1f ? 1f : currentZoom;

            // Distances of 0.05 or less are quartered, so very small pinches move the zoom less.
            if (pinchZoomDistance <= 0.05) {
                pinchZoomDistance /= 4.0f;
            }

            float target = 0.0f;
            // A shrinking distance subtracts the change times maxZoom (the span multiply and
            // divide cancel): going from 1 to 0.3 with maxZoom 10 gives 2 - 0.7*10 = -5, which
            // applyZoom clamps to 1. A growing distance maps to an absolute level: 0.5 with span
            // 500 and zoomBase 100 gives (250+100)/500*10 = 7.
            if (pinchZoomDistance < lastZoomDistance) {
                float step = (lastZoomDistance - pinchZoomDistance) * span;
                step = step / span;
                target = currentZoom - step * maxZoom;
            } else {
                target = (pinchZoomDistance * span + zoomBase) / span * maxZoom;
            }

            lastZoomDistance = pinchZoomDistance;
            applyZoom(target, true);
        }
    }

    public boolean handleScale(ScaleGestureDetector detector) {
        // Returns true without zooming while a pinch is in progress, and false when no face ids
        // are known. Otherwise each pixel of span change moves the zoom by maxZoom/1000; with
        // maxZoom 10, a 50 px widening adds 0.5.
        if (zooming) return true;
        if (faceIds.isEmpty()) return false;
        float delta = detector.getCurrentSpan() - detector.getPreviousSpan();
        float value = (maxZoom / 1000.0f) * delta;
        applyZoom(currentZoom + value, true);
        return true;
    }

    private void applyZoom(float target, boolean pinch) {
        // Clamps the level to between 1 and maxZoom; the lower bound is applied last, so a maxZoom
        // below 1 still yields 1.
        target = Math.max(Math.min(maxZoom, target), 1f);
        currentZoom = target;
        if (currentZoom / maxZoom > peakZoomRatio) {
            peakZoomRatio = currentZoom / maxZoom;
        }
        // The pinch path posts the level to the zoom thread as an int, so 2.7 is sent as 2; the
        // other path passes the float to setZoom directly on the calling thread.
        if (pinch && zoomHandler != null) {
            Message message = new Message();
            message.what = 1;
            message.arg1 = (int) target;
            zoomHandler.sendMessage(message);
        } else {
            Logger.e("zoom step", String.valueOf(target));
            if (recorder != null) {
                recorder.setZoom(target);
            }
        }
    }

    public void resetZoom() {
        // Stores the current zoom as a share of the last span so the next pinch continues from
        // here. Setting lastZoomDistance to 0 sends the next non-negative distance through the
        // zoom-in formula.
        zoomBase = lastPinch * (currentZoom / maxZoom);
        Log.e("scaleFactor", zoomBase + " ");

        zooming = false;
        lastZoomDistance = 0;
    }

    public void switchCamera() {
        // Button state comes from the facing read before recorder.switchCamera runs; the resulting
        // selected state also picks the camera_type value that is logged.
        reverseButton.setSelected(getCameraFacing() == 1);
        setFlashEnabled(getCameraFacing() == 1);

        if (reverseButton.isSelected()) {
            UILog.create("ad_shoot_camera").put("user_id", UserSp.getInstance().getAccountId()).put("advertiser_name", UserSp.getInstance().getAdName()).put("agent_name", UserSp.getInstance().getAdDisplayName()).put("camera_type", "cameraback").build().record();
        } else {
            UILog.create("ad_shoot_camera").put("user_id", UserSp.getInstance().getAccountId()).put("advertiser_name", UserSp.getInstance().getAdName()).put("agent_name", UserSp.getInstance().getAdDisplayName()).put("camera_type", "camerafront").build().record();
        }

        if (recorder != null) recorder.switchCamera();
    }

    private void setFlashEnabled(boolean enable) {
        // Disabling the button also forces flash mode 0, which logs an off event and turns the
        // recorder flash off.
        if (enable) {
            flashButton.setAlpha(1.0f);
            flashButton.setEnabled(true);
        } else {
            flashButton.setAlpha(0.5f);
            flashButton.setEnabled(false);
            setFlashMode(0);
        }
    }

    private void setFlashMode(int mode) {
        // Mode 0 logs off and any other mode logs on, but only mode 2 turns the recorder flash on;
        // the icon comes from flashIcons.
        flashMode = mode;
        if (flashMode == 0) {
            UILog.create("ad_shoot_flashlight").put("user_id", UserSp.getInstance().getAccountId()).put("advertiser_name", UserSp.getInstance().getAdName()).put("agent_name", UserSp.getInstance().getAdDisplayName()).put("flashlight_type", "off").build().record();
        } else {
            UILog.create("ad_shoot_flashlight").put("user_id", UserSp.getInstance().getAccountId()).put("advertiser_name", UserSp.getInstance().getAdName()).put("agent_name", UserSp.getInstance().getAdDisplayName()).put("flashlight_type", "on").build().record();
        }
        flashButton.setImageResource(flashIcons.get(flashMode));
        enableFlash(flashMode == 2);
    }

    public void setControlsVisibility(int visibility) {
        this.reverseButton.setVisibility(visibility);
        this.flashButton.setVisibility(visibility);
    }

    public void enableFlash(boolean enable) {
        if (recorder != null) {
            recorder.switchFlash(enable);
        }
    }

    public void applyFilterWithIntensity(FilterDataSource filter, float intensity) {
        // Negative intensity blends the previous level into this one; a zero or positive intensity
        // blends this level into the next. Index 5 with -0.3 gives levels 4 and 5 at weight 0.3,
        // with 0.3 gives 5 and 6 at weight 0.7, and an intensity of 0 gives weight 1.
        int zoomType = getZoomDirection(intensity);
        int filterLevel = filter.getIndex();
        int startLevel;
        int endLevel;
        if (zoomType == -1) {
            startLevel = filterLevel - 1;
            // Levels stay within 0 to 31; index 31 with a positive intensity blends level 31 into
            // itself.
            if (startLevel < 0) startLevel = 0;
            endLevel = filterLevel;
        } else {
            startLevel = filterLevel;
            endLevel = filterLevel + 1;
            if (endLevel >= 32) endLevel = 31;
        }

        String startFilterDir = MedialibConfig.getFilterDir(startLevel);
        String endFilterDir = MedialibConfig.getFilterDir(endLevel);

        // Level 0 uses the beautify_filter directory under ShortVideoConfig.FILTER_DIR instead of
        // MedialibConfig's lookup.
        if (startLevel == 0) {
            startFilterDir = ShortVideoConfig.FILTER_DIR + "beautify_filter";
        }
        if (endLevel == 0) {
            endFilterDir = ShortVideoConfig.FILTER_DIR + "beautify_filter";
        }

        float weight = (intensity < 0) ? Math.abs(intensity) : 1 - intensity;

        // filterSource is updated even when there is no recorder, so updateBeautyMode later sees
        // the latest choice.
        this.filterSource = filter;

        if (recorder != null) {
            recorder.setFilterSlide(startFilterDir, endFilterDir, weight);
        }
    }

    public void setFilter(FilterDataSource filterSource) {
        this.filterSource = filterSource;
        int level = filterSource.getIndex();
        // Index 0 means the default beauty filter; any other index is loaded at full strength.
        if (level == 0) {
            applyDefaultBeautyFilter();
        } else {
            if (recorder != null) {
                recorder.setFilter(MedialibConfig.getFilterDir(level), 1.0f);
            }
        }
    }

    private void applyDefaultBeautyFilter() {
        if (recorder != null)
            recorder.setFilter(MedialibConfig.FILTER_DIR + "beautify_filter/", 1.0f);
    }

    public void updateBeautyMode(boolean isBeautyMode) {
        // effectType is the stored BeautyModel setting when beauty is on, and 0 otherwise. With 2,
        // the default beauty filter is applied only when the current filter is DEFAULT. With 0,
        // the current filter's own path is reapplied. Other values leave the filter unchanged.
        int defaultFace = AVEnv.settings.getInt(AVSettings.Property.BeautyModel);

        int effectType;

        if (isBeautyMode) {
            effectType = defaultFace;
        } else {
            effectType = 0;
        }

        if (effectType == 2) {
            if (FilterDataSource.DEFAULT.equals(filterSource)) {
                applyDefaultBeautyFilter();
            }
        } else {
            if (effectType == 0 && recorder != null)
                recorder.setFilter(filterSource.getFilterPath(), 1.0f);
        }

        // The beauty algorithm is set only above SDK 18, and its config always comes from the
        // stored setting, whatever effectType is.
        if (Build.VERSION.SDK_INT > 18 && recorder != null)
            recorder.setBeautyAlgorithm(effectType, MedialibConfig.getBeautyConfig(defaultFace));
    }

    public int setBeautyLevel(float smoothLevel, float whiteLevel) {
        if (recorder != null) {
            return recorder.setBeautyLevel(smoothLevel, whiteLevel);
        }
        return -1;
    }

    public int setFilterWithIntensity(String filterPath, float intensity1, float intensity2) {
        if (recorder != null) {
            return recorder.setBigEyesSmallFace(filterPath, intensity1, intensity2);
        }
        return -1;
    }

    public void deleteLastFrag() {
        // This call has no null check on the recorder; any exception it throws is logged instead
        // of propagated.
        try {
            recorder.deleteLastFrag();
        } catch (Exception e) {
            Log.e("VESdk-Module", e.getMessage());
        }
    }

    /**
     * Starts a recording segment at the given speed ratio and returns the recorder's result, or -1
     * with no recorder. When no face ids are known yet, zoom ability is queried first so that
     * onZoomInfo can fill them.
     */
    public int setSpeed(float ratio) {
        if (recorder != null) {
            if (faceIds == null || faceIds.isEmpty()) {
                recorder.queryZoomAbility();
            }
            return recorder.startRecord(ratio);
        }
        return -1;
    }

    public long getRecordedDuration() {
        // Ends the current segment and returns whatever stopRecordSegment reports, or -1 with no
        // recorder.
        if (recorder != null) return recorder.stopRecordSegment();
        return -1;
    }

    public long getTotalDuration() {
        if (recorder != null) return recorder.getRecordDuration();
        return -1;
    }

    public String[] getDeviceInfo() {
        try {
            // On VEException the returned array holds one entry, the error code as text.
            return recorder.concatDefault();
        } catch (VEException e) {
            return new String[]{"" + e.getRetCd()};
        }
    }

    public int loadSticker(String path) {
        if (recorder != null) {
            return recorder.setSticker(path);
        }
        return -1;
    }

    public void clearFaceDetectListener() {
        FaceBeautyInvoker.setFaceDetectListener(null);
    }

    public void setTimeSpeed(@NonNull List<VETimeSpeedModel> list) {
        if (recorder != null) recorder.setTimeSpeedList(list, "", 0, 1);
    }

    int getZoomDirection(float weight) {
        // Returns -1 for a negative weight and 1 for zero or positive; applyFilterWithIntensity
        // uses it to choose which neighbouring level to blend.
        if (weight < 0) {
            return -1;
        } else {
            return 1;
        }
    }
}
