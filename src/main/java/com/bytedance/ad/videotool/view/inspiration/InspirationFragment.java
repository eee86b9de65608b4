/*
 * Shows a full-screen vertical feed of videos that pages through server results and plays the
 * selected item through the shared YPPlayManager singleton. The presenter first returns a saved
 * InspirationUIModel through showModel, which calls loadPage. Results arrive in showFeed, which
 * merges each page into feedItems by comparing its number with the model's window (prePage to
 * postPage), then moves the pager to uiModel.index. Page selection, surface availability, resume
 * and unhide all lead to playVideo or playCurrentVideo. Pause, hide and page changes flush
 * analytics events timed by pageStartTime, playStartTime and viewedPositions, and the play-state
 * listener is attached only while the page is shown.
 */
package com.bytedance.ad.videotool.view.inspiration;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.arouter.UserRouterUtils;
import com.bytedance.ad.videotool.base.comment.CommentFragment;
import com.bytedance.ad.videotool.base.feed.listener.ILoadMoreListener;
import com.bytedance.ad.videotool.base.feed.widget.LoadMoreFrameLayout;
import com.bytedance.ad.videotool.base.fragment.BaseFragment;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.base.net.YPNetStateReceiver;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.ui.AudioControlView;
import com.bytedance.ad.videotool.base.ui.VerticalViewPager;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.base.video.YPPlayManager;
import com.bytedance.ad.videotool.base.view.fragement.ShareDialogContract;
import com.bytedance.ad.videotool.base.view.fragement.ShareDialogFragment;
import com.bytedance.ad.videotool.base.view.fragement.ShareDialogPresenter;
import com.bytedance.ad.videotool.base.view.fragement.ShareTypeClickProxy;
import com.bytedance.ad.videotool.base.view.fragement.ShareViewProxy;
import com.bytedance.ad.videotool.base.widget.DYLoadingView;
import com.bytedance.ad.videotool.base.widget.ReminderLayout;
import com.bytedance.ad.videotool.model.InspirationFeedResponse;
import com.bytedance.ad.videotool.model.InspirationUIModel;
import com.bytedance.ad.videotool.utils.ScreenUtils;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPNetworkUtils;
import com.bytedance.ad.videotool.view.main.MainActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Takes three roles: TextureView listener for every pager page, network observer registered in
 * onActivityCreated, and the view side of the presenter contract whose callbacks are showModel,
 * showFeed and showError.
 */
