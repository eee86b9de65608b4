/*
 * Runs the inspiration page's logic: it keeps a per-day feed state in a file and fetches feed
 * pages from the network, reporting results to the view. loadInitialModel reads the saved JSON on
 * an IO thread. It keeps the model only if the model is dated today, otherwise starts fresh at
 * page 1, then writes it back and delivers it on the main thread. loadPage asks for 20 items per
 * page and lets only one request run at a time through the requesting flag. saveModel writes the
 * same file that loadInitialModel reads. Calls to the view are skipped when it is null.
 */
package com.bytedance.ad.videotool.view.inspiration;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.api.AppApi;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.model.InspirationFeedResponse;
import com.bytedance.ad.videotool.model.InspirationUIModel;
import com.bytedance.ad.videotool.utils.FileUtils;
import com.bytedance.ad.videotool.utils.YPJsonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InspirationPresenter implements
        InsspirationPageContract.Presenter {
    private InsspirationPageContract.View view;
    /**
     * Day-only pattern: a saved model is reused only when its date string equals today's in this
     * pattern. A model saved on any earlier day compares unequal and is replaced.
     */
    private DateFormat dateFormat;
    /**
     * True while a page request is running. It is cleared on every outcome the observer handles:
     * success, an error response and a network error.
     */
    private boolean requesting = false;

    public InspirationPresenter(InsspirationPageContract.View view) {
        this.view = view;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public void saveModel(InspirationUIModel model) {
        // Same path that loadInitialModel reads, so the two must stay in step.
        File file = new File(FileUtils.getAppDir("first_page_json"), "json_str.txt");
        String jsonString = YPJsonUtils.toJson(model);
        // When serialization gives null, nothing is written and the file keeps its previous
        // content.
        if (jsonString == null) {
            return;
        }
        OutputStreamWriter outputStreamWriter = null;
        try {
            // FileOutputStream without append truncates the file, so it only ever holds the latest
            // model.
            outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file));
            outputStreamWriter.write(jsonString, 0, jsonString.length());
        } catch (IOException e) {
            // Write and close failures are only printed; the caller is not told that saving
            // failed.
            e.printStackTrace();
        } finally {
            if (outputStreamWriter != null) {
                try {
                    outputStreamWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void loadInitialModel() {
        Observable.create(new ObservableOnSubscribe<InspirationUIModel>() {
            @Override
            public void subscribe(ObservableEmitter<InspirationUIModel> e) throws Exception {
                File file = new File(FileUtils.getAppDir("first_page_json"), "json_str.txt");
                // Today's date string, which is both compared with the saved date and stamped on a
                // new model.
                String now = dateFormat.format(new Date());
                InspirationUIModel model = null;
                if (file.exists() && file.isFile()) {
                    model = YPJsonUtils.fromJson(FileUtils.readFileToString(file, "UTF-8"),
                            InspirationUIModel.class);
                    // A model from another day is discarded, so the feed position restarts each
                    // day.
                    if (model != null && !now.equals(model.date)) {
                        model = null;
                    }
                }
                // Fresh state: every page counter starts at 1, index at 0, and hasMore is true so
                // paging can proceed.
                if (model == null) {
                    model = new InspirationUIModel();
                    model.date = now;
                    model.hasMore = true;
                    model.prePage = 1;
                    model.page = 1;
                    model.postPage = 1;
                    model.index = 0;
                }
                // Runs on the IO thread, so the file write stays off the main thread. It also
                // records today's date when a new model was built.
                saveModel(model);
                e.onNext(model);
            }
        })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InspirationUIModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(InspirationUIModel model) {
                        showModel(model);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void showModel(InspirationUIModel model) {
                        if (view != null) {
                            view.showModel(model);
                        }
                    }
                });
    }

    @Override
    public void loadPage(final int page) {
        // A call made while another request is running is dropped, not queued; the caller must
        // request that page again.
        if (requesting) {
            return;
        }
        requesting = true;
        YPNetUtils
                .getService(AppApi.class)
                .fetchInspirationListV1(page, 20)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel<InspirationFeedResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResModel<InspirationFeedResponse> resModel) {
                        handleResponse(resModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // Shows a fixed network error message from app resources, not the
                            // exception's text.
                            view.showError(BaseConfig.getApplication().getString(R.string.network_error));
                        }
                        // Cleared so the next loadPage can start.
                        requesting = false;
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResponse(BaseResModel<InspirationFeedResponse> resModel) {
                        if (view != null && resModel != null) {
                            // Success requires code 0 and non-null data; any other response shows
                            // the server's msg.
                            if (resModel.code == 0 && resModel.data != null) {
                                view.showFeed(page, resModel.data);
                            } else {
                                view.showError(resModel.msg);
                            }
                        }
                        // Cleared even when the view or response is null, so paging never stays
                        // locked.
                        requesting = false;
                    }
                });
    }
}
