/*
 * Shows a paged list of music tracks for one category and lets the user preview, download and pick
 * a track. The track list comes from ChooseMusicPresenter, and the adapter that draws it comes
 * from a subclass. onCreate reads the category JSON and page_from from the arguments. setupView
 * then wires load-more, pull-to-refresh and network retry, and starts the first load. The
 * presenter's results arrive through the View callbacks below: showMusicList replaces the items,
 * showMoreMusicList appends, and showError rolls the page back. Item clicks and download callbacks
 * drive the playback and download logic inherited from MusicPlayFragment, and EventBus events
 * switch category or stop playback.
 */
package com.bytedance.ad.videotool.video.view.music.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.ad.videotool.base.fragment.layoutmanager.WrapContentLinearLayoutManager;
import com.bytedance.ad.videotool.base.listener.OnMusicClickListener;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.response.MusicCategoryResModel;
import com.bytedance.ad.videotool.base.music.model.Music;
import com.bytedance.ad.videotool.base.shortvideo.model.MusicModel;
import com.bytedance.ad.videotool.base.widget.ReminderLayout;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPJsonUtils;
import com.bytedance.ad.videotool.video.model.event.PausePlayEventModel;
import com.bytedance.ad.videotool.video.model.net.MusicListResModel;
import com.bytedance.ad.videotool.video.view.music.ChooseMusicContract;
import com.bytedance.ad.videotool.video.view.music.ChooseMusicPresenter;
import com.bytedance.ad.videotool.video.view.music.fragment.fee.FeeMusicListFragment;
import com.ss.android.ugc.aweme.common.adapter.BaseAdapter;
import com.ss.android.ugc.aweme.common.adapter.LoadMoreRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音乐列表Fragment
 */
