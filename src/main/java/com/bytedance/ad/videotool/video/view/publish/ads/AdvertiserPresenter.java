/*
 * Runs the advertiser network calls and reports their results to whichever view it was built with.
 * Each method builds a request from the BaseApi service, subscribes on the io scheduler and
 * delivers on the main thread, then routes success or failure to its view. Load and delete report
 * to the list view and add reports to the check view; when that view is null, the result is
 * dropped silently. Load failures carry error code 1 and delete failures code 2; add errors carry
 * no code.
 */
package com.bytedance.ad.videotool.video.view.publish.ads;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.api.BaseApi;
import com.bytedance.ad.videotool.base.model.AgentAdvertiserResponse;
import com.bytedance.ad.videotool.base.model.response.AdvertiserModel;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.video.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class AdvertiserPresenter implements AdvertiserConstract.Presenter {
    /**
     * Only one of these two fields is set, depending on which constructor was used.
     */
    private AdvertiserConstract.AdvertiserListView listView;
    private AdvertiserConstract.AdvertiserCheckView checkView;

    public AdvertiserPresenter(AdvertiserConstract.AdvertiserListView listView) {
        this.listView = listView;
    }

    public AdvertiserPresenter(AdvertiserConstract.AdvertiserCheckView checkView) {
        this.checkView = checkView;
    }

    @Override
    public void loadAdvertisers() {
        YPNetUtils.getService(BaseApi.class).getAgentAdvertisers()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel<AgentAdvertiserResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResModel<AgentAdvertiserResponse> agentAdvertiserResponseBaseResModel) {
                        handleResponse(agentAdvertiserResponseBaseResModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors use the generic network-error text with code 1, so the
                        // list view shows its retry state.
                        if (listView != null) {
                            listView.showError(1, BaseConfig.getApplication().getString(R.string.network_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResponse(BaseResModel<AgentAdvertiserResponse> agentAdvertiserResponseBaseResModel) {
                        if (listView != null) {
                            // A null body or a non-zero code is a failure: the server's msg is
                            // shown when a body exists, otherwise the generic text. A body with
                            // code 0 passes data on even if it is null, and the view then shows
                            // its empty state.
                            if ((agentAdvertiserResponseBaseResModel == null) || agentAdvertiserResponseBaseResModel.code != 0) {
                                listView.showError(1, (agentAdvertiserResponseBaseResModel == null) ? BaseConfig.getApplication().getString(R.string.network_error) : agentAdvertiserResponseBaseResModel.msg);
                            } else {
                                listView.showAdvertisers(agentAdvertiserResponseBaseResModel.data);
                            }
                        }
                    }
                });
    }

    @Override
    public void addAdvertiser(String advertiserId) {
        // Results go only to checkView, so a presenter built with a list view drops them.
        YPNetUtils.getService(BaseApi.class).addAgentAdvertiser(advertiserId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel<AgentAdvertiserResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResModel<AgentAdvertiserResponse> agentAdvertiserResponseBaseResModel) {
                        handleResponse(agentAdvertiserResponseBaseResModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (checkView != null) {
                            checkView.showCheckError(BaseConfig.getApplication().getString(R.string.network_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResponse(BaseResModel<AgentAdvertiserResponse> agentAdvertiserResponseBaseResModel) {
                        if (checkView != null) {
                            if ((agentAdvertiserResponseBaseResModel == null) || agentAdvertiserResponseBaseResModel.code != 0) {
                                checkView.showCheckError((agentAdvertiserResponseBaseResModel == null) ?
                                    BaseConfig.getApplication().getString(R.string.network_error) :
                                    agentAdvertiserResponseBaseResModel.msg);
                            } else {
                                checkView.showCheckResult(agentAdvertiserResponseBaseResModel.data);
                            }
                        }
                    }
                });
    }

    @Override
    public void deleteAdvertiser(final int position, final AdvertiserModel advertiserModel) {
        // advertiserModel must not be null, since its id is read before the request; it is sent as
        // a one-element list.
        ArrayList<String> ids = new ArrayList<>();
        ids.add(advertiserModel.id);

        YPNetUtils.getService(BaseApi.class).deleteAdvertiser(ids)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResModel baseResModel) {
                        handleResponse(baseResModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listView != null) {
                            listView.showError(2, BaseConfig.getApplication().getString(R.string.network_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResponse(BaseResModel baseResModel) {
                        if (listView != null) {
                            // Success needs only code 0; the body's data is not read, and the
                            // captured position and model tell the view which row to remove.
                            if ((baseResModel == null) || 0 != baseResModel.code){
                                listView.showError(2, (baseResModel == null) ? BaseConfig.getApplication().getString(R.string.network_error) : baseResModel.msg);
                            } else {
                                listView.onAdvertiserDeleted(position, advertiserModel);
                            }
                        }
                    }
                });
    }
}
