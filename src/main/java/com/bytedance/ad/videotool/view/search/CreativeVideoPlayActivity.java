/*
 * Plays search-result creative videos in a pager, starting from the item tapped in the list. It
 * receives the request, position and video id through ARouter, finds the 20-item page holding that
 * position, and fills earlier slots with nulls so list indices equal absolute result positions.
 * onPageScrolled2 asks for the next page near the end of the loaded window and the previous page
 * near its start. showCreatives works out which case a response belongs to by comparing
 * request.page with initialPage. The loading flag keeps one page request in flight, so
 * request.page names the page being answered.
 */
package com.bytedance.ad.videotool.view.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.activity.play.VideoPlayBaseActivity;
import com.bytedance.ad.videotool.base.model.CreativeRequest;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.view.search.presenter.CreativeListPresenter;
import com.bytedance.ad.videotool.view.search.presenter.SearchConstract;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/view/activity/CreativeVideoPlayActivity")
public class CreativeVideoPlayActivity extends VideoPlayBaseActivity implements
        SearchConstract.CreativeView {

    CreativeRequest request;

    int position;

    String videoId;

    private SearchConstract.CreativePresenter presenter;
    private boolean hasMore = true;
    private List<FeedItem> items;

    private int initialPage;

    private boolean loading = false;

    /**
     * Absolute indices of the first and last item of the loaded window; slots before the window
     * hold null placeholders.
     */
    private int pageStartIndex;
    private int pageEndIndex;

    /**
     * Automatic retries left for the current request, reset to 3 after each success.
     */
    private int retryCount = 3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ARouter.getInstance().inject(this);

        if (request == null) {
            request = new CreativeRequest();
        }
        if (position < 0) {
            position = 0;
        }
        // Pages hold 20 items. For example, position 45 gives page 3 and 40 leading nulls below.
        request.page = (position / 20) + 1;
        initialPage = request.page;

        // Pad the pages before the starting one with placeholders so list indices match absolute positions
        items = new ArrayList<>();
        for (int i = 0; i < (request.page - 1) * 20; i++) items.add(null);

        loading = true;
        presenter = new CreativeListPresenter(this);
        presenter.loadCreatives(request);
    }

    @Override
    public String getPageSource() {
        return "创意雷达";
    }

    @Override
    public void loadMore() {
        if (loading) {
            return;
        }
        if (hasMore && request != null && presenter != null) {
            loading = true;
            // Requests the page right after the window. For example, pageEndIndex 59 gives 60 / 20
            // + 1, which is page 4.
            request.page = (pageEndIndex + 1) / 20 + 1;
            presenter.loadCreatives(request);
            resetLoadMore();
        } else {
            finishLoadMore();
        }
    }


    public void loadPrevious() {
        if (loading) {
            return;
        }
        if (request != null && pageStartIndex > 0 && presenter != null) {
            loading = true;
            // Requests the page right before the window. For example, pageStartIndex 40 gives page
            // 2; the check above stops at the first page.
            request.page = pageStartIndex / 20;
            presenter.loadCreatives(request);
        }
    }

    @Override
    public void showCreatives(List<FeedItem> data, boolean hasmore, boolean isLoadMore) {
        if (!isContentViewSet()) {
            return;
        }
        loading = false;
        retryCount = 3;
        onVolumeDown();
        if (data != null && request != null) {
            // On the first response, a given videoId overrides the passed position by finding that
            // video's index in the filled list.
            if (request.page == initialPage) {
                pageStartIndex = (request.page - 1) * 20;
                pageEndIndex = request.page * 20 - 1;
                items.addAll(data);
                setFeedItems(items);
                if (!TextUtils.isEmpty(videoId)) {
                    for (int i = 0; i < items.size(); i++) {
                        FeedItem item = items.get(i);
                        if (item != null && videoId.equals(item.videoId)) {
                            position = i;
                            break;
                        }
                    }
                }
                selectPage(position);
                hasMore = hasmore;
                if (!hasmore) {
                    finishLoadMore();
                } else {
                    showNoMore();
                }
                onPageScrolled2(position);
            } else if (request.page > initialPage) {
                items.addAll(data);
                refreshAdapter();
                hasMore = hasmore;
                if (!hasmore) {
                    finishLoadMore();
                } else {
                    showNoMore();
                }
                pageEndIndex = request.page * 20 - 1;
            } else {
                pageStartIndex = (request.page - 1) * 20;
                try{
                    // Overwrites an earlier page's placeholders in place, so the indices of later
                    // items do not shift. An exception from a short list is logged and the items
                    // already set are kept.
                    for (int i = 0; i < data.size(); i++) items.set(pageStartIndex + i, data.get(i));
                } catch (Exception e) {
                    Log.e("onCreativeListSuccess", "onCreativeListSuccess: " + e.getMessage());
                }
                refreshAdapter();
                // Rebinds the visible item only if it lies inside the page just filled.
                if (pageStartIndex <= getCurrentPosition() && getCurrentPosition() < pageStartIndex + 20) {
                    bindPage(getCurrentPosition());
                }
            }

        }
    }


    public void onVolumeDown() {
        if (items == null) {
            items = new ArrayList<>();
        }
    }

    @Override
    public void showError(String errorMsg, boolean isLoadMore) {
        if (!isContentViewSet()) {
            return;
        }
        // Retries the same page up to 3 times before handling the error. Loading stays true
        // meanwhile, so no other page is requested.
        if (retryCount > 0 && presenter != null) {
            retryCount--;
            presenter.loadCreatives(request);
            return;
        }
        loading = false;
        // When retries run out on the starting page there is nothing to show, so the screen shows
        // the message and closes.
        if (request.page == initialPage) {
            SystemUtils.showToast(errorMsg);
            finish();
        } else if (request.page < initialPage) {
            request.page++;
        } else {
            request.page--;
            startLoadMore();
        }
    }

    @Override
    public void onPageScrolled2(int position) {
        // The neighbouring page is fetched when the position is within 5 items of either edge of
        // the window. With pageStartIndex 40 and position 44, 40 > 39 loads page 2. With
        // pageEndIndex 59 and position 55, 59 < 60 loads page 4.
        if (pageStartIndex > position - 5 && pageStartIndex > 0) {
            loadPrevious();
        }

        if (pageEndIndex < position + 5) {
            loadMore();
        }
    }

}
