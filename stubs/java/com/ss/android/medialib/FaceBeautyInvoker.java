// Stand-in for medialib's FaceBeautyInvoker: where the effect engine's listeners are registered.
// There is no face or SLAM detection here, so those listeners are kept but never called.
package com.ss.android.medialib;

import com.zendebex.effectsdk.message.MessageCenter;

public class FaceBeautyInvoker {
    private static OnFaceDetectListener faceDetectListener;
    private static OnSlamDetectListener slamDetectListener;

    public interface OnFaceDetectListener {
        void onFaceDetect(int faceCount);
    }

    public interface OnSlamDetectListener {
        void onSlam(boolean detected);
    }

    public static void setFaceDetectListener(OnFaceDetectListener listener) {
        faceDetectListener = listener;
    }

    public static void setSlamDetectListener(OnSlamDetectListener listener) {
        slamDetectListener = listener;
    }

    public static void setMessageListener(MessageCenter.Listener listener) {
        MessageCenter.setListener(listener);
    }
}
