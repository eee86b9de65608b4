/*
 * Loads every draft from the local database as VideoModel objects and deletes single drafts, with
 * the work on the RxJava io scheduler and the results delivered to the view on the main thread.
 * fetchDatas reads all DraftEntity rows, reports their count as an analytics event, parses each
 * row's JSON and copies database columns onto the model, then passes the list to view.showDrafts.
 * deleteDraft removes a row by draftId and, when at least one row was removed, calls fetchDatas so
 * the view redraws from the database. A failure in either pipeline becomes a toast.
 */
package com.bytedance.ad.videotool.user.view.draft;

import android.text.TextUtils;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.epaidb.AppDatabase;
import com.bytedance.ad.videotool.epaidb.entity.DraftEntity;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPJsonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DraftPresenter implements DraftContract.Presenter {
    /**
     * Receives drafts and toasts. Every call to it happens on the main thread because of
     * observeOn.
     */
    DraftContract.View view;

    public DraftPresenter(DraftContract.View view) {
        this.view = view;
    }

    /**
     * Does nothing; drafts load only when fetchDatas is called.
     */
    @Override
    public void start() {
    }

    @Override
    public void fetchDatas() {
        L.logInfo("DraftPresenter", "fetchDatas");
        Observable.create(new ObservableOnSubscribe<List<VideoModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<VideoModel>> emitter) throws Exception {
                List<VideoModel> dataList = new ArrayList<>();
                List<DraftEntity> allDraftList = AppDatabase.getInstance(BaseConfig.getApplication()).draftDao().getAll();
                // A null result still emits an empty list, so the view is told there are no drafts
                // rather than left unchanged.
                if (allDraftList != null) {
                    // The reported count is the raw row count, including rows skipped below.
                    UILog.builder("ad_draft_count")
                            .put("count", allDraftList.size())
                            .report()
                            .send();
                    for (DraftEntity entity : allDraftList) {
                        // Rows without JSON, and JSON that parses to null, are skipped without an
                        // error, so the emitted list can be shorter than the reported count.
                        if (entity.draftJson != null) {
                            VideoModel video = YPJsonUtils.fromJson(entity.draftJson, VideoModel.class);
                            if (video == null) continue;

                            if (TextUtils.isEmpty(video.coverPath)) {
                                video.coverPath = entity.videoPath;
                            }

                            // Type and id come from the database columns and override any values
                            // in the JSON, so the adapter's view type follows the stored
                            // draftType.
                            video.draftType = entity.draftType;
                            video.coverPath = entity.videoPath;
                            video.draftId = entity.draftId;
                            dataList.add(video);
                        }
                    }
                }
                // Any exception thrown inside subscribe reaches onError instead of onNext, and
                // onError shows the fetch-failure toast.
                emitter.onNext(dataList);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<VideoModel>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<VideoModel> videoModels) {

                        showDrafts(videoModels);
                    }

                    private void showDrafts(List<VideoModel> videoModels) {
                        view.showDrafts(videoModels);
                        // The size is logged after the view has received the list.
                        L.logInfo("DraftPresenter", "onNext: " + videoModels.size());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showToast(SystemUtils.getString(R.string.draft_fetch_fail));
                        L.logInfo("DraftPresenter", "onError: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void deleteDraft(final VideoModel video) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {

                // A new entity that carries only draftId is passed to delete, so the DAO has only
                // the id to find the row by.
                DraftEntity entity = new DraftEntity();
                entity.draftId = video.draftId;
                int row = AppDatabase.getInstance(BaseConfig.getApplication()).draftDao().delete(entity);
                // The number of deleted rows is emitted, so the observer can tell a missing row
                // from a real delete.
                emitter.onNext(row);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer row) {
                        handleDeleteResult(row);
                    }

                    private void handleDeleteResult(Integer row) {
                        L.logInfo("DraftPresenter", "onNext: row = " + row);
                        // Deleting an existing draft returns 1, which triggers a full reload
                        // rather than removing one item locally. A return of 0, for example when
                        // the draft is already gone, shows the delete-failure toast and leaves the
                        // list as it is.
                        if (row > 0) {
                            fetchDatas();
                        } else {
                            view.showToast(SystemUtils.getString(R.string.draft_delete_fail));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Database exceptions end here with the same toast as a zero-row delete,
                        // so the user cannot tell the two cases apart.
                        view.showToast(SystemUtils.getString(R.string.draft_delete_fail));
                        L.logInfo("DraftPresenter", "onError: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
