/*
 * Hosts a full-screen, vertically paged video feed: a VerticalViewPager backed by
 * VideoPlayPageadpter shows one FeedItem per page, and the shared YPPlayManager singleton plays
 * the selected page. Page selection flows through pageChangeListener, which stops the old video,
 * binds the current holder if needed, plays on its surface and preloads the neighbour in the
 * scroll direction. Player events come back through playStateListener to the current holder and
 * the loading overlay, while holder events (surface ready, seek, play button) drive the player
 * through videoPlayStateListener. currentPosition is the shared state every holder lookup depends
 * on, and subclasses supply the page source plus optional load-more, share, advertiser and
 * page-selected hooks.
 */
package com.bytedance.ad.videotool.base.activity.play;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.adapter.VideoPlayPageadpter;
import com.bytedance.ad.videotool.base.adapter.VideoPlayViewHolder;
import com.bytedance.ad.videotool.base.feed.listener.ILoadMoreListener;
import com.bytedance.ad.videotool.base.feed.widget.LoadMoreFrameLayout;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.base.net.YPNetStateReceiver;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.ui.AudioControlView;
import com.bytedance.ad.videotool.base.ui.VerticalViewPager;
import com.bytedance.ad.videotool.base.video.YPPlayManager;
import com.bytedance.ad.videotool.base.widget.DYLoadingView;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPNetworkUtils;

import java.util.List;

/**
 * The activity is added as a network observer in onCreate and removed in onDestroy, so
 * onNetStateChanged is wired up between those two calls.
 */
public abstract class VideoPlayBaseActivity extends BaseActivity implements YPNetStateReceiver.OnNetChagneObsever {

    @BindView(R.id.activity_video_play_header_layout)
    FrameLayout activityVideoPlayHeaderLayout;
    @BindView(R.id.activity_video_play_bind_advertiser)
    TextView activityVideoPlayBindAdvertiser;
    @BindView(R.id.activity_video_play_loadmore_layout)
    LoadMoreFrameLayout loadMoreFrameLayout;
    @BindView(R.id.activity_video_play_verticalviewpager)
    VerticalViewPager verticalViewPager;
    @BindView(R.id.video_loading)
    DYLoadingView dyLoadingView;

    @BindView(R.id.activity_video_play_audio_view)
    AudioControlView mAudioControlView;
    @BindView(R.id.video_loading_layout)
    LinearLayout videoLoadingLayout;

    /**
     * Set in onPause from the player's state and read in onResume, so only a video that was
     * playing when the activity went to the background resumes on return.
     */
    private boolean wasPlayingBeforePause = false;
    /**
     * True when the newly selected index is not below the previous one; it decides which neighbour
     * onPageSelected preloads.
     */
    private boolean isScrollingForward = true;
    /**
     * Index of the selected page, -1 until the first selection; getCurrentViewHolder reads it, so
     * it must be updated before the current holder is looked up.
     */
    private int currentPosition = -1;
    private VideoPlayPageadpter adapter;
    /**
     * Kept so onDestroy can cancel them; each volume key press replaces the field with a new set.
     */
    private AnimatorSet volumeUpAnimSet;
    private AnimatorSet volumeDownAnimSet;

