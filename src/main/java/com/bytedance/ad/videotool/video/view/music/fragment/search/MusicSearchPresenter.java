/*
 * Drives the music search screen: a non-empty keyword starts a paged network search whose results
 * or errors go to the view, and an empty keyword shows saved history instead. History is a JSON
 * list of up to ten tracks, newest first. It is kept in a preferences file named after the current
 * account id, so each account has its own list. The historyMusics field caches the last list read
 * or built, and addHistory rereads storage whenever it holds a list.
 */
package com.bytedance.ad.videotool.video.view.music.fragment.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.music.model.Music;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.utils.YPJsonUtils;
import com.bytedance.ad.videotool.video.api.VideoApi;
import com.bytedance.ad.videotool.video.model.net.MusicListResModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MusicSearchPresenter implements MusicSearchContract.Presenter {

    private static final String HISTORY_SP_NAME = "SEARCH_MUSIC_HISTORY";

    private static final int HISTORY_MAX_SIZE = 10;
    MusicSearchContract.View view;
    SharedPreferences preferences;
    private List<Music> historyMusics;

    public MusicSearchPresenter(MusicSearchContract.View view) {
        this.view = view;
        preferences = BaseConfig.getApplication().getSharedPreferences("" + UserSp.getInstance().getAccountId(), Context.MODE_PRIVATE);
    }

    @Override
    public void start() {
    }

    /**
     * Page 1 replaces the shown list and later pages are appended, each page asking for 10 tracks.
     * The request runs on an io thread and results arrive on the main thread, where the view is
     * called.
     */
    @Override
    public void search(final String keyword, final int pageIndex) {
        if (TextUtils.isEmpty(keyword)) {
            loadHistory();
            return;
        }
        YPNetUtils.getService(VideoApi.class)
                .searchMusicService(keyword, pageIndex, 10)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResModel<MusicListResModel>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResModel<MusicListResModel> musicListResModelBaseResModel) {
                        handleResponse(musicListResModelBaseResModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError(e.getMessage());
                    }

                    public void handleResponse(BaseResModel<MusicListResModel> model) {
                        // Only code 0 counts as success; any other code shows the server's msg
                        // instead of results.
                        if (model.code == 0) {
                            if (pageIndex == 1) {
                                view.showMusicList(model.data, keyword);
                            } else {
                                view.showMoreMusicList(model.data, keyword);
                            }
                        } else {
                            view.showError(model.msg);
                        }
                    }


                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Puts the track at the front, first removing an equal entry so it appears once, then trims to
     * HISTORY_MAX_SIZE. With ten stored, adding a new track gives eleven and the oldest is
     * dropped. The view is updated before the list is saved.
     */
    @Override
    public void addHistory(Music music) {
        String json = preferences.getString(HISTORY_SP_NAME, null);
        if (!TextUtils.isEmpty(json)) {
            historyMusics = YPJsonUtils.parseList(json, Music.class);
        }
        if (historyMusics == null) {
            historyMusics = new ArrayList<>();
        }
        if (historyMusics.contains(music)) {
            historyMusics.remove(music);
        }
        historyMusics.add(0, music);
        if (historyMusics.size() > HISTORY_MAX_SIZE) {
            historyMusics = historyMusics.subList(0, HISTORY_MAX_SIZE);
        }
        view.showHistory(historyMusics);
        saveHistory(YPJsonUtils.toJson(historyMusics));
    }

    private void saveHistory(String json) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(HISTORY_SP_NAME, json);
        // apply updates memory at once and writes to disk in the background, so a following
        // getString already sees the new value.
        editor.apply();
    }

    @Override
    public void clearHistory() {
        // Storing null under a key removes it, so loadHistory then finds nothing and shows an
        // empty history.
        saveHistory(null);
        historyMusics = null;
        view.showHistory(null);
    }

    @Override
    public void loadHistory() {
        // Missing or empty JSON shows null; otherwise the parsed list also replaces the cached
        // field.
        String json = preferences.getString(HISTORY_SP_NAME, null);
        if (!TextUtils.isEmpty(json)) {
            historyMusics = YPJsonUtils.parseList(json, Music.class);
            view.showHistory(historyMusics);
        } else {
            view.showHistory(null);
        }
    }
}
