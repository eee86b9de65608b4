/*
 * Sends an account id and its selected advertiser ids to the bind endpoint and reports the result
 * to the view. The request runs on the io scheduler and its result is observed on the Android main
 * thread, so view callbacks run on the UI thread. A response with code 0 is a success. Any other
 * code shows the server's msg. An error in the stream shows the fixed failure text.
 */
package com.bytedance.ad.videotool.user.view.aweme;

import com.bytedance.ad.videotool.base.api.BaseApi;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class BindAdvertiserPresenter implements BindAdvertiserConstract.Presenter {

    /**
     * May be null, and every callback checks it before use.
     */
    private BindAdvertiserConstract.View view;
    public BindAdvertiserPresenter(BindAdvertiserConstract.View view) {
        this.view = view;
    }

    @Override
    public void bindAdvertiser2(String accountId, ArrayList<String> selectedAds) {
        YPNetUtils.getService(BaseApi.class).bindAdvertiser(accountId,selectedAds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResModel models) {
                        handleResponse(models);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showBindError("同步失败");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void handleResponse(BaseResModel models) {
        if (view != null) {
            if(models != null && models.code == 0){
                view.showBindSuccess();
            }else{
                // A null response falls back to the fixed failure text. A non-zero code passes
                // models.msg through as is.
                view.showBindError(models != null ? models.msg : "同步失败");
            }
        }
    }
}
