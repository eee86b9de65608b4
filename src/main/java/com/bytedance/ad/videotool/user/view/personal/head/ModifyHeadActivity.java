/*
 * Lets the user replace their avatar: take a photo or pick one from the gallery, crop it, upload
 * it, then store the returned profile. The steps are linked through onActivityResult by request
 * code: 1 for the camera, 2 for the gallery and 3 for the crop. Codes 1 and 2 both end in
 * cropImage, and code 3 copies the crop output to a file and passes it to the presenter. The
 * imageUri field carries the current image between steps and is replaced at each one. The
 * presenter answers through onModifySuccess, which saves the new user model and closes the screen,
 * or through onModifyFailure, which shows the message.
 */
package com.bytedance.ad.videotool.user.view.personal.head;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.config.FrescoUtils;
import com.bytedance.ad.videotool.base.model.response.AdvertiserResModel;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.sp.model.UserModel;
import com.bytedance.ad.videotool.base.widget.toast.CustomToast;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.user.R2;
import com.bytedance.ad.videotool.utils.FileUtils;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPStatusBarUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileNotFoundException;

@Route(path = "/user/view/activity/ModifyHeadActivity")
public class ModifyHeadActivity extends BaseActivity implements ModifyHeadContract.View {

    /**
     * Created in onCreate with this activity as its view, and used only after a crop result comes
     * back.
     */
    private ModifyHeadContract.Presenter presenter;

    @BindView(R2.id.activity_modify_head_backIV)
    ImageView backIV;
    @BindView(R2.id.activity_modify_head_headIV)
    SimpleDraweeView headIV;
    @BindView(R2.id.activity_modify_head_modifyBtn)
    Button modifyBtn;