public abstract class MusicListFragment extends MusicPlayFragment implements ChooseMusicContract.View {
    /**
     * Category whose tab_id is requested. When it is null, loadPage asks for tab 0. A category
     * event from EventBus can replace it.
     */
    protected MusicCategoryResModel categoryModel;
    protected BaseAdapter adapter;
    /**
     * One-based page number. It is incremented before a load-more request and decremented again in
     * showError, so a failed page is asked for again next time.
     */
    protected int pageIndex = 1;
    /**
     * Copied from has_more in the last response. Load-more does nothing while it is false.
     */
    protected boolean hasMore;
    private SwipeRefreshLayout swipeRefreshLayout;
    protected ChooseMusicPresenter presenter;
    /**
     * Adapter position of the last clicked item.
     */
    protected int selectedPosition;
    /**
     * Forwarded to the presenter on every request. reload overrides it with 1 for
     * FeeMusicListFragment.
     */
    protected int listType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration makes onMessageEvent and onPausePlayEvent live. It is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            String json = bundle.getString("data_json", null);
            pageFrom = bundle.getString("page_from", null);
            // A missing or empty data_json leaves categoryModel null, so requests use tab 0.
            if (!TextUtils.isEmpty(json)) {
                categoryModel = YPJsonUtils.fromJson(json, MusicCategoryResModel.class);
            }
        }
    }

    /**
     * loadPage uses presenter and adapter without null checks, so both are created here before the
     * final reload issues the first request.
     */
    protected void setupView(RecyclerView recyclerView, int listType, SwipeRefreshLayout swipeRefreshLayout, final ReminderLayout reminderLayout) {
        this.listType = listType;
        this.swipeRefreshLayout = swipeRefreshLayout;
        presenter = new ChooseMusicPresenter(this);
        LinearLayoutManager manager = new WrapContentLinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = createAdapter();
        if (adapter != null) {
            adapter.setLoadMoreTextColor(Color.parseColor("#666666"));
            recyclerView.setAdapter(adapter);
            // Fires only after a response with has_more set. For example, after page 1 with
            // has_more true, pageIndex becomes 2 and page 2 is requested.
            adapter.setLoadMoreListener(new LoadMoreRecyclerViewAdapter.ILoadMore() {
                @Override
                public void loadMore() {
                    if (hasMore) {
                        pageIndex++;
                        loadPage();
                    }
                }
            });
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    reload();
                }
            });
        }
        if (reminderLayout != null) {
            reminderLayout.setOnNetRetryListener(new ReminderLayout.OnNetRetryListener() {
                @Override
                public void onRetry() {
                    reminderLayout.showLoading();
                    reload();
                }
            });
            // Until the first data arrives, the list is hidden behind the reminder's loading
            // state.
            reminderLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            reminderLayout.showLoading();
        }
        reload();
        // Pull-to-refresh stays off during the first load. showError or a non-null showMusicList
        // result turns it on again, so a refresh cannot overlap the initial request.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * Categories are not used by this list.
     */
    @Override
    public void showCategories(List<MusicCategoryResModel> categories) {
    }

    /**
     * Requests page pageIndex with 20 items per page and shows the loading footer.
     */
    protected void loadPage() {
        adapter.setShowFooter(true);
        if (categoryModel != null) {
            presenter.loadMusicList(categoryModel.tab_id, pageIndex, 20, listType);
        } else {
            presenter.loadMusicList(0, pageIndex, 20, listType);
        }
    }

    /**
     * Every full reload starts again from page 1.
     */
    protected void reload() {
        pageIndex = 1;
        // fee music lists always load with list type 1
        if (this instanceof FeeMusicListFragment){
            listType = 1;
        }
        loadPage();
    }

    /**
     * A null result skips all adapter wiring in setupView.
     */
    public abstract BaseAdapter<Music> createAdapter();

    /**
     * Item click handlers for subclass adapters. Each handler that touches a row records its
     * position in selectedPosition.
     */
    protected OnMusicClickListener musicClickListener = new OnMusicClickListener() {
        @Override
        public void onMusicItemClick(Music model, int position, View itemView) {
            selectedPosition = position;
            stopMusic();
        }

        // Starts the preview and redraws every row so the play state of the old and new rows
        // updates.
        @Override
        public void onMusicItemChildClick(Music model, int position, View view, View itemView) {
            selectedPosition = position;
            playMusic(model);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onMusicUseClick(Music model, int position, View itemView) {
            // Marks the track as downloading and makes it the current track before prepareMusic
            // starts the download. The use event is reported only when pageSource is set.
            currentMusic = model;
            currentMusic.downloadState = true;
            selectedPosition = position;
            prepareMusic(model);
            if (!TextUtils.isEmpty(pageSource)) {
                UILog.builder("ad_music_use_click")
                        .put("music_id", model.getId())
                        .put("music_source", model.getSourceName())
                        .put("page_source", pageSource)
                        .build()
                        .report();
            }
        }

        @Override
        public void onMusicCollectClick(Music model, int position, View itemView) {
            if (!TextUtils.isEmpty(pageSource)) {
                UILog.builder("ad_music_collect_click")
                        .put("music_id", model.getId())
                        .put("music_source", model.getSourceName())
                        .put("page_source", pageSource)
                        .build()
                        .report();
            }
        }

        @Override
        public void onMusicDownloadClick(Music model, int position, View itemView) {
            // handleMusicClick is empty here, so the download button does nothing unless a
            // subclass overrides it.
            handleMusicClick(model, position, itemView);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MusicCategoryResModel event) {
        // Acts only when a category is already set and the tab actually changes. An event for the
        // same tab_id, or any event while categoryModel is null, is ignored.
        if (this.categoryModel != null && event != null && this.categoryModel.tab_id != event.tab_id) {
            stopMusic();
            this.categoryModel = event;
            reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPausePlayEvent(PausePlayEventModel event) {
        // Any pause request stops the current preview.
        stopMusic();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showError(String msg) {
        SystemUtils.showToast(msg);
        // Undoes the increment made by load-more. For example, a failed page 3 puts pageIndex back
        // to 2, so the next load-more asks for page 3 again. Page 1 is never lowered.
        if (pageIndex > 1) {
            pageIndex--;
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(true);
        }
    }

    @Override
    public void showMusicList(MusicListResModel data) {
        // Results that arrive after the view is gone are dropped.
        if (!isViewValid()) {
            return;
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // A null response or list keeps the current items. The refresh control keeps its current
        // enabled state, so after a failed first load it stays disabled.
        if (data == null || data.music_list == null) {
            return;
        }
        if (isViewValid()) {
            // The items are copied into a new list before setData, which replaces the adapter's
            // contents with the first page.
            List<Music> musicList = new ArrayList<>();
            musicList.addAll(data.music_list);
            hasMore = data.has_more;
            // The footer shows the end state when nothing more is available; otherwise it is reset
            // so load-more can fire again.
            if (!hasMore) {
                adapter.showLoadMoreEmpty();
            } else {
                adapter.resetLoadMoreState();
            }
            adapter.setData(musicList);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setEnabled(true);
            }
        }
    }

    @Override
    public void showMoreMusicList(MusicListResModel data) {
        // Appends the next page to the current items. Unlike showMusicList, this does not touch
        // the refresh control.
        if (data == null || data.music_list == null) {
            return;
        }
        if (isViewValid()) {
            List<Music> musicList = new ArrayList<>();
            musicList.addAll(data.music_list);
            hasMore = data.has_more;
            if (!hasMore) {
                adapter.showLoadMoreEmpty();
            } else {
                adapter.resetLoadMoreState();
            }
            adapter.addData(musicList);
        }
    }

    /**
     * Empty hook called by the download button handler.
     */
    public void handleMusicClick(Music model, int position, View itemView) {

    }

    @Override
    public void onDownloadProgress(int downloadProgress, int totalLength) {
        // Every progress tick redraws all rows after the base class handles it.
        super.onDownloadProgress(downloadProgress, totalLength);
        if (!isViewValid()) {
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDownloadSuccess(String path, MusicModel data) {
        if (!isViewValid()) return;
        if (data == null) {
            return;
        }
        // Finds the row whose id matches the downloaded model, clears its downloading flag and
        // redraws only that row. This runs before super.onDownloadSuccess, which may navigate away
        // or finish the activity.
        if (adapter != null && adapter.getData() != null) {
            Iterator iterator = adapter.getData().iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                if (item instanceof Music) {
                    Music music = (Music) item;
                    if (music.getId() == data.getId()) {
                        music.downloadState = false;
                        int position = adapter.getData().indexOf(item);
                        if (position >= 0 && position < adapter.getItemCount()) {
                            adapter.notifyItemChanged(position);
                        }
                        break;
                    }
                }
            }
        }
        super.onDownloadSuccess(path, data);
    }

    @Override
    public void onDownloadFailed(MusicModel data) {
        if (!isViewValid()) return;
        // Same id lookup as in onDownloadSuccess. The matching row's downloading flag is cleared
        // so it no longer shows progress.
        if (adapter != null && adapter.getData() != null) {
            Iterator iterator = adapter.getData().iterator();

            while (iterator.hasNext()) {
                Object item = iterator.next();
                Music music = (Music) item;
                if (music.getId() == data.getId()) {
                    music.downloadState = false;
                    int position = adapter.getData().indexOf(item);
                    if (position >= 0 && position < adapter.getItemCount()) {
                        adapter.notifyItemChanged(position);
                    }
                    break;
                }
            }
        }
        super.onDownloadFailed(data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows on return, because play and download state may have changed while paused.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void prepareMusic(Music music) {
        // Clears the downloading flag of the previously pending track before super.prepareMusic
        // replaces pendingMusic with the new one.
        if (pendingMusic != null) {
            pendingMusic.downloadState = false;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.prepareMusic(music);
    }
}
