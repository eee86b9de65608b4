/*
 * Plays hot-list videos in a pager, starting at the video the list opened with and loading the
 * rest of the list page by page in both directions. feedItems is indexed by global position,
 * assuming pages of 20. Earlier pages are first filled with null placeholders, and the loaded
 * range is tracked by firstLoadedIndex and lastLoadedIndex. Every presenter callback ends in
 * handleFetchedVideos or handleLoadError, which compare request.page with initialPage to tell the
 * first load, a later page and an earlier page apart. A single loading flag keeps one request in
 * flight, and failures are resent on the same request up to retryCount times.
 */
package com.bytedance.ad.videotool.view.hotvideo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.activity.play.VideoPlayBaseActivity;
import com.bytedance.ad.videotool.base.model.HotVideoListReq;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.view.hotvideo.presenter.HotConstract;
import com.bytedance.ad.videotool.view.hotvideo.presenter.HotVideoListPresenter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/view/activity/HotVideoPlayActivity")
public class HotVideoPlayActivity extends VideoPlayBaseActivity implements HotConstract.HotListView {

    HotVideoListReq request;

    int position;

    String videoId;

    private HotConstract.HotListPresenter presenter;

    private boolean hasMore = true;
    private boolean loading = false;

    private List<FeedItem> feedItems;

    /**
     * Page holding the starting position; every response is classified against it.
     */
    private int initialPage;
    /**
     * Global index range currently loaded, inclusive at both ends.
     */
    private int firstLoadedIndex;
    private int lastLoadedIndex;