    /**
     * Forwards the load-more gesture from LoadMoreFrameLayout to the overridable loadMore hook.
     */
    private ILoadMoreListener loadMoreListener = new ILoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadMore();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        ButterKnife.bind(this);
        // The player listener is set before any page is bound, so load, render and error events
        // from the first video reach the overlay and the holder; the starting volume is taken from
        // the on-screen control.
        YPPlayManager.getInstance().setPlayStateListener(playStateListener);
        YPPlayManager.getInstance().setVolume(mAudioControlView.getCurrentVolume());
        adapter = new VideoPlayPageadpter(this);
        adapter.setPlayStateListener(videoPlayStateListener);
        adapter.setSourceTag(getPageSource());
        // Whether holders start playing when bound comes from isAutoPlayEnabled, which is false
        // unless a subclass overrides it.
        adapter.setPlaying(isAutoPlayEnabled());
        verticalViewPager.addOnPageChangeListener(pageChangeListener);
        verticalViewPager.setAdapter(adapter);
        loadMoreFrameLayout.setup(verticalViewPager, null);
        loadMoreFrameLayout.setLoadMoreListener(loadMoreListener);
        mAudioControlView.setOnAudioControlViewHideListener(audioControlViewHideListener);
        // The spinner stays up until the player reports load state 1, the first rendered frame or
        // an error.
        dyLoadingView.show();
        YPNetStateReceiver.addObserver(this);
    }

    /**
     * Routes the three bound views; share and advertiser actions pass the FeedItem at the pager's
     * current item to the subclass hooks.
     */
    @OnClick(value = {R.id.activity_video_play_header_back, R.id.activity_video_play_top_shareIV, R.id.activity_video_play_bind_advertiser})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.activity_video_play_header_back) {
            finish();
        } else if (id == R.id.activity_video_play_top_shareIV) { // 分享
            if (adapter != null && verticalViewPager != null) {
                final FeedItem item = adapter.getItem(verticalViewPager.getCurrentItem());
                onShareClick(item);
            }
        } else if (id == R.id.activity_video_play_bind_advertiser) {
            final FeedItem item = adapter.getItem(verticalViewPager.getCurrentItem());
            onChooseAdvertiser(item);
        }
    }

    /**
     * Starts playback of the item on the given surface; a null item is ignored.
     */
    private void playVideoOnSurface(Surface surface, FeedItem item) {
        if (item == null) {
            return;
        }
        YPPlayManager.getInstance().playFeedItem(surface, item);
    }

    /**
     * Only asks the player to preload the item, without starting playback; used for the
     * neighbouring page.
     */
    private void playVideo(FeedItem item) {
        if (item == null) {
            return;
        }
        YPPlayManager.getInstance().preload(item);
    }

    /**
     * Replaces the adapter's items and redraws every page; ignored while the adapter has not been
     * created.
     */
    public void setFeedItems(List<FeedItem> feedItems) {
        if (adapter != null) {
            adapter.setItems(feedItems);
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stays -1 until a page has been selected.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * The load-more helpers below all forward to LoadMoreFrameLayout and do nothing while its
     * field is null.
     */
    public void startLoadMore() {
        if (loadMoreFrameLayout != null) {
            loadMoreFrameLayout.startLoading();
        }
    }

    public void finishLoadMore() {
        if (loadMoreFrameLayout != null) {
            loadMoreFrameLayout.finishLoading();
        }
    }

    public void showNoMore() {
        if (loadMoreFrameLayout != null) {
            loadMoreFrameLayout.showNoMore();
        }
    }

    public void resetLoadMore() {
        if (loadMoreFrameLayout != null) {
            loadMoreFrameLayout.reset();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the keep-screen-on flag lets the screen time out while the activity is in the
        // background; onResume sets it again.
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Recorded before pausing, because after pause() isPlaying() would no longer show the
        // earlier state.
        wasPlayingBeforePause = YPPlayManager.getInstance().isPlaying();
        YPPlayManager.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Only warns; playback is resumed whether or not the network is available.
        if (!YPNetworkUtils.isNetworkAvailable(this)) {
            SystemUtils.showToast(BaseConfig.getApplication().getString(com.bytedance.ad.videotool.base.R.string.net_is_error));
        }
        if (wasPlayingBeforePause) {
            YPPlayManager.getInstance().play();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed before cancel because cancelling an AnimatorSet calls
        // onAnimationEnd, which would otherwise change the volume while the activity is being
        // destroyed.
        if (volumeDownAnimSet != null) {
            volumeDownAnimSet.removeAllListeners();
            volumeDownAnimSet.cancel();
        }
        if (volumeUpAnimSet != null) {
            volumeUpAnimSet.removeAllListeners();
            volumeUpAnimSet.cancel();
        }
        if (mAudioControlView != null) {
            mAudioControlView.release();
        }
        // The listener is cleared before release so later player callbacks are not delivered to
        // this activity through it.
        YPPlayManager.getInstance().setPlayStateListener(null);
        YPPlayManager.getInstance().release();
        YPNetStateReceiver.removeObserver(this);
    }

    /**
     * Looks the holder up by currentPosition, not by any index a caller has in hand; returns null
     * when there is no adapter.
     */
    private VideoPlayViewHolder getCurrentViewHolder() {
        if (adapter != null) {
            return adapter.getHolder(getCurrentPosition());
        }
        return null;
    }

    /**
     * Moves the pager only to an in-range position. Example: with 5 items, selectPage(7) leaves
     * the pager where it is, while selectPage(3) from page 0 moves it and the pager then fires
     * onPageSelected(3).
     */
    public void selectPage(int position) {
        // Computed before setCurrentItem changes the current item; a missing pager also counts as
        // already being on the page.
        final boolean alreadyOnPage = verticalViewPager == null || verticalViewPager.getCurrentItem() == position;
        if (verticalViewPager != null && adapter != null && position >= 0 && position < adapter.getCount()) {
            verticalViewPager.setCurrentItem(position);
        }
        // The pager does not fire onPageSelected when told to go to the page it is already on (0
        // at start), so page 0 is bound and selected by hand only in that case.
        if (position == 0 && alreadyOnPage) {
            currentPosition = 0;
            bindPage(0);
        }
    }

    /**
     * Binds the holder found for currentPosition to the item at position, then replays the
     * selection for position. Callers must set currentPosition to position first, as selectPage
     * does, or the item lands in another page's holder. Nothing happens when the adapter has no
     * item at position.
     */
    public void bindPage(int position) {
        final VideoPlayViewHolder holder = getCurrentViewHolder();
        if (holder == null || adapter == null) {
            return;
        }
        if (adapter.getItem(position) != null) {
            holder.bind(adapter.getItem(position), isAutoPlayEnabled());
            if (pageChangeListener != null) {
                // onPageSelected binds an empty holder itself, so it does not call back here.
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(final int position) {
            // Stops the previous page's video first so it does not keep playing under the new
            // page.
            YPPlayManager.getInstance().stop();
            // Direction is worked out before currentPosition is overwritten. Example: page 2 to 3
            // is forward, 3 to 2 is backward, and the first selection from -1 to 0 counts as
            // forward.
            isScrollingForward = position >= currentPosition;
            currentPosition = position;
            final VideoPlayViewHolder holder = getCurrentViewHolder();
            if (holder != null) {
                FeedItem item = holder.getFeedItem();
                if (item == null && adapter != null) {
                    // An empty holder is bound here, not through bindPage, which would call back.
                    item = adapter.getItem(position);
                    if (item != null) {
                        holder.bind(item, isAutoPlayEnabled());
                    }
                }
                // Controls are refreshed even when no item could be found for the page.
                holder.refreshControls();
                if (item != null) {
                    // Plays on the holder's own surface; onSurfaceAvailable also starts playback
                    // when the current holder's surface appears later.
                    playVideoOnSurface(holder.getSurface(), item);
                }
            }
            if (adapter != null) {
                // Preloads one page ahead in the scroll direction. Example: moving forward onto
                // page 3 preloads item 4, moving back onto page 3 preloads item 2; nothing is
                // preloaded when getItem gives null for that index.
                final FeedItem item = adapter.getItem(isScrollingForward ? currentPosition + 1 : currentPosition - 1);
                if (item != null) {
                    playVideo(item);
                }
            }
            // The subclass hook runs last, after playback and preloading have been started.
            onPageScrolled2(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Whether the player was playing when a seek drag began; written at drag start and read at
     * drag end.
     */
    private boolean wasPlaying = true;
    private VideoPlayViewHolder.VideoPlayStateListener videoPlayStateListener = new VideoPlayViewHolder.VideoPlayStateListener() {
        @Override
        public void onSurfaceAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            final VideoPlayViewHolder holder = getCurrentViewHolder();
            if (holder == null || holder.getFeedItem() == null) {
                return;
            }
            // Neighbouring pages also create surfaces; only a texture belonging to the current
            // holder starts playback, and events from the others are ignored.
            if (holder.getSurfaceTexture() == surfaceTexture) { // 当前的holder
                holder.updatePlayState(true);
                playVideoOnSurface(holder.getSurface(), holder.getFeedItem());
            }
        }

        @Override
        public void onSeekTo(long position) {
            YPPlayManager.getInstance().seekTo(position);
            UILog.builder("ad_video_drag_button")
                    .put("page_source", getPageSource())
                    .build().report();
        }

        @Override
        public void onSeekTracking(boolean start) {
            // Pausing for the drag and resuming only if it was playing before keeps a paused video
            // paused after seeking. Example: dragging a playing video pauses it and releasing
            // resumes it; dragging a paused one leaves it paused.
            if (start) {
                wasPlaying = YPPlayManager.getInstance().isPlaying();
                if (wasPlaying) {
                    YPPlayManager.getInstance().pause();
                }
            } else {
                if (wasPlaying) {
                    YPPlayManager.getInstance().play();
                }
            }
        }

        @Override
        public void onPlayClicked() {
            if (YPPlayManager.getInstance().isPlaying()) {
                YPPlayManager.getInstance().pause();
                UILog.builder("ad_video_play_button")
                        .put("action_type", "暂停")
                        .put("page_source", getPageSource())
                        .build().report();
            } else {
                YPPlayManager.getInstance().play();
                UILog.builder("ad_video_play_button")
                        .put("action_type", "播放")
                        .put("page_source", getPageSource())
                        .build().report();
            }
            final VideoPlayViewHolder holder = getCurrentViewHolder();
            if (holder != null) {
                // The button state is read back from the player after the toggle rather than taken
                // from the branch that ran.
                holder.updatePlayState(YPPlayManager.getInstance().isPlaying());
            }
        }
    };

    /**
     * Callbacks from the shared player; each one updates only the holder at currentPosition.
     */
    private YPPlayManager.PlayStateListener playStateListener = new YPPlayManager.PlayStateListener() {
        @Override
        public void onPlaybackStateChanged2(int playbackState) {
            final VideoPlayViewHolder holder = getCurrentViewHolder();
            if (holder != null) {
                // A playback state of 1 shows the holder as playing; every other value shows it as
                // not playing.
                holder.updatePlayState(playbackState == 1);
            }
        }

        @Override
        public void onLoadStateChanged2(int loadState) {
            if (videoLoadingLayout == null || dyLoadingView == null) {
                return;
            }
            // A load state of 1 hides the overlay; any other value shows it.
            if (loadState == 1) {
                dyLoadingView.hide();
                videoLoadingLayout.setVisibility(View.GONE);
            } else {
                dyLoadingView.show();
                videoLoadingLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onRenderStart2() {
            final VideoPlayViewHolder holder = getCurrentViewHolder();
            if (holder != null) {
                // The first rendered frame hides the cover and the loading overlay whatever the
                // last load state was.
                holder.hideCover();
            }
            if (videoLoadingLayout == null || dyLoadingView == null) {
                return;
            }
            dyLoadingView.hide();
            videoLoadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onCompletion2() {
        }

        @Override
        public void onError2(int errorCode, String errorMsg) {
            if (!isContentViewSet()) {
                return;
            }
            final VideoPlayViewHolder holder = getCurrentViewHolder();
            if (holder != null) {
                // Marks the holder as not playing and reports the failure with the account fields
                // from UserSp and the item's URL and id, using empty strings when the holder has
                // no item.
                holder.updatePlayState(false);
                final FeedItem feedItem = holder.getFeedItem();
                UILog.builder("ad_paly_video_error")
                        .put("user_id", UserSp.getInstance().getAccountId())
                        .put("advertiser_name", UserSp.getInstance().getAdName())
                        .put("agent_name", UserSp.getInstance().getAdDisplayName())
                        .put("email_name", UserSp.getInstance().getAdEmail())
                        .put("phone_number", UserSp.getInstance().getAdPhoneNumber())
                        .put("os_version", Build.VERSION.RELEASE)
                        .put("device_type", "Android")
                        .put("error_msg", errorMsg)
                        .put("err_code", errorCode)
                        .put("video_url", feedItem == null ? "" : feedItem.mVideoUrl)
                        .put("video_id", feedItem == null ? "" : feedItem.videoId)
                        .build().report();
            }
            // The toast and the hiding of the overlay happen even when there is no current holder.
            SystemUtils.showToast(BaseConfig.getApplication().getString(com.bytedance.ad.videotool.base.R.string.play_failed));
            if (dyLoadingView != null && videoLoadingLayout != null) {
                dyLoadingView.hide();
                videoLoadingLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onProgress(int progress) {
            // Progress goes only to the current holder.
            final VideoPlayViewHolder holder = getCurrentViewHolder();
            if (holder != null) {
                holder.updateProgress(progress);
            }
        }
    };

    /**
     * 页面选中后回调
     */
    public void onPageScrolled2(int position) {
    }

    /**
     * 选择advertirse
     */
    public void onChooseAdvertiser(FeedItem feedItem) {
    }

    /**
     * 分享
     */
    public void onShareClick(FeedItem feedItem) {
    }

    /**
     * 获取来源
     */
    public abstract String getPageSource();

    /**
     * 加载更多时回调
     */
    public void loadMore() {
    }

    /**
     * Default is false; overriding it changes how both the adapter and pages bound later start.
     */
    public boolean isAutoPlayEnabled() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed so the activity shows its own volume control and the default
        // key handling does not run; back finishes directly. Other keys return false without
        // calling super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP: {
                onVolumeUp();
                return true;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                onVolumeDown();
                return true;
            }
            case KeyEvent.KEYCODE_BACK: {
                finish();
                return true;
            }
            default: {
                break;
            }
        }
        return false;
    }

    /**
     * The volume drops once the show animation ends, so the change appears after the control is
     * visible.
     */
    private void onVolumeDown() {
        volumeDownAnimSet = new AnimatorSet();
        volumeDownAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAudioControlView != null) {
                    mAudioControlView.volumeDown(false);
                }
            }
        });
        volumeDownAnimSet.play(mAudioControlView.getShowVolumeAnim());
        volumeDownAnimSet.start();
    }

    /**
     * Same as onVolumeDown in the other direction; adding the animation before the listener here
     * does not change when the listener runs.
     */
    private void onVolumeUp() {
        volumeUpAnimSet = new AnimatorSet();
        volumeUpAnimSet.play(mAudioControlView.getShowVolumeAnim());
        volumeUpAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAudioControlView != null) {
                    mAudioControlView.volumeUp(false);
                }
            }
        });
        volumeUpAnimSet.start();
    }

    private AudioControlView.OnAudioControlViewHideListener audioControlViewHideListener = new AudioControlView.OnAudioControlViewHideListener() {

        // The hide animation starts when hiding begins. Alpha is reset to 1 when another volume
        // step cancels the hiding, so the bar shows fully again.
        @Override
        public void onStartHide() {
            playHideVolumeAnim();
        }

        @Override
        public void onCancelHide() {
            resetAudioAlpha();
        }
    };

    /**
     * Runs the hide animation provided by the control.
     */
    private void playHideVolumeAnim() {
        mAudioControlView.getHideVolumeAnim().start();
    }

    /**
     * Undoes a partly played hide animation.
     */
    private void resetAudioAlpha() {
        mAudioControlView.setAlpha(1.0f);
    }

    /**
     * Shows or hides the header and the advertiser button together.
     */
    public void setHeaderVisible(boolean isVisible) {
        if (activityVideoPlayHeaderLayout != null) {
            activityVideoPlayHeaderLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        if (activityVideoPlayBindAdvertiser != null) {
            activityVideoPlayBindAdvertiser.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only a loss of network is announced; regaining it shows nothing and does not resume
     * playback.
     */
    @Override
    public void onNetStateChanged(boolean isNetAvailable) {
        if (!isContentViewSet()) {
            return;
        }
        if (!isNetAvailable) {
            SystemUtils.showToast(BaseConfig.getApplication().getString(com.bytedance.ad.videotool.base.R.string.net_is_error));
        }
    }
}
