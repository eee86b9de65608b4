/*
 * Keeps the search keyword history as a JSON list in a private SharedPreferences file and fetches
 * hot keywords from the server for a KeyWordView. loadHistory reads the stored JSON into the
 * in-memory history list. addHistory and clearHistory change that list, write it back through
 * saveHistory and push it to the view. Because the in-memory list is what gets saved, loadHistory
 * needs to run before addHistory. Otherwise the stored entries are overwritten by a list holding
 * only the new keyword. Hot keywords come from a network request observed on the main thread.
 */
package com.bytedance.ad.videotool.view.search.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.api.AppApi;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.model.HotSearchKeywordResponse;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPJsonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class KeywordPresenter implements SearchConstract.KeyWordPresenter {
    private SearchConstract.KeyWordView view;
    /**
     * Opened once in the constructor under the file name "sp_search"; each use checks it for null.
     */
    private SharedPreferences preferences;
    /**
     * Null until loadHistory assigns the parsed list or addHistory creates an empty one.
     */
    private List<String> history;

    public KeywordPresenter(SearchConstract.KeyWordView view) {
        this.view = view;
        preferences = BaseConfig.getApplication().getSharedPreferences("sp_search", Context.MODE_PRIVATE);
    }

    @Override
    public void loadHistory() {
        if (preferences != null) {
            // On first use the key is absent, so parseList receives null; its result is stored and
            // shown as is.
            history = YPJsonUtils.parseList(preferences.getString("key_word_history_list", null), String.class);
            if (view != null) {
                view.showHistory(history);
            }
        }
    }

    @Override
    public void loadHotKeywords() {
        YPNetUtils.getService(AppApi.class)
                .hotKeyWrods()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel<HotSearchKeywordResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResModel<HotSearchKeywordResponse> response) {
                        handleResponse(response);
                    }

                    private void handleResponse(BaseResModel<HotSearchKeywordResponse> response) {
                        // A null response is dropped silently here, unlike the other presenters,
                        // which report it as an error.
                        if (view == null || response == null) {
                            return;
                        }

                        // A zero code is enough here: response.data is passed to the view even
                        // when it is null.
                        if (response.code == 0) {
                            view.showHotKeywords(response.data);
                        } else {
                            // A null or empty server msg falls back to the empty-response string.
                            view.showError(TextUtils.isEmpty(response.msg)? SystemUtils.getString(R.string.request_res_empty) : response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // The fallback for a null throwable is the network-error string.
                            view.showError(e != null? e.getMessage() : SystemUtils.getString(R.string.network_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void addHistory(String keyword) {
        if (history == null) {
            history = new ArrayList<>();
        }

        // newest keyword first, at most 10 entries kept
        history.remove(keyword);
        // The remove above drops any earlier copy, so entries stay unique. For example, adding "a"
        // to [b, a, c] gives [a, b, c].
        history.add(0, keyword);
        if (history.size() > 10) {
            // Each call adds at most one entry, so a list already at 10 grows to 11 and index 10,
            // the oldest, is dropped.
            history.remove(10);
        }

        saveHistory();

        if (view != null) {
            view.showHistory(history);
        }
    }

    @Override
    public void clearHistory() {
        if (history != null) {
            // Clears in place, so once created the list stays non-null.
            history.clear();
        }

        saveHistory();

        if (view != null) {
            view.showHistory(history);
        }
    }

    /**
     * Uses apply, so the write to disk happens asynchronously while the in-memory preferences
     * change immediately.
     */
    private void saveHistory() {
        if (preferences != null) {
            preferences.edit()
                    .putString("key_word_history_list", YPJsonUtils.toJson(history))
                    .apply();
        }
    }
}
