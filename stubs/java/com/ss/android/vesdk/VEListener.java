// Stand-in for VESDK's VEListener: the callbacks of the recorder, camera and editor, under the
// names the app implements them by.
package com.ss.android.vesdk;

public class VEListener {
    /** Recorder events. */
    public interface VERecorderStateListener {
        /** The recorder's native part is set up (ret 0) or failed. */
        void a(int ret, String msg);

        /** Preview started; isFirstOpen on the recorder's first preview. */
        void a(boolean isFirstOpen);

        /** Preview size and orientation. */
        void a(int width, int height, int orientation);

        /** A camera frame. */
        void a(byte[] data, int format);

        /** A segment was written: its length in ms and its file. */
        void b(int duration, String path);
    }

    /** Microphone events. */
    public interface VEAudioRecorderStateListener {
        /** Microphone opened (true) or closed. */
        void b(boolean opened);

        /** Audio recording started. */
        void c();

        /** Audio recording stopped. */
        void d();
    }

    public interface VECameraStateListener {
        default void cameraOpenSuccess() {
        }

        void cameraOpenFailed(int ret);
    }

    public interface VECameraStateExtListener {
        void cameraOpenSuccess();

        void cameraOpenFailed(int errorCode);

        void onError(int type, int errorCode, String errorInfo);

        void onInfo(int previewState, String errorInfo);
    }

    public interface VEEditorCompileListener {
        void onCompileDone();

        void onCompileError(int errorCode, int extErrorCode, float p, String videoPath);

        /** Progress 0..1. */
        void onCompileProgress(float p);
    }
}
