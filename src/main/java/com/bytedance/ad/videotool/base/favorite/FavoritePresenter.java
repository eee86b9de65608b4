/*
 * Checks, sets and clears an item's favorite state through BaseApi and reports each outcome to the
 * View along with the item id. All three requests are subscribed on the io scheduler and observed
 * on the Android main thread. Each follows the same shape: a null view drops the result, code 0 is
 * success, any other code passes the server's msg, and a null response or null Throwable falls
 * back to a localized string. No subscription is kept, so the view is the only state the presenter
 * holds.
 */
package com.bytedance.ad.videotool.base.favorite;

import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.api.BaseApi;
import com.bytedance.ad.videotool.base.model.FavoroteStateResponse;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.utils.SystemUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FavoritePresenter implements IFavoriteContract.Presenter {

    private IFavoriteContract.View view;

    public FavoritePresenter(IFavoriteContract.View view) {
        this.view = view;
    }

    /**
     * Asks whether id of the given type is favorited; the answer arrives through showFavoriteState
     * and failures through showFavoriteStateError.
     */
    @Override
    public void loadFavoriteState(final String id, int type) {

        YPNetUtils.getService(BaseApi.class)
                .isFavorite(id, type)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel<FavoroteStateResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResModel<FavoroteStateResponse> resModel) {
                        handleResponse(resModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // The request_fail fallback applies only to a null Throwable; a
                            // non-null one forwards getMessage(), which may be null.
                            view.showFavoriteStateError(id, e != null ? e.getMessage() : SystemUtils.getString(R.string.request_fail));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResponse(BaseResModel<FavoroteStateResponse> data) {

                        // Checked once here, so the branches below can call the view directly.
                        if (view == null) return;

                        if (data != null) {
                            if (data.code == 0) {
                                FavoroteStateResponse favoroteStateResponse = data.data;
                                // A success with a null payload counts as not favorited rather
                                // than as an error; for example code 0 with data null gives
                                // showFavoriteState(id, false).
                                view.showFavoriteState(id, favoroteStateResponse != null && favoroteStateResponse.isFavorite());

                            } else {
                                view.showFavoriteStateError(id, data.msg);
                            }
                        } else {
                            // Only this method uses request_res_empty for a null response; the
                            // favorite and cancel paths use their own failure strings.
                            view.showFavoriteStateError(id, SystemUtils.getString(R.string.request_res_empty));
                        }
                    }
                });
    }

    /**
     * Marks id as favorited and forwards log_pb, scene_name and page_name to the API unchanged;
     * favoriteById shows that all three may be null.
     */
    @Override
    public void favorite2(final String id, int type, String log_pb, String scene_name, String page_name) {
        YPNetUtils.getService(BaseApi.class)
                .favorite(id, type, log_pb, scene_name, page_name)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResModel resModel) {
                        handleResponse(resModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onFavoriteError(id, e != null ? e.getMessage() : SystemUtils.getString(R.string.favourite_fail));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResponse(BaseResModel data) {

                        if (view == null) return;

                        if (data != null) {
                            // The success response has no payload to read; only the code decides
                            // the outcome.
                            if (data.code == 0) {
                                view.onFavoriteSuccess(id);

                            } else {
                                view.onFavoriteError(id, data.msg);
                            }
                        } else {
                            // A null response reports favourite_fail, the same string used for a
                            // null Throwable.
                            view.onFavoriteError(id, SystemUtils.getString(R.string.favourite_fail));
                        }
                    }
                });
    }

    /**
     * Same request as favorite2 with null log_pb, scene_name and page_name.
     */
    public void favoriteById(final String id, int type) {
        favorite2(id, type, null, null, null);
    }

    /**
     * Clears the favorite for id; outcomes go to onCancelFavoriteSuccess or onCancelFavoriteError,
     * with cancel_favourite_fail as the fallback for both a null Throwable and a null response.
     */
    @Override
    public void dislike2(final String id, int type) {
        YPNetUtils.getService(BaseApi.class)
                .dislike(id, type)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResModel resModel) {
                        handleResponse(resModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onCancelFavoriteError(id, e != null ? e.getMessage() : SystemUtils.getString(R.string.cancel_favourite_fail));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResponse(BaseResModel data) {

                        // As in the other requests, a missing view drops the result silently.
                        if (view == null) return;

                        if (data != null) {
                            // Code 0 is the only success code; any other value passes the server's
                            // msg to the error callback.
                            if (data.code == 0) {
                                view.onCancelFavoriteSuccess(id);

                            } else {
                                view.onCancelFavoriteError(id, data.msg);
                            }
                        } else {
                            view.onCancelFavoriteError(id, SystemUtils.getString(R.string.cancel_favourite_fail));
                        }
                    }
                });
    }
}
