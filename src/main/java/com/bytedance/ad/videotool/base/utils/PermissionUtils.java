/*
 * Answers camera, audio and storage permission queries through one strategy chosen once when the
 * class loads. On Android N and later, or on M when the manufacturer is not oppo, vivo or meizu,
 * the answers come from ContextCompat.checkSelfPermission. Otherwise audio and storage are always
 * reported as granted, and the camera is tested by actually opening it. The public static methods
 * only forward to that strategy.
 */
package com.bytedance.ad.videotool.base.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class PermissionUtils {

    public static final String TAG = PermissionUtils.class.getSimpleName();

    /**
     * Chosen in the static block below and never reassigned.
     */
    private static PermissionUtilInterface permissionUtil;

    static {
        if (PermissionUtils.needsRuntimePermission()) {
            permissionUtil = new MarshmallowPermissionUtil();
        } else {
            permissionUtil = new BasePermissionUtil();
        }
    }

    public static boolean needsRuntimePermission() {
        // For example, SDK 23 on a vivo device gives false and the camera-probing strategy, while
        // SDK 24 gives true whatever the maker.
        return (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && isManufacturerAllowed()) ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N);
    }

    private static boolean isManufacturerAllowed() {
        // Lowercasing makes the match ignore case, so "OPPO" is caught too.
        final String manufacturer = Build.MANUFACTURER.toLowerCase();
        return !"oppo".equals(manufacturer) && !"vivo".equals(manufacturer) && !"meizu".equals(manufacturer);
    }

    static class BasePermissionUtil implements PermissionUtilInterface {

        @Override
        public int getCameraPermission(Context context) {
            Camera camera = null;
            try {
                StoryCameraManager.getInstance().release();
                camera = StoryCameraManager.getInstance().open();
                if (camera == null) {
                    return PackageManager.PERMISSION_DENIED;
                } else {
                    camera.setErrorCallback(new Camera.ErrorCallback() {
                        @Override
                        public void onError(int error, Camera camera) {
                            Log.d(TAG, "onError: ");
                        }
                    });
                    // Reading the parameters and setting them back exercises the open camera; an
                    // exception here is caught and reported as denied.
                    final Camera.Parameters parameters = camera.getParameters();
                    camera.setParameters(parameters);
                    return PackageManager.PERMISSION_GRANTED;
                }
            } catch (Exception e) {
                Log.w(TAG, "checkCameraPermission: ", e);
                return PackageManager.PERMISSION_DENIED;
            } finally {
                // The camera is released after a successful open so it is free again for the
                // caller.
                if (camera != null) {
                    StoryCameraManager.getInstance().release();
                }
            }
        }

        @Override
        public int getRecordAudioPermission(Context context) {
            return PackageManager.PERMISSION_GRANTED;
        }

        @Override
        public int getStoragePermission(Context context) {
            return PackageManager.PERMISSION_GRANTED;
        }
    }

    static class MarshmallowPermissionUtil extends BasePermissionUtil {

        @Override
        public int getCameraPermission(Context context) {
            // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED from the runtime
            // grant, without touching the camera.
            return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        }

        @Override
        public int getRecordAudioPermission(Context context) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
        }

        @Override
        public int getStoragePermission(Context context) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Each method returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    interface PermissionUtilInterface {

        int getRecordAudioPermission(Context context);

        int getCameraPermission(Context context);

        int getStoragePermission(Context context);

    }

    public static int getCameraPermission(Context context) {
        return permissionUtil.getCameraPermission(context);
    }

    public static int getRecordAudioPermission(Context context) {
        return permissionUtil.getRecordAudioPermission(context);
    }

    public static int getStoragePermission(Context context) {
        return permissionUtil.getStoragePermission(context);
    }
}
