package com.bytedance.ad.videotool.video.view.record;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Gate in front of every create flow: asks for the permissions the target needs, then opens the
 * route given in the "RouterPath" extra, or the recorder when there is none, with the other extras
 * it was started with. A result the target sets goes straight back to whoever started the gate.
 */
@Route(path = "/video/view/activity/VideoRecordPermissionActivity")
public class VideoRecordPermissionActivity extends BaseActivity {

    private static final String RECORD_PATH = "/video/view/activity/VideoRecordActivity";
    private static final String MODIFY_HEAD_PATH = "/user/view/activity/ModifyHeadActivity";
    private static final int REQUEST_PERMISSIONS = 1;

    private String targetPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetPath = getIntent().getStringExtra("RouterPath");
        if (TextUtils.isEmpty(targetPath)) {
            targetPath = RECORD_PATH;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : requiredPermissions(targetPath)) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            forward();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    /**
     * The recorder needs camera and microphone, the avatar change the camera, and every target
     * the media on storage.
     */
    static String[] requiredPermissions(String path) {
        if (RECORD_PATH.equals(path)) {
            return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        if (MODIFY_HEAD_PATH.equals(path)) {
            return new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.video_record_permission_denied, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }
        if (grantResults.length == 0) {
            // The request was interrupted; nothing was granted.
            finish();
            return;
        }
        forward();
    }

    private void forward() {
        Bundle extras = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        extras.remove("RouterPath");
        ARouter.getInstance().build(targetPath)
                .with(extras)
                .withFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                .navigation(this);
        finish();
    }
}