    /**
     * Holds, in turn, the camera's output target, the gallery copy and the crop output. It must
     * still be set when the matching result arrives.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_head);
        YPStatusBarUtil.setStatusBarColor(this, Color.parseColor("#19191C"));
        ButterKnife.bind(this);
        presenter = new ModifyHeadPresenter(this);
        loadAvatar();
    }

    @OnClick({R2.id.activity_modify_head_backIV, R2.id.activity_modify_head_modifyBtn})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_modify_head_backIV) {
            finish();
        } else if (id == R.id.activity_modify_head_modifyBtn) {
            // Item index 0 is the camera; any other index, which here can only be 1, opens the
            // gallery.
            new AlertDialog.Builder(this)
                    .setTitle(SystemUtils.getString(R.string.choose_photos))
                    .setItems(new String[]{SystemUtils.getString(R.string.taking_pictures), SystemUtils.getString(R.string.photo_album)}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                takePhoto();
                            } else {
                                pickFromGallery();
                            }
                        }
                    })
                    .create()
                    .show();
        }
    }

    // 拍照
    private void takePhoto() {
        // The camera writes into a new timestamped file, and imageUri remembers it so that result
        // code 1 can crop it.
        imageUri = toContentUri(createImageFile());
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The read and write grants let the camera app write into this app's content URI on API 24
        // and above.
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(takePictureIntent, 1);
    }

    // 相册
    private void pickFromGallery() {
        // The picked image's URI comes back in the result Intent's data and is read under request
        // code 2.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    private File createImageFile() {
        File outFolder = FileUtils.getExternalDir(new String[]{"create_sticker"});
        // Names use the current millisecond, so two calls in the same millisecond would give the
        // same file.
        String fileName = System.currentTimeMillis() + ".jpg";
        return new File(outFolder, fileName);
    }

    private Uri toContentUri(File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority is the package name plus ".fileProvider", and it must match a
            // FileProvider registered for the app or getUriForFile throws.
            uri = FileProvider.getUriForFile(BaseConfig.getApplication(), SystemUtils.getAppPackageName(BaseConfig.getApplication()) + ".fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * A null URI returns without starting a crop, so no code 3 result can follow.
     */
    private void cropImage(Uri imageUri) {
        if (imageUri == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        if (Build.MANUFACTURER.contains("HUAWEI")) {
            intent.putExtra("aspectX", 9998);//裁剪框的宽高比，为裁剪框宽和宽、高的比例
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);//裁剪框的宽高比，为裁剪框宽和宽、高的比例
            intent.putExtra("aspectY", 1);
        }
        // The crop is asked for a 480 by 480 JPEG, without face detection.
        intent.putExtra("outputX", 480);//返回数据的大小
        intent.putExtra("outputY", 480);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", true);
        // The crop output goes to another new file, replacing imageUri so that request code 3
        // reads the cropped image rather than the source.
        this.imageUri = Uri.fromFile(createImageFile());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.imageUri);//输出文件
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, 3);
    }

    @Override
    public void onModifySuccess(AdvertiserResModel data) {
        // Returns early unless isContentViewSet reports true, so nothing touches the views or the
        // stored user in that case.
        if (!isContentViewSet()) {
            return;
        }
        hideProgress();
        // A null result still hides the progress view, but the screen stays open and nothing is
        // saved.
        if (data == null) {
            return;
        }
        UserModel userModel = UserSp.getInstance().getUserModel();
        UserModel newModel = data.toUserModel();
        // ttUserJson is carried over from the stored model into the model built from the response.
        // PersonalActivity then shows the new avatar when it resumes.
        newModel.ttUserJson = userModel.ttUserJson;
        UserSp.getInstance().setUserModel(newModel);
        CustomToast.create(this, R.layout.view_toast_modify_success).show();
        finish();
    }

    @Override
    public void onModifyFailure(String message) {
        if (!isContentViewSet()) {
            return;
        }
        hideProgress();
        SystemUtils.showToast(message);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored and leaves imageUri unchanged.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 1://拍照
                if(imageUri != null) {
                    cropImage(imageUri);
                }
                break;
            case 2://从相册获取图片
                // The gallery URI is copied into a file the app owns and then handed out as a
                // content URI with grants, so the crop app can read it. If the copy returns false,
                // no crop starts.
                imageUri = data.getData();
                try {
                    File imageFile = createImageFile();
                    if(FileUtils.copyUriToFile(BaseConfig.getApplication(), imageUri, imageFile)) {
                        imageUri = toContentUri(imageFile);
                        if(imageUri != null) {
                            cropImage(imageUri);
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 3://裁剪
                if(imageUri != null) {
                    // The crop output is copied to a file named like 1234_modify_head.jpg in the
                    // uri_files folder, and that copy is what gets uploaded.
                    File outFolder = FileUtils.getExternalDir(new String[]{"uri_files"});
                    String fileName = System.currentTimeMillis() + "_modify_head.jpg";
                    File imageFile = new File(outFolder, fileName);
                    try {
                        if(FileUtils.copyUriToFile(BaseConfig.getApplication(), imageUri, imageFile)) {
                            // The waiting view shown here is hidden again by hideProgress in
                            // onModifySuccess or onModifyFailure.
                            showWaitingView();
                            presenter.modifyHead(imageFile);
                        }
                    } catch (FileNotFoundException e) {
                        L.logInfo("BaseActivity", "onActivityResult: " + e.getMessage());
                    }
                }
                break;
        }
    }

    /**
     * Same fallback as the personal screen, but at 480 by 480 and run only once in onCreate, so
     * the preview is not refreshed on resume.
     */
    private void loadAvatar() {
        UserModel userModel = UserSp.getInstance().getUserModel();
        if (userModel != null && userModel.appUserInfoModel != null) {
            if (!TextUtils.isEmpty(userModel.appUserInfoModel.avatar_url)) {
                Uri headUri = Uri.parse(userModel.appUserInfoModel.avatar_url);
                FrescoUtils.loadImage(headIV, headUri, 480, 480);
            } else {
                Uri headUri = Uri.parse("res://" + getApplication().getPackageName() + "/" + R.drawable.ic_launcher);
                headIV.setImageURI(headUri);
            }
        }
    }

}