    /**
     * Retries left in the current failure streak. It is reset to 3 on each successful response and
     * stays at zero once a streak runs out.
     */
    private int retryCount = 3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);

        if (request == null) {
            request = new HotVideoListReq();
        }

        if (position < 0) {
            position = 0;
        }
        // pages hold 20 items each
        request.page = position / 20 + 1;

        // Example: position 45 gives page 45 / 20 + 1 = 3. The loop below then adds 40 null
        // placeholders for indices 0 to 39, so page 3 fills indices 40 to 59.
        initialPage = request.page;

        feedItems = new ArrayList<>();

        for (int i = 0; i < (request.page - 1) * 20; i++) {
            feedItems.add(null);
        }

        loading = true;
        presenter = new HotVideoListPresenter(HotVideoPlayActivity.this);
        presenter.loadHotVideos(request);
    }


    @Override
    public void loadMore() {
        if (loading) {
            return;
        }

        Log.i("HotVideoPlayActivity", "loadMore: ");
        if (hasMore && request != null && presenter != null) {
            loading = true;
            // Next page after the loaded range: with lastLoadedIndex 59 this is 60 / 20 + 1 = 4.
            request.page = (lastLoadedIndex + 1) / 20 + 1;
            presenter.loadHotVideos(request);

            resetLoadMore();
        } else {
            finishLoadMore();
        }
    }

    public void loadPrevious() {
        if (loading) {
            return;
        }

        Log.i("HotVideoPlayActivity", "loadBefore: ");
        if (request != null && firstLoadedIndex > 0 && presenter != null) {
            loading = true;
            // Page just before the loaded range: firstLoadedIndex 40 gives page 2, covering
            // indices 20 to 39. Nothing is requested once index 0 is loaded.
            request.page = firstLoadedIndex / 20;
            presenter.loadHotVideos(request);
        }
    }

    @Override
    public void onPageScrolled2(int position) {
        // Loads a neighbouring page once the pager is within 5 items of either end of the range.
        // With the range 40 to 59, position 42 triggers loadPrevious and position 55 triggers
        // loadMore.
        if (firstLoadedIndex > position - 5 && firstLoadedIndex > 0) {
            loadPrevious();
        }

        if (lastLoadedIndex < position + 5) {
            loadMore();
        }
    }

    @Override
    public void showVideosWithUpdateTime(List<FeedItem> result, boolean hasMore, long lastUpdateTime) {
        if (!isContentViewSet()) {
            return;
        }
        Log.i("HotVideoPlayActivity", "onFetchVideoListSuc: ");
        handleFetchedVideos(result, hasMore);
    }

    @Override
    public void showError(String error) {
        Log.i("HotVideoPlayActivity", "onFetchVideoListFail: ");
        if (!isContentViewSet()) {
            return;
        }
        handleLoadError(error);
    }

    private void handleLoadError(String error) {
        // The same request is resent without changing the page. Once retries are used up, a failed
        // first page closes the screen, and for other pages request.page is stepped one back
        // toward initialPage.
        if (retryCount > 0 && presenter != null) {
            retryCount--;
            presenter.loadHotVideos(request);
        } else {
            loading = false;
            if (request.page == initialPage) {
                //对第一页请求都失败了 提示用户
                SystemUtils.showToast(error);
                finish();
            } else if (request.page < initialPage) { //向前加载
                //reset request.page
                request.page++;
            } else { //向后加载
                //reset request.page
                request.page--;
                startLoadMore();
            }
        }
    }

    @Override
    public void showVideos(List<FeedItem> result, boolean hasMore) {
        if (!isContentViewSet()) {
            return;
        }
        Log.i("HotVideoPlayActivity", "onLoadMoreSuc: ");
        handleFetchedVideos(result, hasMore);
    }

    @Override
    public void showLoadMoreError(String error) {
        Log.i("HotVideoPlayActivity", "onLoadMoreFail: ");
        if (!isContentViewSet()) {
            return;
        }
        handleLoadError(error);
    }

    /**
     * 请求成功刷新ui
     *
     * @param result
     */
    private void handleFetchedVideos(List<FeedItem> result, boolean hasMore) {
        loading = false;
        onVolumeDown();

        if (result == null || request == null) {
            if (request.page == initialPage && retryCount > 0 && presenter != null) {
                retryCount--;
                presenter.loadHotVideos(request);
            }
            return;
        }
        retryCount = 3;

        // The range assumes a full page of 20, whatever number of items came back.
        if (request.page == initialPage) {
            firstLoadedIndex = (request.page - 1) * 20;
            lastLoadedIndex = request.page * 20 - 1;

            feedItems.addAll(result);

            setFeedItems(feedItems);
            //是第一页 或者是指定了视频id则将其作为起始视频
            if (!TextUtils.isEmpty(videoId)) {
                // A matching videoId overrides the passed position; the null check skips the
                // placeholders.
                for (int i = 0; i < feedItems.size(); i++) {
                    FeedItem item = feedItems.get(i);
                    if (item != null && videoId.equals(item.videoId)) {
                        position = i;
                        break;
                    }
                }
            }

            selectPage(position);
            this.hasMore = hasMore;

            if (!hasMore) {
                finishLoadMore();
            } else {
                showNoMore();
            }
            // Checks right away whether the starting position is near enough to an edge of the
            // range to need a neighbouring page; loading is already false here, so that request
            // can go out.
            onPageScrolled2(position);

        } else if (request.page > initialPage) { //向后加载, 需要向后加
            feedItems.addAll(result);
            refreshAdapter();

            this.hasMore = hasMore;
            if (!hasMore) {
                finishLoadMore();
            } else {
                showNoMore();
            }
            lastLoadedIndex = request.page * 20 - 1;
        } else { //向前加载 需要向前加

            firstLoadedIndex = (request.page - 1) * 20;
            try {
                for (int i = 0; i < result.size(); i++) {
                    // Earlier pages overwrite their null placeholders in place, so the indices of
                    // later items do not shift. An exception from set stops the copy and is only
                    // logged, and the items already written stay.
                    feedItems.set(firstLoadedIndex + i, result.get(i));
                }
            } catch (Exception e) {
                Log.e("onReqsuccess", "onReqsuccess: " + e.getMessage());
            }

            refreshAdapter();

            // The current page is rebound if it sits in the range just filled, since it may have
            // been showing a placeholder.
            if (firstLoadedIndex <= getCurrentPosition() && getCurrentPosition() < firstLoadedIndex + 20) {
                bindPage(getCurrentPosition());
            }
        }
    }

    public void onVolumeDown() {
        // Runs at the start of each response to make sure feedItems exists.
        if (feedItems == null) {
            feedItems = new ArrayList<>();
        }
    }

    @Override
    public String getPageSource() {
        return "抖音热榜";
    }
}
