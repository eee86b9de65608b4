/*
 * Loads photo and video albums from MediaManager on an io thread and hands the results to a
 * MediaSelectContract.View on the Android main thread. All three load methods share the cached
 * album list mAlbumMedias. loadDefaultAlbum always refetches it, while loadAlbum and
 * loadFilteredMedia fetch only when it is still null, so the most recent fetch decides what the
 * later calls see. Every subscription is collected in mDisposables, and onDestroy disposes any
 * that are still running and clears MediaManager; no view callback arrives after that.
 */
package com.bytedance.ad.videotool.video.view.media.select.activity;

import com.bytedance.ad.videotool.base.model.media.AlbumMediaModel;
import com.bytedance.ad.videotool.base.utils.MediaManager;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.video.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MediaSelectPresenter implements MediaSelectContract.Presenter {
    private final static String TAG = "MediaSelectPresenter";

    /**
     * Written from io threads inside subscribe and read by later loads; stays null until one of
     * the load methods first fetches it.
     */
    private List<AlbumMediaModel> mAlbumMedias;
    private MediaSelectContract.View view;
    /**
     * Collects each load's Disposable in onSubscribe so onDestroy can cancel loads that are still
     * in flight.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public MediaSelectPresenter(MediaSelectContract.View view) {
        this.view = view;
    }

    @Override
    public void onDestroy() {
        mDisposables.clear();
        MediaManager.getInstance().clear();
        L.logInfo(TAG, "onDestroy: ");
    }

    @Override
    public void loadAlbum(final String albumName, final boolean isDefault) {
        Observable.create(new ObservableOnSubscribe<AlbumMediaModel>() {
            @Override
            public void subscribe(ObservableEmitter<AlbumMediaModel> e) {
                // Only the first fetch is made here; a list cached earlier, even an empty one, is
                // reused as is.
                if (mAlbumMedias == null) {
                    mAlbumMedias = MediaManager.getInstance().getAlbumList();
                }
                AlbumMediaModel medias = null;
                if (mAlbumMedias != null) {
                    for (AlbumMediaModel item : mAlbumMedias) {
                        if (item.getAlbumName() != null && item.getAlbumName().equals(albumName)) {
                            medias = item;
                            break;
                        }
                    }
                }
                // An unknown name, or a missing album list, still yields a value: an empty album
                // carrying the requested name, so the view is always called.
                if (medias == null) {
                    medias = new AlbumMediaModel(albumName);
                }

                e.onNext(medias);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AlbumMediaModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(AlbumMediaModel mediaList) {
                        // A request for the all-image album that is not the default load asks the
                        // view to target the all-video album name instead. For example,
                        // loadAlbum(allImageAlbumName, false) shows that album's content with
                        // allVideoAlbumName as the target.
                        if (MediaManager.allImageAlbumName.equals(mediaList.getAlbumName())
                                && !isDefault) {
                            view.showAlbum(mediaList, MediaManager.allVideoAlbumName);
                        } else {
                            view.showAlbum(mediaList, mediaList.getAlbumName());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures here only show a toast from a string resource; the view is not
                        // told.
                        SystemUtils.showToast(SystemUtils.getString(R.string.album_fail));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void loadDefaultAlbum(final boolean isImage) {
        Observable.create(new ObservableOnSubscribe<AlbumMediaModel>() {
            @Override
            public void subscribe(ObservableEmitter<AlbumMediaModel> e) {
                // Unlike the other loads, this always replaces the cached list with a fresh one
                // from MediaManager.
                mAlbumMedias = MediaManager.getInstance().getAlbumList();
                // With no albums at all, an empty album named after the requested kind is sent, so
                // the view still receives a value.
                if (mAlbumMedias == null || mAlbumMedias.isEmpty()) {
                    if (isImage) {
                        e.onNext(new AlbumMediaModel(MediaManager.allImageAlbumName));
                    } else {
                        e.onNext(new AlbumMediaModel(MediaManager.allVideoAlbumName));
                    }
                    return;
                }
                // The first album whose name matches the requested kind is emitted. If no album
                // matches, nothing is emitted and the view is never called.
                for (AlbumMediaModel item : mAlbumMedias) {
                    if (isImage) {
                        if (MediaManager.allImageAlbumName.equals(item.getAlbumName())) {
                            e.onNext(item);
                            break;
                        }
                    } else {
                        if (MediaManager.allVideoAlbumName.equals(item.getAlbumName())) {
                            e.onNext(item);
                            break;
                        }
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AlbumMediaModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(AlbumMediaModel mediaList) {
                        // The same retargeting rule as in loadAlbum applies, with isImage playing
                        // the part of isDefault.
                        if (MediaManager.allImageAlbumName.equals(mediaList.getAlbumName())
                                && !isImage) {
                            view.showAlbum(mediaList, MediaManager.allVideoAlbumName);
                        } else {
                            view.showAlbum(mediaList, mediaList.getAlbumName());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logs the failure and shows a fixed toast; the view is not told.
                        L.logInfo(TAG, "onError: " + e.getMessage());
                        SystemUtils.showToast("相册获取失败～");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void loadFilteredMedia(final boolean isImage) {
        Observable.create(new ObservableOnSubscribe<List<AlbumMediaModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AlbumMediaModel>> e) throws Exception {
                if (mAlbumMedias == null) {
                    mAlbumMedias = MediaManager.getInstance().getAlbumList();
                }
                // A missing list is cached as an empty list, so an empty result is sent. Later
                // loadAlbum calls will not refetch it, because the cache is no longer null.
                if (mAlbumMedias == null) {
                    mAlbumMedias = new ArrayList<>();
                }

                List<AlbumMediaModel> tempAlbumMedias = new ArrayList<>();
                // Albums are kept by their numeric type, and type 3 passes both filters. For
                // example, albums of types 1, 2 and 3 give [1, 3] when isImage is true and [2, 3]
                // when it is false, in their original order.
                if (isImage) {
                    for (AlbumMediaModel item : mAlbumMedias) {
                        if (item.getType() == 1 ||
                                item.getType() == 3) {
                            AlbumMediaModel albumMedias = item;
                            tempAlbumMedias.add(albumMedias);
                        }
                    }
                } else {
                    for (AlbumMediaModel item : mAlbumMedias) {
                        if (item.getType() == 3
                                || item.getType() == 2) {
                            AlbumMediaModel albumMedias = item;
                            tempAlbumMedias.add(albumMedias);
                        }
                    }
                }
                // Only the filtered copy is sent; the cached mAlbumMedias keeps every album.
                e.onNext(tempAlbumMedias);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<AlbumMediaModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(List<AlbumMediaModel> albumMediaModels) {
                        view.showAlbums(albumMediaModels);
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.logInfo(TAG, "onError: " + e.getMessage());
                        // Unlike the two single-album loads, a failure here is reported through
                        // the view rather than by a toast.
                        view.showError("访问相册异常～");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
