/*
 * Plays pushed videos in a paged feed that can open at any index and grow in both directions.
 * Videos are fetched through the presenter in pages of 20. The list is padded with null slots for
 * the pages before the starting one; later pages are appended, and earlier pages overwrite their
 * null slots. Scrolling within 5 items of either loaded edge requests the next page on that side,
 * with the loading flag and currentPage tracking the single request in flight. The screen also
 * shares a video with a downloaded cover image, and binds a chosen video to advertisers picked in
 * another screen.
 */
package com.bytedance.ad.videotool.user.view.aweme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.activity.play.VideoPlayBaseActivity;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.base.presenter.Downloader;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.view.fragement.ShareDialogContract;
import com.bytedance.ad.videotool.base.view.fragement.ShareDialogFragment;
import com.bytedance.ad.videotool.base.view.fragement.ShareDialogPresenter;
import com.bytedance.ad.videotool.base.view.fragement.ShareTypeClickProxy;
import com.bytedance.ad.videotool.base.view.fragement.ShareViewProxy;
import com.bytedance.ad.videotool.user.model.PushedVideoResModel;
import com.bytedance.ad.videotool.utils.FileUtils;
import com.bytedance.ad.videotool.utils.SystemUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 已推送视频播放页
 */
@Route(path = "/user/view/activity/PushedVideoPlayActivity")
public class PushedVideoPlayActivity extends VideoPlayBaseActivity
        implements BindAdvertiserConstract.View, PushedVideoContract.View {
    /**
     * Starting index, filled in from the launching intent. A negative value becomes 0, and once
     * the first page loads it is replaced by the index of videoId when that video is found.
     */
    int position;

    String videoId;

    private int firstPage; // 初始化时的页码
    private int currentPage; // 当前页码
    /**
     * Bounds of the slots covered by loaded pages, both on page boundaries: the start is a
     * multiple of 20, and the end is one less than a multiple of 20.
     */
    private int pageStartIndex; // 页起始索引
    private int pageEndIndex; // 页结束索引
    private boolean hasMore = true; // 是否能加载更多
    private boolean loading = false; // 是否正在加载

    /**
     * Index i holds the item at absolute position i in the whole pushed list. null entries are
     * slots for pages not fetched yet.
     */
    private List<FeedItem> videoItems; // 视频素材列表

    private PushedVideoContract.Presenter presenter;

    private FeedItem selectedItem;
    private ShareDialogContract.View shareView;
    private ShareDialogContract.Presenter sharePresenter;
    private ShareTypeClickProxy shareProxy;

    private BindAdvertiserConstract.Presenter bindPresenter;

    /**
     * Retries left for the current page request. It is reset to 3 on success and after giving up.
     */
    private int retryCount = 3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        setHeaderVisible(true);

        initData();
    }

    private void initData() {
        presenter = new PushedVideoPresenter(this);

        if (position < 0) {
            position = 0;
        }

        // Page numbers start at 1. For example, position 45 gives firstPage 45 / 20 + 1 = 3, whose
        // items occupy indices 40 to 59.
        firstPage = position / 20 + 1;
        currentPage = firstPage;
        videoItems = new ArrayList<>();

        // Pads the list with (firstPage - 1) * 20 nulls (40 in that example), so appended page
        // items land at their absolute indices.
        for (int i = 0; i < (currentPage - 1) * 20; i++) {
            videoItems.add(null);
        }

        // Set before the request so scroll callbacks can't start a second load until a response or
        // a final failure clears it.
        loading = true;
        presenter.loadVideos(currentPage);


        shareView = new ShareViewProxy(this);
        sharePresenter = new ShareDialogPresenter(shareView);
    }

    @Override
    public void loadMore() {
        if (loading) {
            return;
        }
        if (hasMore && presenter != null) {
            loading = true;
            // Picks the page right after the loaded range: pageEndIndex 59 gives 60 / 20 + 1 = 4.
            // currentPage holds the in-flight page so handleVideosResponse can decide, by
            // comparing it with firstPage, where the items go.
            currentPage = (pageEndIndex + 1) / 20 + 1;
            presenter.loadVideos(currentPage);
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
            // Picks the page just before the loaded range: pageStartIndex 40 gives page 2, whose
            // slots 20 to 39 are still null.
            currentPage = pageStartIndex / 20;
            presenter.loadVideos(currentPage);
        }
    }

    @Override
    public void onPageScrolled2(int position) {
        // Prefetch window of 5 items. With pageStartIndex 40, viewing position 44 gives 40 > 39
        // and loads the previous page; the > 0 check stops this at the start of the list.
        if (pageStartIndex > position - 5 && pageStartIndex > 0) {
            loadPrevious();
        }

        // Likewise, with pageEndIndex 59, any position from 55 upward triggers loadMore.
        if (pageEndIndex < position + 5) {
            loadMore();
        }
    }

    @Override
    public boolean isAutoPlayEnabled() {
        return true;
    }

    @Override
    public void onVideosLoaded(PushedVideoResModel data) {
        if (!isContentViewSet()) {
            return;
        }

        handleVideosResponse(data);
    }

    /**
     * Both presenter callbacks land here. Where the items go is decided by comparing the requested
     * page, still held in currentPage, with firstPage, not by which callback fired. loading is
     * cleared first, so even a null response lets the next scroll request again.
     */
    private void handleVideosResponse(PushedVideoResModel data) {
        loading = false;
        retryCount = 3;

        onVolumeDown();
        if (data == null || data.items == null) {
            return;
        }

        // Starting page: sets the loaded range to this page's 20 slots and appends the items after
        // the null padding.
        if (currentPage == firstPage) {
            pageStartIndex = (currentPage - 1) * 20;
            pageEndIndex = currentPage * 20 - 1;
            videoItems.addAll(data.items);
            setFeedItems(videoItems);

            // Searches the padded list for the launched video id and opens at that index instead
            // of the raw position when found.
            if (!TextUtils.isEmpty(videoId)) {
                FeedItem item;
                for (int i = 0; i < videoItems.size(); i++) {
                    item = videoItems.get(i);
                    if (item != null && videoId.equals(item.videoId)) {
                        position = i;
                        break;
                    }
                }
            }

            selectPage(position);
            hasMore = data.pagination != null && data.pagination.has_more;
            if (!hasMore) {
                finishLoadMore();
            } else {
                showNoMore();
            }

            // Runs the edge check right away, so neighbouring pages start loading without waiting
            // for a swipe.
            onPageScrolled2(position);
        } else if (currentPage > firstPage) {
            // Later page: extends the range end and appends. Appending matches absolute indices
            // because only one request runs at a time, and loadMore always asks for the page right
            // after pageEndIndex.
            pageEndIndex = currentPage * 20 - 1;
            videoItems.addAll(data.items);
            refreshAdapter();
            hasMore = data.pagination != null && data.pagination.has_more;
            if (!hasMore) {
                finishLoadMore();
            } else {
                showNoMore();
            }
        } else {
            // Earlier page: moves the range start back and fills its null slots in place; for
            // example, page 2 writes indices 20 to 39.
            pageStartIndex = (currentPage - 1) * 20;
            // An index past the end of the list throws. The error is only logged, and the
            // remaining items of the page are dropped.
            try {
                for (int i = 0; i < data.items.size(); i++) {
                    videoItems.set(pageStartIndex + i, data.items.get(i));
                }
            } catch (Exception e) {
                Log.e("onReqsuccess", "onReqsuccess: " + e.getMessage());
            }
            refreshAdapter();
            // The current item may have been a null placeholder when it was shown, so it is
            // rebound only if it lies in the 20 slots just filled.
            if (pageStartIndex <= getCurrentPosition() && getCurrentPosition() < pageStartIndex + 20) {
                bindPage(getCurrentPosition());
            }
        }
    }

    /**
     * Only makes sure videoItems exists; handleVideosResponse calls it before touching the list.
     */
    public void onVolumeDown() {
        if (videoItems == null) {
            videoItems = new ArrayList<>();
        }
    }

    @Override
    public void onMoreVideosLoaded(PushedVideoResModel data) {
        if (!isContentViewSet()) {
            return;
        }

        handleVideosResponse(data);
    }

    @Override
    public void showLoadError(String msg) {
        if (!isContentViewSet()) {
            return;
        }

        // A failed page is requested again with the same currentPage, up to 3 times, before giving
        // up.
        if (retryCount > 0 && presenter != null) {
            retryCount--;
            presenter.loadVideos(currentPage);
        } else {
            loading = false;
            retryCount = 3;
            // Giving up on the starting page leaves nothing to show, so the message is toasted and
            // the screen closes.
            if (currentPage == firstPage) {
                SystemUtils.showToast(msg);
                finish();
            } else if (currentPage < firstPage) {
                currentPage++;
            } else {
                // Undoes the increment made by loadMore.
                currentPage--;
                startLoadMore();
            }
        }
    }

    @Override
    public void onShareClick(FeedItem item) {
        super.onShareClick(item);

        // With no cover URL, the share dialog opens at once without an image; otherwise the cover
        // is downloaded first.
        if (item != null) {
            if (TextUtils.isEmpty(item.coverUrl)) {
                shareProxy = new ShareTypeClickProxy(sharePresenter, 6, item.videoId, null);
                ShareDialogFragment.showShareDialog(this, shareProxy);
            } else {
                // On the io scheduler, the cover is saved as a millisecond-timestamp .jpg under
                // the app's cover directory. The emitted path is empty when the download fails,
                // and the dialog is built on the main thread.
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        File file = new File(FileUtils.getAppDir(new String[]{"cover"}), System.currentTimeMillis() + ".jpg");
                        if (Downloader.getInstance().download(item.coverUrl, file.getAbsolutePath(), null)) {
                            e.onNext(file.getAbsolutePath());
                        } else {
                            e.onNext("");
                        }
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String path) {
                                onCoverReady(path);
                            }

                            private void onCoverReady(String path) {
                                // The download may finish after the user has left. The dialog is
                                // shown only while the activity is resumed; otherwise the path is
                                // dropped.
                                if (isActivityResumed()) {
                                    shareProxy = new ShareTypeClickProxy(sharePresenter, 6, item.videoId, path);
                                    ShareDialogFragment.showShareDialog(PushedVideoPlayActivity.this, shareProxy);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
            // Recorded as soon as sharing starts, before any cover download finishes.
            UILog.builder("ad_share_distribute_video_button").put("video_id", item.videoId)
                    .build().record();
        }
    }

    @Override
    public void onVideoDeleted(String videoId, int position) {

    }

    @Override
    public void onChooseAdvertiser(FeedItem item) {
        super.onChooseAdvertiser(item);
        // Kept for the result of the advertiser screen, which returns only advertiser ids and not
        // the video.
        this.selectedItem = item;

        UILog.builder("ad_distribute_video").put("page", "我的作品页")
                .build().record();
        // Request code 9001 must match the check in onActivityResult.
        ARouter.getInstance().build("/video/view/activity/AdvertiserChooseActivity")
                .withString("page", "已推送页")
                .navigation(PushedVideoPlayActivity.this, 9001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results, missing data or an empty id list bind nothing.
        if (requestCode == 9001 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> selectAdvertiserIds = data.getStringArrayListExtra("selectAdvertiserIds");
            if (selectAdvertiserIds == null || selectAdvertiserIds.isEmpty()) {
                return;
            }
            bindAdvertisers(selectAdvertiserIds);
        }
    }

    @SuppressLint("CheckResult")
    private void bindAdvertisers(ArrayList<String> advertiserIds) {
        // Created lazily, on the first binding.
        if (bindPresenter == null) {
            bindPresenter = new BindAdvertiserPresenter(this);
        }

        // With no remembered item there is no video to bind, so no waiting view is shown. When a
        // bind does start, showBindSuccess or showBindError hides the waiting view.
        if (selectedItem != null) {
            showWaitingView();
            bindPresenter.bindAdvertiser2(selectedItem.videoId, advertiserIds);
        }
    }

    @Override
    public void showBindSuccess() {
        // Like the other view callbacks, this is ignored when the content view isn't set.
        if (!isContentViewSet()) {
            return;
        }

        hideWaitingView();
        SystemUtils.showToast("同步成功");

        UILog.builder("ad_distribute_video_response").put("email_name", UserSp.getInstance().getAdEmail())
                .put("phone_number", UserSp.getInstance().getAdPhoneNumber())
                .put("os_version", Build.VERSION.SDK_INT)
                .put("device_type", SystemUtils.getDeviceType(BaseConfig.getApplication()))
                .put("video_id", selectedItem.videoId)
                .put("page", "我的作品页")
                .put("status", "success")
                .put("api", "bind_advertiser")
                .build().record();
    }

    @Override
    public void showBindError(String msg) {
        if (!isContentViewSet()) {
            return;
        }

        hideWaitingView();
        SystemUtils.showToast("同步异常");

        UILog.builder("ad_distribute_video_response").put("email_name", UserSp.getInstance().getAdEmail())
                .put("phone_number", UserSp.getInstance().getAdPhoneNumber())
                .put("os_version", Build.VERSION.SDK_INT)
                .put("device_type", SystemUtils.getDeviceType(BaseConfig.getApplication()))
                .put("distribute_status", "failure")
                .put("video_id", selectedItem.videoId)
                .put("page", "我的作品页")
                .put("status", "failure")
                .put("error_msg", "网络异常")
                .put("api", "bind_advertiser")
                .build().record();
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public String getPageSource() {
        return "作品";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's load subscriptions, so pending pages no longer call back into
        // this activity.
        if (presenter != null) {
            presenter.onDetach();
        }
    }
}
