/*
 * Fetches music categories and music lists through VideoApi and hands each response to the view on
 * the main thread. Both kinds of request run on the io scheduler. A response with code 0 counts as
 * success, and its data goes to the matching show method. Any other code, or a thrown error, is
 * passed to showError as message text.
 */
package com.bytedance.ad.videotool.video.view.music;

import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.model.response.MusicCategoryResModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.video.api.VideoApi;
import com.bytedance.ad.videotool.video.model.net.MusicListResModel;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ChooseMusicPresenter implements ChooseMusicContract.Presenter {

    private ChooseMusicContract.View view;

    public ChooseMusicPresenter(ChooseMusicContract.View view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void loadCategories() {
        // Subscribing starts the request, and observeOn makes each callback below run on the
        // Android main thread, where the view can update widgets.
        YPNetUtils.getService(VideoApi.class).musicCategoryListService()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResModel<List<MusicCategoryResModel>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResModel<List<MusicCategoryResModel>> resModel) {
                // Only code 0 counts as success; its data is passed on as is, including null,
                // which showCategories treats as an empty list.
                if (resModel.code == 0) {
                    view.showCategories(resModel.data);
                } else {
                    view.showError(resModel.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network or parsing failure reaches the view as the exception message, which
                // can be null.
                view.showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void loadMusicList(int tabId, int type, int page, int categoryId) {
        // 1: fee, 2: free, 3: collected, anything else: expired
        Observable<BaseResModel<MusicListResModel>> observable;
        if (categoryId == 1) {
            observable = YPNetUtils.getService(VideoApi.class).feeMusicListService(tabId, type, page);
        } else if (categoryId == 2) {
            observable = YPNetUtils.getService(VideoApi.class).freeMusicListService(tabId, type, page);
        } else if (categoryId == 3) {
            observable = YPNetUtils.getService(VideoApi.class).collectMusicListService(tabId, type, page, 3);
        } else {
            // This branch does not use page and passes a fixed string argument instead.
            observable = YPNetUtils.getService(VideoApi.class).expireMusicListService(tabId, type, "5");
        }

        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResModel<MusicListResModel>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResModel<MusicListResModel> resModel) {
                if (resModel.code == 0) {
                    // Example: type 1 with categoryId 2 goes to showMusicList, while type 2 with
                    // categoryId 2, or any type with categoryId 4, goes to showMoreMusicList.
                    if (type == 1 && categoryId != 4) {
                        view.showMusicList(resModel.data);
                    } else {
                        view.showMoreMusicList(resModel.data);
                    }
                } else {
                    view.showError(resModel.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
