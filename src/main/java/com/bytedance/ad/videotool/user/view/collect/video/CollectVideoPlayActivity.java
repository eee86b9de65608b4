/*
 * Plays collected videos in a pager that opens at the item tapped in the grid and loads pages of
 * 20 around it. onCreate finds the page holding position, pads items with nulls for earlier pages
 * and requests that page. handleResult then fills items according to whether the page is the
 * first, a later or an earlier one. onPageScrolled2 loads neighbouring pages near the edges, and
 * the loading flag allows one request at a time.
 */
package com.bytedance.ad.videotool.user.view.collect.video;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.activity.play.VideoPlayBaseActivity;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.user.model.CollectListResModel;
import com.bytedance.ad.videotool.user.view.collect.presenter.CollectContract;
import com.bytedance.ad.videotool.user.view.collect.presenter.CollectPresenter;
import com.bytedance.ad.videotool.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/user/view/activity/CollectVideoPlayActivity")
public class CollectVideoPlayActivity extends VideoPlayBaseActivity implements CollectContract.View {
    /**
     * Index in the full collected list as sent by the grid. Once the first page arrives it is
     * replaced by videoId's index, if found.
     */
    int position;
    String videoId;
    private CollectContract.Presenter presenter;
    private List<FeedItem> items = new ArrayList<>();
    /**
     * The index range of items covered by loaded pages; for example, starting on page 3 gives
     * 40..59.
     */
    private int pageStart;
    private int pageEnd;
    private int firstPage;
    private int currentPage;
    private boolean hasMore = true;
    private boolean loading = false;
    /**
     * Retries left for the current request; each successful response resets it to 3.
     */
    private int retryCount = 3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);

        presenter = new CollectPresenter(this);
        if (position < 0) {
            position = 0;
        }
        // Position 45 gives firstPage 45 / 20 + 1 = 3, and the 40 null placeholders keep indices
        // aligned with the full list.
        firstPage = position / 20 + 1;
        currentPage = firstPage;
        items = new ArrayList<>();
        // placeholders for the pages before the first loaded one
        for (int i = 0; i < (currentPage - 1) * 20; i++) {
            items.add(null);
        }

        loading = true;
        presenter.loadCollectPage(currentPage, 20, 1);
    }

    @Override
    public void loadMore() {
        if (loading) {
            return;
        }
        if (hasMore && presenter != null) {
            loading = true;
            currentPage++;
            presenter.loadCollectPage(currentPage, 20, 1);
            resetLoadMore();
        } else {
            finishLoadMore();
        }
    }

    public void loadPrevious() {
        if (loading) {
            return;
        }
        if (currentPage > 1 && presenter != null) {
            loading = true;
            currentPage--;
            presenter.loadCollectPage(currentPage, 20, 1);
        }
    }

    @Override
    public void showError(String msg) {
        if (!isContentViewSet()) {
            return;
        }
        // Retries the same currentPage while loading stays true, so loadMore and loadPrevious
        // remain blocked during retries.
        if (retryCount > 0 && presenter != null) {
            retryCount--;
            presenter.loadCollectPage(currentPage, 20, 1);
            return;
        } else {
            loading = false;
        }
        // Once retries run out, a failed starting page shows the message and closes the screen. A
        // failed earlier page undoes the decrement, and a failed later page undoes the increment
        // and calls startLoadMore.
        if (currentPage == firstPage) {
            SystemUtils.showToast(msg);
            finish();
        } else if (currentPage < firstPage) {
            currentPage++;
        } else {
            currentPage--;
            startLoadMore();
        }
    }

    @Override
    public void showCollectList(CollectListResModel data) {
        if (!isContentViewSet()) {
            return;
        }

        handleResult(data);
    }

    @Override
    public void appendCollectList(CollectListResModel data) {
        if (!isContentViewSet()) {
            return;
        }
        handleResult(data);
    }

    private void handleResult(CollectListResModel data) {
        loading = false;
        retryCount = 3;
        onVolumeDown();
        if (data != null && data.items != null) {
            if (currentPage == firstPage) {
                // pageStart and pageEnd cover the whole page, e.g. 40..59 for page 3, even if
                // fewer than 20 items came back.
                pageStart = (currentPage - 1) * 20;
                pageEnd = currentPage * 20 - 1;
                items.addAll(data.items);
                setFeedItems(items);
                // Looks up the tapped video by id, skipping null placeholders; if it is absent,
                // the original position is kept.
                if (!TextUtils.isEmpty(videoId)) {
                    for (int i = 0; i < items.size(); i++) {
                        FeedItem item = items.get(i);
                        if (item == null) {
                            continue;
                        }
                        if (videoId.equals(item.videoId)) {
                            position = i;
                            break;
                        }
                    }
                }
                selectPage(position);
                hasMore = data.has_more;
                if (!hasMore) {
                    finishLoadMore();
                } else {
                    showNoMore();
                }

                // Checks the range edges at once, so a start near either end of the first page
                // begins loading a neighbour.
                onPageScrolled2(position);
            } else if (currentPage > firstPage) {
                // A later page is appended after everything loaded, and pageEnd moves to that
                // page's last index.
                pageEnd = currentPage * 20 - 1;
                items.addAll(data.items);
                refreshAdapter();
                hasMore = data.has_more;
                if (!hasMore) {
                    finishLoadMore();
                } else {
                    showNoMore();
                }
            } else {
                // An earlier page overwrites its null placeholders; page 2, for example, writes
                // indices 20..39. Any exception from set is logged, and the remaining items are
                // skipped.
                pageStart = (currentPage - 1) * 20;
                try {
                    for (int i = 0; i < data.items.size(); i++) {
                        items.set(pageStart + i, data.items.get(i));
                    }
                } catch (Exception e) {
                    Log.e("onReqsuccess", "onReqsuccess: " + e.getMessage());
                }
                refreshAdapter();
                if (getCurrentPosition() >= pageStart && getCurrentPosition() < pageStart + 20) {
                    bindPage(getCurrentPosition());
                }
            }

        }
    }

    public void onVolumeDown() {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
    }

    @Override
    public void onPageScrolled2(int currentPosition) {
        // load the neighbouring pages when the position gets close to the loaded range's edges
        if (pageStart > currentPosition - 5 && pageStart > 0) {
            // With a margin of 5, position 42 and pageStart 40 give 40 > 37, so page 2 is
            // requested; pageStart > 0 stops this at page 1.
            loadPrevious();
        }
        // With pageEnd 59, any position from 55 onward requests the next page.
        if (pageEnd < currentPosition + 5) {
            loadMore();
        }

    }

    @Override
    public String getPageSource() {
        return "收藏";
    }
}
