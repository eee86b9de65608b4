/*
 * Uploads an avatar image as a multipart form field and turns the server's reply into calls on the
 * view. modifyHead builds the parts and sends them through UserApi on an io thread, then receives
 * the reply on the main thread so the view callbacks can touch widgets. A transport error becomes
 * onModifyFailure with the network-error string. A reply with a nonzero code only shows its msg as
 * a toast, and code 0 passes data to onModifySuccess.
 */
package com.bytedance.ad.videotool.user.view.personal.head;

import com.bytedance.ad.videotool.base.model.response.AdvertiserResModel;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.user.api.UserApi;
import com.bytedance.ad.videotool.utils.SystemUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ModifyHeadPresenter implements ModifyHeadContract.Presenter {

    private ModifyHeadContract.View view;

    public ModifyHeadPresenter(ModifyHeadContract.View view) {
        this.view = view;
    }

    @Override
    public void detach() {}

    @Override
    public void modifyHead(File headFile) {
        // A null or missing file returns without a request and without any call back to the view.
        if(headFile == null || !headFile.exists()) {
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), headFile);
        // The file becomes a single part named avatar_url, with the file's own name as the
        // filename. Only the parts list is sent, because the service takes parts rather than a
        // whole body.
        builder.addFormDataPart("avatar_url", headFile.getName(), requestBody);
        List<MultipartBody.Part> parts = builder.build().parts();
        YPNetUtils.getRetrofit()
                .create(UserApi.class)
                .modifyHeadService(parts)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel<AdvertiserResModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(BaseResModel<AdvertiserResModel> value) {
                        handleResponse(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onModifyFailure(SystemUtils.getString(R.string.network_error));
                    }

                    @Override
                    public void onComplete() {}

                    private void handleResponse(BaseResModel<AdvertiserResModel> response) {
                        // A nonzero code shows only a toast and calls neither view method, so the
                        // screen gets no callback in that case.
                        if(response.code != 0) {
                            SystemUtils.showToast(response.msg);
                        } else {
                            view.onModifySuccess(response.data);
                        }
                    }
                });
    }

}