public class InspirationFragment extends BaseFragment implements TextureView.SurfaceTextureListener, YPNetStateReceiver.OnNetChagneObsever, InsspirationPageContract.View {
    @BindView(R.id.viewpager)
    VerticalViewPager mViewPager;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.audio_view)
    AudioControlView mAudioControlView;

    @BindView(R.id.video_loading)
    DYLoadingView dyLoadingView;

    @BindView(R.id.video_loading_layout)
    LinearLayout videoLoadingLayout;

    @BindView(R.id.inspiration_reminderlayout)
    ReminderLayout inspirationReminderlayout;

    @BindView(R.id.inspiration_state_layout)
    FrameLayout inspirationStateLayout;

    @BindView(R.id.inspiration_search_normal)
    TextView searchTv;

    @BindView(R.id.loadmore_layout)
    LoadMoreFrameLayout loadMoreFrameLayout;

    /**
     * Set on each page selection by comparing the new position with the previous uiModel.index; it
     * decides which neighbour gets preloaded.
     */
    private boolean scrollingForward = true;

    /**
     * True from playVideo until the first completion callback, so onCompletion2 emits an extra
     * "video_play" event only on later completions of the same item.
     */
    private boolean firstPlayPending = true;

    /**
     * Mirrors onHiddenChanged; onResume and onNetStateChanged check it so a fragment hidden behind
     * another one does not start playback.
     */
    private boolean pageHidden = false;

    /**
     * Whether playback is meant to be running: pauseVideo clears it and pauses only when it was
     * set, playVideo and playCurrentVideo set it, and onVideoClick toggles on it.
     */
    private boolean autoPlayEnabled = true;

    /**
     * Snapshot of autoPlayEnabled taken when a seek drag starts, so that the end of the drag
     * resumes only if playback was running before.
     */
    private boolean playOnResume = true;

    /**
     * Number of the earlier page last requested by loadPreviousPage, or -1 for none; repeated
     * triggers at position 0 therefore send one request, and showFeed, showError and refresh reset
     * it.
     */
    private int requestedPrevPage = -1;


    /**
     * Paging window shared with the presenter: page is the page under the cursor, prePage and
     * postPage are the first and last loaded pages, and index is the pager position in feedItems;
     * the arithmetic treats each page as 20 items.
     */
    private InspirationUIModel uiModel;

    /**
     * Loaded pages from prePage to postPage, concatenated in order; showFeed hands this same list
     * to the adapter, and findHolder and getFeedItem index into it.
     */
    private List<FeedItem> feedItems;

    /**
     * Item last passed to playVideo; the play-time reports and the error report read it.
     */
    private FeedItem currentFeedItem;

    private VerticalViewPagerAdapter pagerAdapter;

    /**
     * Kept as fields only so onDestroy can strip listeners from and cancel animations that are
     * still running.
     */
    private AnimatorSet volumeUpAnimator, volumeDownAnimator;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Dragging down while already on item 0 fires scroll callbacks but no new selection,
            // so the earlier page is requested here too; loadPreviousPage drops the repeats.
            if (feedItems == null || feedItems.isEmpty()) {
                return;
            }
            //第一页手指下滑
            if (position == 0 && positionOffset <= 0) {
                // load the previous page
                loadPreviousPage();
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (feedItems == null || feedItems.isEmpty()) {
                return;
            }

            if (uiModel == null) {
                return;
            }

            // Stops the outgoing item and clears autoPlayEnabled, which playVideo sets again for
            // the new one; false skips the hide-time reports, since playVideo and reportDuration
            // below cover them.
            pauseVideo(false);

            // The holder is null when the page view is not attached yet; playback is then left to
            // onSurfaceTextureAvailable, which looks up the holder at the uiModel.index set below.
            VerticalViewHolder holder = findHolder(position);
            if (holder != null) {
                holder.resetProgress();
                FeedItem feedItem = getFeedItem(position);
                if (feedItem != null) {
                    playVideo(holder, feedItem);
                }
            }
            // preload the neighbouring item in the scroll direction
            scrollingForward = position >= uiModel.index;
            // The direction uses uiModel.index before it is overwritten below: moving from 4 to 5
            // preloads item 6, and moving from 4 to 3 preloads item 2; getFeedItem ignores
            // neighbours out of range.
            int nextPosition = scrollingForward ? position + 1 : position - 1;
            playItemAt(nextPosition);

            uiModel.index = position;
            // With prePage 3 and index 25, page becomes 3 + 25 / 20 = 4, the page that holds the
            // selected item.
            uiModel.page = uiModel.prePage + uiModel.index / 20;
            if (swipeRefreshLayout != null) {
                // Pull-to-refresh is allowed only on the first item of page 1, so it cannot fire
                // while earlier pages are still unloaded above.
                swipeRefreshLayout.setEnabled(position == 0 && uiModel.page == 1);
            }

            // On item 0 of a window that starts after page 1, the page before it is requested;
            // showFeed prepends it and moves the cursor to that page's last item.
            if (position == 0) {
                // load the previous page
                loadPreviousPage();
            }

            // From the third item on, the industry-selection route opens whenever the host
            // MainActivity reports shouldShowSubscriptTip; how often that repeats depends on that
            // flag alone.
            if (position >= 2) {
                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity) {
                    MainActivity mainactivity = (MainActivity) activity;
                    if (mainactivity.shouldShowSubscriptTip()) {
                        ARouter.getInstance().build("/user/view/activity/TopIndustryActivity").navigation();
                    }
                }
            }


            // With no further server pages, reaching the last loaded item emits the limit toast
            // and event, again on each selection of that position.
            if (feedItems != null && uiModel != null && !uiModel.hasMore &&
                    position == feedItems.size() - 1) {
                SystemUtils.showToast("今日已达广告观看上限");
                UILog.builder("ad_feed_watch_video_upperlimit").report().send();
            }

            // The set counts distinct positions, so swiping back and forth over one item counts
            // once until reportWatchedVideos clears it.
            viewedPositions.add(position);

            // reportDuration measures from pageStartTime, which is still the start of the page
            // being left, so it must run before the timestamp is reset for the new page.
            reportDuration();
            pageStartTime = System.currentTimeMillis();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Collapses the window to page 1 and clears any pending earlier-page request; the
            // response has postPage equal to page, so showFeed replaces the list instead of
            // merging.
            if (presenter == null || uiModel == null) {
                return;
            }
            uiModel.page = 1;
            uiModel.postPage = 1;
            uiModel.prePage = 1;
            uiModel.index = 0;
            uiModel.hasMore = true;
            requestedPrevPage = -1;

            presenter.loadPage(uiModel.page);
            presenter.saveModel(uiModel);

            resetLoadMore();
        }
    };

    private VerticalViewHolder.OnInspirationOpreateListener operateListener = new VerticalViewHolder.OnInspirationOpreateListener() {
        @Override
        public void onVideoClick() {
            // Callbacks arrive from the page holders' controls; the guard drops them once the
            // fragment is no longer alive.
            if (!isFragmentAlive()) {
                return;
            }
            UILog.builder("ad_video_play_button")
                    .put("action_type", autoPlayEnabled ? "暂停" : "播放")
                    .put("page_source", "灵感")
                    .report().send();

            // A tap toggles on autoPlayEnabled; resumePlayback also restarts the page timer that
            // pauseVideo leaves untouched when hide is false.
            if (autoPlayEnabled) {
                pauseVideo(false);
            } else {
                resumePlayback();
            }
        }

        @Override
        public void onCommentClick(FeedItem feedItem) {
            if (feedItem != null) {
                // The cast assumes the host is an AppCompatActivity; the comment sheet is keyed by
                // the item's videoId.
                AppCompatActivity activity = (AppCompatActivity) getActivity();
                if (activity != null) {
                    CommentFragment.show(activity, feedItem.videoId, 1, false);
                }
            }
            UILog.builder("ad_video_discussion_button")
                    .put("page_source", "灵感")
                    .report().send();
        }

        @Override
        public void onShareClick(FeedItem feedItem) {
            if (feedItem != null) {
                AppCompatActivity activity = (AppCompatActivity) getActivity();
                if (activity != null) {
                    // A new proxy is built per click around sharePresenter, which exists only
                    // after onActivityCreated, so a share before then would pass null.
                    shareProxy = new ShareTypeClickProxy(sharePresenter, 5, feedItem.videoId, null);
                    ShareDialogFragment.showShareDialog(activity, shareProxy);
                }
            }
            UILog.builder("ad_video_share_button")
                    .put("page_source", "灵感")
                    .report().send();
        }

        @Override
        public void onSeekTrackingChanged(boolean tracking) {
            // Playback is paused during a drag only if it was running, and resumed at the end only
            // in that case, so a paused video stays paused after seeking.
            if (tracking) {
                playOnResume = autoPlayEnabled;
                if (playOnResume) {
                    YPPlayManager.getInstance().pause();
                }
            } else {
                if (playOnResume) {
                    YPPlayManager.getInstance().play();
                }
            }
        }

        @Override
        public void onSeek(long seekTo) {
            YPPlayManager.getInstance().seekTo(seekTo);
            UILog.builder("ad_video_drag_button")
                    .put("page_source", "灵感")
                    .report().send();
        }
    };


    private YPPlayManager.PlayStateListener playStateListener = new YPPlayManager.PlayStateListener() {

        // Every player callback targets the holder at uiModel.index, so it updates whichever page
        // is current at that moment.
        @Override
        public void onRenderStart2() {
            // Called on the first rendered frame; the cover shown by playVideo is hidden here and
            // the spinner removed.
            if (uiModel != null) {
                VerticalViewHolder holder = findHolder(uiModel.index);
                if (holder != null) {
                    holder.hideCover();
                    holder.setPlaying(true);
                }
            }
            if (dyLoadingView != null && videoLoadingLayout != null) {
                dyLoadingView.stopAnimation();
                videoLoadingLayout.setVisibility(View.GONE);
            }

        }

        @Override
        public void onLoadStateChanged2(int loadingState) {
            if (dyLoadingView != null && videoLoadingLayout != null) {
                // State 1 hides the loading spinner; any other value shows it.
                if (loadingState == 1) {
                    dyLoadingView.stopAnimation();
                    videoLoadingLayout.setVisibility(View.GONE);
                } else {
                    dyLoadingView.startAnimation();
                    videoLoadingLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onCompletion2() {
            // On completion seek_time and video_time are both the item's duration, and play_time
            // is the seconds since playStartTime.
            if (uiModel != null) {
                VerticalViewHolder holder = findHolder(uiModel.index);
                if (holder != null) {
                    FeedItem feedItem = holder.getFeedItem();
                    if (feedItem != null) {
                        UILog.builder("video_play_complete").put("video_id", feedItem.videoId).report().send();
                        UILog.builder("video_play_time_info").
                                put("video_id", feedItem.videoId)
                                .put("play_time", (System.currentTimeMillis() - playStartTime) / 1000)
                                .put("seek_time", (long) feedItem.mDuration)
                                .put("video_time", (long) feedItem.mDuration)
                                .report().send();
                        // Restarting the timer makes the next completion or pause measure from
                        // this point rather than from playVideo.
                        playStartTime = System.currentTimeMillis();
                        if (!firstPlayPending) {
                            UILog.builder("video_play").
                                    put("video_id", feedItem.videoId)
                                    .report().send();
                        }
                    }
                }
                // Cleared even when no holder was found, so the next completion of this item
                // reports "video_play".
                firstPlayPending = false;
            }
        }

        @Override
        public void onPlaybackStateChanged2(int playState) {
            if (uiModel != null) {
                VerticalViewHolder holder = findHolder(uiModel.index);
                if (holder != null) {
                    // Only state 1 counts as playing for the holder's play indicator.
                    holder.setPlaying(playState == 1);
                }
            }
        }

        @Override
        public void onProgress(int position) {
            if (uiModel != null) {
                VerticalViewHolder holder = findHolder(uiModel.index);
                if (holder != null) {
                    holder.setProgress(position);
                }
            }
        }

        @Override
        public void onError2(int errCode, String msg) {
            // Any exception while reading the stored account fields or sending is logged and
            // swallowed, so the toast and spinner teardown below still run.
            try {
                UILog.builder("ad_paly_video_error")
                        .put("user_id", UserSp.getInstance().getAccountId())
                        .put("advertiser_name", UserSp.getInstance().getAdName())
                        .put("agent_name", UserSp.getInstance().getAdDisplayName())
                        .put("email_name", UserSp.getInstance().getAdEmail())
                        .put("phone_number", UserSp.getInstance().getAdPhoneNumber())
                        .put("os_version", Build.VERSION.RELEASE)
                        .put("device_type", "Android")
                        .put("error_msg", msg)
                        .put("err_code", errCode)
                        .put("video_url", currentFeedItem == null ? "" : currentFeedItem.mVideoUrl)
                        .put("video_id", currentFeedItem == null ? "" : currentFeedItem.videoId)
                        .report().send();
            } catch (Exception e) {
                Log.e("InspirationFragment", String.valueOf(e.getMessage()));
            }

            SystemUtils.showToast(BaseConfig.getApplication().getString(R.string.play_failed));

            if (dyLoadingView != null && videoLoadingLayout != null) {
                dyLoadingView.stopAnimation();
                videoLoadingLayout.setVisibility(View.GONE);
            }
        }
    };

    private InsspirationPageContract.Presenter presenter;

    private ShareTypeClickProxy shareProxy;

    private ShareDialogContract.View shareView;

    private ShareDialogContract.Presenter sharePresenter;


    /**
     * No arguments are set; all state comes from the presenter once the activity is created.
     */
    public static InspirationFragment newInstance() {
        return new InspirationFragment();
    }


    private ILoadMoreListener loadMoreListener = new ILoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Triggered by the LoadMoreFrameLayout footer; it asks for the page after postPage,
            // e.g. postPage 3 requests 4, which showFeed appends because 4 exceeds page.
            if (!isFragmentAlive()) {
                return;
            }
            if (presenter == null || uiModel == null) {
                // Without presenter or model, the footer shows no-more instead of leaving a
                // spinner running.
                showNoMore();
                return;
            }
            if (uiModel.hasMore) {
                presenter.loadPage(uiModel.postPage + 1);
                startLoadMore();
            } else {
                showNoMore();
            }
        }
    };

    /**
     * Distinct pager positions viewed since the last report; onPause and hide send the count and
     * clear it.
     */
    private HashSet<Integer> viewedPositions = new HashSet<>();

    /**
     * Start of time on the current page in milliseconds, or -1 when no timing is active, which
     * makes reportDuration skip.
     */
    private long pageStartTime = -1L;

    /**
     * Start of the current play-time measurement; playVideo, completion and reportPlayTime reset
     * it.
     */
    private long playStartTime = -1L;

    /**
     * Holds the ButterKnife binding released in onDestroyView; the many null checks on views cover
     * callbacks that arrive after that.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are only bound here; the listeners and adapter are wired in onActivityCreated.
        View rootView = inflater.inflate(R.layout.fragment_first_page, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run before the presenter is created, because showModel leads to showFeed,
        // which needs pagerAdapter and mViewPager.
        initViews();
        YPNetStateReceiver.addObserver(this);
        presenter = new InspirationPresenter(this);
        presenter.loadInitialModel();

        //分享
        shareView = new ShareViewProxy((BaseActivity) getActivity());
        sharePresenter = new ShareDialogPresenter(shareView);
    }


    private void initViews() {
        mViewPager.addOnPageChangeListener(pageChangeListener);
        // The footer is bound to both the pager and the refresh layout so that it can detect the
        // end of the list.
        loadMoreFrameLayout.bindViews(mViewPager, swipeRefreshLayout);
        loadMoreFrameLayout.setLoadMoreListener(loadMoreListener);
        pagerAdapter = new VerticalViewPagerAdapter(getContext());
        pagerAdapter.setOnInspirationOperateListener(operateListener);
        // The fragment listens to every page's texture so it can start playback once the current
        // page's surface exists.
        pagerAdapter.setSurfaceTextureListener(this);
        mViewPager.setAdapter(pagerAdapter);

        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);

        int screenWidth = ScreenUtils.getScreenWidth(BaseConfig.getApplication());
        int screenHeight = ScreenUtils.getScreenHeight(BaseConfig.getApplication());
        // A 1080x2340 screen gives 0.46, below 0.5625, so 70dp of bottom padding is applied; a
        // 1080x1920 screen gives exactly 0.5625 and no padding.
        float ratio = screenWidth * 1f / screenHeight;
        if (ratio < 0.5625) {
            swipeRefreshLayout.setPadding(0, 0, 0, DimenUtils.dpToPx(70));
        } else {
            swipeRefreshLayout.setPadding(0, 0, 0, 0);
        }
        // The hide callbacks fade the volume bar out, or restore full alpha when hiding is
        // cancelled.
        mAudioControlView.setOnAudioControlViewHideListener(new AudioControlView.OnAudioControlViewHideListener() {
            @Override
            public void onStartHide() {
                hideVolumeBar();
            }

            @Override
            public void onCancelHide() {
                resetVolumeBarAlpha();
            }
        });

        inspirationReminderlayout.hide();
        inspirationReminderlayout.setOnNetRetryListener(new ReminderLayout.OnNetRetryListener() {
            @Override
            public void onRetry() {
                // Retry reloads the current page only when the network is up; the state overlay is
                // shown again until showFeed or showError replaces it.
                if (!isFragmentAlive()) {
                    return;
                }
                if (YPNetworkUtils.isNetworkAvailable(BaseConfig.getApplication())) {
                    if (presenter != null && uiModel != null) {
                        presenter.loadPage(uiModel.page);
                    }
                    if (inspirationReminderlayout != null) {
                        inspirationReminderlayout.hide();
                    }
                    if (inspirationStateLayout != null) {
                        inspirationStateLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    SystemUtils.showToast(BaseConfig.getApplication().getString(R.string.net_is_error));
                }
            }
        });

        // swallow clicks on the state overlay
        inspirationStateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The overlay stays visible over the empty pager until the first showFeed hides it.
        inspirationStateLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Puts the footer into its load-failed state; showError uses it when a request fails while the
     * window spans several pages.
     */
    private void hideLoading() {
        if (loadMoreFrameLayout != null) {
            loadMoreFrameLayout.showLoadFailed();
        }
    }

    private void showNoMore() {
        if (loadMoreFrameLayout != null) {
            loadMoreFrameLayout.showNoMore();
        }
    }

    private void resetLoadMore() {
        if (loadMoreFrameLayout != null) {
            loadMoreFrameLayout.resetState();
        }
    }

    private void startLoadMore() {
        if (loadMoreFrameLayout != null) {
            loadMoreFrameLayout.showLoading();
        }
    }

    /**
     * Returns null for a null or empty list and for any position below 0 or at or past the end, so
     * callers may pass neighbours freely.
     */
    private FeedItem getFeedItem(int position) {
        if ((feedItems != null) && !feedItems.isEmpty() && position >= 0 && position < feedItems.size()) {
            return feedItems.get(position);
        }
        return null;
    }

    /**
     * Only windows past page 1 go back: with page 3 it requests page 2 once, and further calls do
     * nothing while requestedPrevPage is still 2.
     */
    private void loadPreviousPage() {
        if (presenter != null && uiModel != null && uiModel.page > 1 && uiModel.page - 1 != requestedPrevPage) {
            requestedPrevPage = uiModel.page - 1;
            presenter.loadPage(requestedPrevPage);
        }
    }

    /**
     * Only preloads the item; it does not change what is playing.
     */
    private void playItemAt(int position) {
        FeedItem feedItem = getFeedItem(position);
        if (feedItem != null) {
            YPPlayManager.getInstance().preload(feedItem);
        }
    }

    private void playVideo(VerticalViewHolder holder, FeedItem feedItem) {

        // Null arguments leave player and state untouched.
        if (feedItem == null || holder == null) {
            return;
        }

        // The outgoing item's play time is reported only if the player has progressed, so skipping
        // past an item that never started sends nothing.
        if (currentFeedItem != null && YPPlayManager.getInstance().getPlaybackTime() > 0) {
            UILog.builder("video_play_time_info").
                    put("video_id", currentFeedItem.videoId)
                    .put("play_time", (System.currentTimeMillis() - playStartTime) / 1000)
                    .put("seek_time", YPPlayManager.getInstance().getPlaybackTime() / 1000)
                    .put("video_time", (long) currentFeedItem.mDuration)
                    .report().send();
        }

        playStartTime = System.currentTimeMillis();
        // Re-armed so onCompletion2 skips the duplicate "video_play" for the first completion;
        // this method logs that event itself below.
        firstPlayPending = true;

        autoPlayEnabled = true;
        currentFeedItem = feedItem;
        YPPlayManager.getInstance().playFeedItem(holder.getSurface(), feedItem);
        // A surface can become ready while the fragment is paused or hidden; playback then starts
        // and is paused at once so the item is loaded but silent.
        if (!isResumed() || isHidden()) {
            YPPlayManager.getInstance().pause();
        }
        // The cover stays until onRenderStart2 reports the first frame.
        holder.showCover();
        holder.setPlaying(true);

        UILog.builder("video_play").put("video_id", feedItem.videoId).report().send();
    }

    private void pauseVideo(boolean hide) {

        // The flag check keeps repeated pauses from calling the player again.
        if (autoPlayEnabled) {
            autoPlayEnabled = false;
            YPPlayManager.getInstance().pause();
        }

        // With hide set, page time is flushed and pageStartTime set to -1 so a later
        // reportDuration skips it until resumePlayback restarts the timer.
        if (hide && YPPlayManager.getInstance().getPlaybackTime() > 0) {
            reportDuration();
            pageStartTime = -1L;
            reportPlayTime();
        }
    }


    /**
     * Restarts the page timer that pauseVideo(true) invalidated.
     */
    private void resumePlayback() {
        playCurrentVideo();
        pageStartTime = System.currentTimeMillis();
    }

    /**
     * The flag is set on the host window, so it applies while this fragment is resumed and is
     * cleared on pause or hide.
     */
    private void keepScreenOn(boolean keepOn) {
        if (getHostActivity() != null) {
            Window window = getHostActivity().getWindow();
            if (window != null) {
                if (keepOn) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Recorded first so that onResume and network callbacks see the new state.
        pageHidden = hidden;
        if (hidden) {
            pauseVideo(true);
            reportWatchedVideos();
            keepScreenOn(false);
            // Detaching the listener stops player callbacks from updating this fragment's holders
            // while it is hidden.
            YPPlayManager.getInstance().setPlayStateListener(null);
            if (presenter != null && uiModel != null) {
                presenter.saveModel(uiModel);
            }
        } else {
            UILog.builder("ad_inspiration_page_show").report().send();
            YPPlayManager.getInstance().setPlayStateListener(playStateListener);
            if (!YPNetworkUtils.isNetworkAvailable(BaseConfig.getApplication())) {
                SystemUtils.showToast(BaseConfig.getApplication().getString(R.string.net_is_error));
            } else if (feedItems == null || feedItems.isEmpty()) {
                if (presenter != null && uiModel != null) {
                    presenter.loadPage(uiModel.page);
                }
            } else {
                resumePlayback();
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, int width, int height) {
        // Neighbouring pages also report their textures; only the texture of the holder at
        // uiModel.index starts playback, so preloaded pages stay silent.
        if (uiModel == null) {
            return;
        }

        final VerticalViewHolder verticalViewHolder = findHolder(uiModel.index);
        if (verticalViewHolder == null || verticalViewHolder.getSurfaceTexture() != surfaceTexture) {
            return;
        }

        if (feedItems == null || uiModel.index < 0 || uiModel.index >= feedItems.size()) {
            return;
        }

        FeedItem feedItem = feedItems.get(uiModel.index);
        playVideo(verticalViewHolder, feedItem);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells the TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }


    private void playCurrentVideo() {
        if (!isFragmentAlive()) {
            return;
        }
        // Set before the model check, so autoPlayEnabled is true even when nothing can be played
        // yet.
        autoPlayEnabled = true;

        if (uiModel == null) {
            return;
        }
        final VerticalViewHolder holder = findHolder(uiModel.index);
        if (holder != null) {
            FeedItem feedItem = holder.getFeedItem();
            if (feedItem != null) {
                // The item's stored URL is Base64-decoded to compare with the player's current
                // URL; a match reattaches the surface and continues, otherwise the item is loaded
                // from scratch.
                byte[] decodeByte = Base64.decode(holder.getFeedItem().mVideoUrl, Base64.DEFAULT);
                String videoUrl = new String(decodeByte);
                if (!TextUtils.isEmpty(videoUrl)) {
                    if (videoUrl.equals(YPPlayManager.getInstance().getCurrentUrl())) {
                        YPPlayManager.getInstance().setSurface(holder.getSurface());
                        YPPlayManager.getInstance().play();
                    } else {
                        YPPlayManager.getInstance().playFeedItem(holder.getSurface(), feedItem);
                    }
                }
            }
            holder.releaseSurface();
            // As in playVideo, playback begun while paused or hidden is paused straight away.
            if (!isResumed() || isHidden()) {
                YPPlayManager.getInstance().pause();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing true flushes the page-duration and play-time reports before the listener is
        // detached.
        pauseVideo(true);
        if (dyLoadingView != null) {
            dyLoadingView.stopAnimation();
        }
        YPPlayManager.getInstance().setPlayStateListener(null);
        reportWatchedVideos();
        keepScreenOn(false);
        // The model is saved so that loadInitialModel can restore page and index later.
        if (presenter != null && uiModel != null) {
            presenter.saveModel(uiModel);
        }
    }

    /**
     * play_time is whole seconds since playStartTime: started 30500 ms ago gives 30; the timer
     * restarts even when no item is current.
     */
    private void reportPlayTime() {
        if (currentFeedItem != null) {
            UILog.builder("video_play_time_info").
                    put("video_id", currentFeedItem.videoId)
                    .put("play_time", (System.currentTimeMillis() - playStartTime) / 1000)
                    .put("seek_time", YPPlayManager.getInstance().getPlaybackTime() / 1000)
                    .put("video_time", (long) currentFeedItem.mDuration)
                    .report().send();
        }
        playStartTime = System.currentTimeMillis();
    }


    private void reportWatchedVideos() {
        // Sends the count of distinct viewed positions, then clears the set so the next pause
        // starts at zero; nothing is sent for an empty set.
        if (getViewedCount() > 0) {
            UILog.builder("ad_feed_watch_video_num")
                    .put("videoNum", getViewedCount())
                    .report().send();
            clearViewedPositions();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        UILog.builder("ad_inspiration_page_show").report().send();
        // The listener is attached before any resume so that render and progress callbacks reach
        // the holders.
        YPPlayManager.getInstance().setPlayStateListener(playStateListener);
        if (!pageHidden) {
            if (!YPNetworkUtils.isNetworkAvailable(BaseConfig.getApplication())) {
                SystemUtils.showToast(BaseConfig.getApplication().getString(R.string.net_is_error));
                // With no network the method returns early, skipping keepScreenOn(true) as well as
                // playback.
                return;
            }
            resumePlayback();
        }
        keepScreenOn(true);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife clears the bound views here, so later callbacks see null views and return
        // through their guards.
        unbinder.unbind();
    }


    @Override
    public void showFeed(int postPage, InspirationFeedResponse response) {
        // The window is merged by comparing postPage with uiModel.page; an empty or null response
        // changes no items but still hides the overlay and stops the refresh spinner.
        if (!isFragmentAlive()) {
            return;
        }
        if (response != null) {
            if (response.feedItemList != null && !response.feedItemList.isEmpty()) {
                if (feedItems == null) {
                    feedItems = new ArrayList<>();
                }
                if (uiModel != null) {
                    if (postPage == uiModel.page) {
                        // Replace: with page 4, prePage 3 and index 25, the new index is 25 - (4 -
                        // 3) * 20 = 5, the same item relative to page 4 alone.
                        uiModel.index = uiModel.index - (uiModel.page - uiModel.prePage) * 20;
                        uiModel.prePage = uiModel.page;
                        uiModel.postPage = uiModel.page;
                        requestedPrevPage = -1;
                        feedItems.clear();
                        feedItems.addAll(response.feedItemList);
                    } else if (postPage > uiModel.page) {
                        // Append: with 40 items loaded, index becomes 40, so the pager jumps to
                        // the first new item.
                        uiModel.index = feedItems.size();
                        uiModel.postPage = postPage;
                        uiModel.hasMore = response.hasMore;
                        feedItems.addAll(response.feedItemList);
                        if (loadMoreFrameLayout != null) {
                            if (uiModel.hasMore) {
                                loadMoreFrameLayout.resetState();
                            } else {
                                loadMoreFrameLayout.showNoMore();
                            }
                        }
                        inspirationStateLayout.setVisibility(View.GONE);
                    } else {
                        // Prepend: a 20-item page gives index 19, its last item, which sits just
                        // above the previously first item.
                        uiModel.index = response.feedItemList.size() - 1;
                        uiModel.prePage = postPage;
                        feedItems.addAll(0, response.feedItemList);
                        inspirationStateLayout.setVisibility(View.GONE);
                    }
                    if (pagerAdapter != null) {
                        // The adapter receives the fragment's own list, so both refer to the same
                        // items and findHolder's reference comparison works.
                        pagerAdapter.setItems(feedItems, false);
                    }
                    if (mViewPager != null) {
                        // Moving the pager to uiModel.index triggers onPageSelected when the
                        // position changes, which starts playback there.
                        mViewPager.setCurrentItem(uiModel.index);
                    }
                }
            }
        }

        inspirationStateLayout.setVisibility(View.GONE);
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showModel(InspirationUIModel model) {
        if (!isFragmentAlive()) {
            return;
        }
        // A null model leaves uiModel unset, so nothing loads and most callbacks return early.
        if (model != null) {
            uiModel = model;
            if (presenter != null) {
                presenter.loadPage(uiModel.page);
            }
        }
    }

    @Override
    public void showError(String errorMsg) {
        if (!isFragmentAlive()) {
            return;
        }
        // Cleared so the same earlier page can be requested again after a failure.
        requestedPrevPage = -1;
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // A footer failure is shown only when the window spans several pages and the cursor is on
        // the last one: prePage 1, postPage 2, page 2 takes this branch, while a single-page
        // window shows the full error overlay.
        if (uiModel != null && uiModel.postPage != uiModel.prePage && uiModel.page == uiModel.postPage) {
            hideLoading();
        } else {
            inspirationReminderlayout.showError(BaseConfig.getApplication().getString(R.string.creative_errtor));
            inspirationStateLayout.setVisibility(View.VISIBLE);
        }
        SystemUtils.showToast(errorMsg);
    }

    private void clearViewedPositions() {
        viewedPositions.clear();
    }

    private int getViewedCount() {
        return viewedPositions.size();
    }

    /**
     * Reports seconds on the page, capped at 60: 45 s sends 45, 3 minutes sends 60, 25 minutes
     * sends nothing.
     */
    private void reportDuration() {
        final long cur_time = System.currentTimeMillis();

        // 大于20分钟或无效数据LOG不上报
        if (cur_time - pageStartTime > 20 * 60 * 1000 || pageStartTime == -1) {
            return;
        }

        int duration = (int) ((cur_time - pageStartTime) / 1000);
        if (duration > 60) {
            duration = 60;
        }
        UILog.builder("ad_feed_video_duration")
                .put("duration", duration)
                .report().send();
    }

    @Override
    public void onNetStateChanged(boolean net) {
        if (!isFragmentAlive()) {
            return;
        }
        // When the network returns, an empty feed reloads the current page and a filled one
        // resumes the current item, but only while resumed and not hidden.
        if (net) {
            if (isResumed() && !pageHidden) {
                if (feedItems == null || feedItems.isEmpty()) {
                    if (presenter != null && uiModel != null) {
                        presenter.loadPage(uiModel.page);
                    }
                } else {
                    playCurrentVideo();
                }
            }
        } else {
            SystemUtils.showToast(BaseConfig.getApplication().getString(R.string.net_is_error));
        }
    }

    @OnClick(R.id.inspiration_search_normal)
    public void onClick(View view) {
        // The search screen opens with articles disabled; the click event is sent even for another
        // view id.
        if (view.getId() == R.id.inspiration_search_normal) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("enableArticle", false);
            UserRouterUtils.navigate("/app/view/activity/CreativeSearchActivity", bundle);
        }
        UILog.builder("ad_inspiration_search_click").report().send();
    }

    /**
     * Matches pager children to the item by reference, so a holder is found only while its page
     * view is attached; out-of-range positions return null.
     */
    @Nullable
    protected VerticalViewHolder findHolder(int position) {
        if (mViewPager == null || feedItems == null || position < 0 || position >= feedItems.size()) {
            return null;
        }
        final int size = mViewPager.getChildCount();
        for (int j = 0; j < size; j++) {
            View child = mViewPager.getChildAt(j);
            // Every pager child is expected to carry its VerticalViewHolder as tag; the cast fails
            // otherwise.
            VerticalViewHolder holder = (VerticalViewHolder) child.getTag();
            if (holder.getFeedItem() == feedItems.get(position)) {
                return holder;
            }
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed, returning true, and only animate the on-screen bar; any other
        // key returns false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                flashVolumeBar();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                showVolumeBar();
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Each call builds a new set that plays the show animation and, once it ends, calls
     * volumeDown(false) on the control.
     */
    private void showVolumeBar() {
        volumeDownAnimator = new AnimatorSet();
        volumeDownAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAudioControlView != null) {
                    mAudioControlView.volumeDown(false);
                }
            }
        });
        volumeDownAnimator.play(mAudioControlView.getShowVolumeAnim());
        volumeDownAnimator.start();
    }

    /**
     * Like showVolumeBar, but calls volumeUp(false) when the show animation ends.
     */
    private void flashVolumeBar() {
        volumeUpAnimator = new AnimatorSet();
        volumeUpAnimator.play(mAudioControlView.getShowVolumeAnim());
        volumeUpAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAudioControlView != null) {
                    mAudioControlView.volumeUp(false);
                }
            }
        });
        volumeUpAnimator.start();
    }

    /**
     * Started from the control's hide callback; the fade itself comes from the control.
     */
    private void hideVolumeBar() {
        Animator hideVolumeAnimator = mAudioControlView.getHideVolumeAnim();
        hideVolumeAnimator.start();
    }

    /**
     * Undoes a partial fade when the control cancels hiding.
     */
    private void resetVolumeBarAlpha() {
        mAudioControlView.setAlpha(1f);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are removed before cancel because cancelling an AnimatorSet also fires
        // onAnimationEnd, which would otherwise change the volume during teardown.
        if (volumeDownAnimator != null) {
            volumeDownAnimator.removeAllListeners();
            volumeDownAnimator.cancel();
        }
        if (volumeUpAnimator != null) {
            volumeUpAnimator.removeAllListeners();
            volumeUpAnimator.cancel();
        }
        if (mAudioControlView != null) {
            mAudioControlView.release();
        }
        // Detaches the listener as a final step even if onPause already did, so the singleton
        // holds no callback into this fragment.
        YPPlayManager.getInstance().setPlayStateListener(null);
    }
}
