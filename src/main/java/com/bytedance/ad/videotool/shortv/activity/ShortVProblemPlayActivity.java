/*
 * Plays a vertically swiped feed of short videos grouped by problem point, loading one point's
 * videos at a time. onCreate asks the presenter for categories. onCategoryListLoaded keeps the
 * points of the routed category and requests the start point's videos, and onFeedListLoaded first
 * seeds the pager, then adds videos before or after as the user reaches either end. One shared
 * PlayerManager plays into the current page's surface, and its callbacks drive the loading bar,
 * the cover image and preloading of the neighbouring video. Play, pause and page changes feed a
 * per-page watch-duration report.
 */
package com.bytedance.ad.videotool.shortv.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.event.PlayerEvent;
import com.bytedance.ad.videotool.base.feed.VideoUrlModel;
import com.bytedance.ad.videotool.base.feed.widget.LineProgressBar;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.ui.AudioControlView;
import com.bytedance.ad.videotool.base.ui.VerticalViewPager;
import com.bytedance.ad.videotool.base.utils.ResUtils;
import com.bytedance.ad.videotool.base.video.MediaError;
import com.bytedance.ad.videotool.base.video.PlayerManager;
import com.bytedance.ad.videotool.base.video.abs.IAsyncPlayer;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.shortv.R;
import com.bytedance.ad.videotool.shortv.R2;
import com.bytedance.ad.videotool.shortv.adapter.ShortVProblemPlayAdapter;
import com.bytedance.ad.videotool.shortv.adapter.ShortVProblemPlayViewHolder;
import com.bytedance.ad.videotool.shortv.fragment.ShortVideoContract;
import com.bytedance.ad.videotool.shortv.fragment.ShortVideoPresenter;
import com.bytedance.ad.videotool.shortv.model.ProblemPointModel;
import com.bytedance.ad.videotool.shortv.model.ShortVideoCategoryModel;
import com.bytedance.ad.videotool.utils.ScreenUtils;
import com.bytedance.ad.videotool.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/shortv/view/activity/ShortVProblemPlayActivity")
public class ShortVProblemPlayActivity extends BaseActivity implements ShortVideoContract.View {
    /**
     * Filled from the launch extras by ARouter injection in onCreate. categoryId picks which
     * category's points are kept, problemId is the first point fetched (0 means the category's
     * first point), and videoId is the video the pager first shows.
     */
    @Autowired(name = "categoryID")
    public long categoryId;
    @Autowired(name = "problemId")
    public long problemId;
    @Autowired(name = "videoId")
    public String videoId;

    @BindView(com.bytedance.ad.videotool.R.id.activity_shortv_back)
    ImageView activityShortvBack;
    @BindView(com.bytedance.ad.videotool.R.id.activity_shortv_play)
    ImageView activityShortvPlay;
    @BindView(com.bytedance.ad.videotool.R.id.activity_shortv_play_viewpager)
    VerticalViewPager activityShortvPlayViewpager;
    @BindView(com.bytedance.ad.videotool.R.id.activity_shortv_audio_control_view)
    AudioControlView mAudioControlView;
    @BindView(R2.id.play_loading)
    LineProgressBar playLoading;

    private ShortVProblemPlayAdapter adapter;
    /**
     * Feed index of the selected page, updated in onPageSelected; dispatchTouchEvent compares it
     * with the ends of feedItems to detect edge swipes.
     */
    private int currentIndex;

    private ShortVideoContract.Presenter presenter;

    /**
     * False from each startPlayback until the player reports an event; until then onBuffering
     * leaves the loading bar as the prepare step set it.
     */
    private boolean playerPrepared;

    /**
     * Last buffering state reported by the player, read by onStop.
     */
    private boolean buffering;

    private AnimatorSet hideVolumeAnimSet;
    private AnimatorSet volumeDownAnimSet;
    private AnimatorSet volumeUpAnimSet;

    private float touchDownY;
    /**
     * Whether playback should run; pausePlayback clears it, resumePlayback sets it, and onPause
     * and the surface listener check it.
     */
    private boolean playing = true;
    private boolean initialLoad = true;
    /**
     * Direction of the last page change; preloadAdjacentVideo preloads the video after the current
     * one when true and the one before when false.
     */
    private boolean scrollingForward = true;
    /**
     * Guards against overlapping point loads; cleared in onFeedListLoaded and onLoadFailed.
     */
    private boolean loading = false;

    /**
     * Filled from the first feed result and handed to the adapter; feed indices from
     * resolveViewType are looked up here.
     */
    private List<FeedItem> feedItems = new ArrayList<>();
    /**
     * Points of the routed category in server order; neighbour lookups, record navigation and
     * bindProblemInfo all search it by point_id.
     */
    private List<ProblemPointModel> problemPoints = new ArrayList<>();

    /**
     * Outermost problem points loaded so far; -1 until the first load. onFeedListLoaded compares a
     * result's point with these to decide prepend or append.
     */
    private long firstPointId = -1;
    private long lastPointId = -1;

    /**
     * Registered with PlayerManager in onCreate and passed to each start call; the empty callbacks
     * are events this screen does not react to.
     */
    private IAsyncPlayer.OnUIPlayListener playListener = new IAsyncPlayer.OnUIPlayListener() {
        @Override
        public void onPlayStart(String model) {
        }

        @Override
        public void onPlayerEvent(PlayerEvent e) {
            // Any player event is taken as readiness: the loading bar stops and the video in the
            // scroll direction is preloaded.
            playerPrepared = true;
            if (playLoading != null) {
                playLoading.stopLoading();
            }
            preloadAdjacentVideo();
        }

        @Override
        public void onPrepare(String tag) {
            // The cover hides the surface while the video prepares; onRenderStart and onResume2
            // hide it again.
            ShortVProblemPlayViewHolder viewHolder = getCurrentViewHolder();
            if (viewHolder != null) {
                viewHolder.showCover();
            }
            if (playLoading != null) {
                playLoading.startLoading();
            }
        }

        @Override
        public void onRenderStart(String tag) {
            ShortVProblemPlayViewHolder viewHolder = getCurrentViewHolder();
            if (viewHolder != null) {
                viewHolder.hideCover();
            }
        }

        @Override
        public void onRetryError(MediaError error) {

        }

        @Override
        public void onPause2(String tag) {

        }

        @Override
        public void onResume2(String tag) {
            ShortVProblemPlayViewHolder viewHolder = getCurrentViewHolder();
            if (viewHolder != null) {
                viewHolder.hideCover();
            }
            if (playLoading != null) {
                playLoading.stopLoading();
            }
            preloadAdjacentVideo();
        }

        @Override
        public void onBuffering(boolean isBuffering) {
            // The state is stored even before preparation so onStop can read it, but the loading
            // bar only follows it once the player has reported ready.
            buffering = isBuffering;
            if (!playerPrepared) {
                return;
            }
            if (isBuffering) {
                playLoading.startLoading();
            } else {
                playLoading.stopLoading();
            }
        }

        @Override
        public void onCompletion(String tag) {

        }

        @Override
        public void onProgress(long position) {

        }

        @Override
        public void onError(MediaError error) {
            if (playLoading != null) {
                playLoading.stopLoading();
            }
            try {
                String errorMsg;
                // The message comes from the error's extra when it is text or an engine error,
                // otherwise from the generic play-failed string. The reported URL is the
                // still-encoded mVideoUrl of the current item, or empty when the index is out of
                // range.
                if (error.extra instanceof String) {
                    errorMsg = (String) error.extra;
                } else if (error.extra instanceof com.ss.ttvideoengine.utils.Error) {
                    errorMsg = "error_code:" + error.code + ((com.ss.ttvideoengine.utils.Error) error.extra).description;
                } else {
                    errorMsg = ResUtils.getString(R.string.play_failed);
                }
                int code = error != null ? error.code : -1;
                String url = "";
                FeedItem item = null;
                if (feedItems != null && !feedItems.isEmpty()
                        && getCurrentIndex() >= 0 && getCurrentIndex() < feedItems.size()) {
                    item = feedItems.get(getCurrentIndex());
                }
                if (item != null) {
                    url = item.mVideoUrl;
                }
                UILog.builder("ad_paly_video_error")
                        .put("user_id", UserSp.getInstance().getAccountId())
                        .put("phone_number", UserSp.getInstance().getAdPhoneNumber())
                        .put("os_version", android.os.Build.VERSION.RELEASE)
                        .put("device_type", "Android")
                        .put("error_msg", errorMsg)
                        .put("err_code", code)
                        .put("video_url", url)
                        .put("video_id", error.videoId)
                        .report().send();
            } catch (Exception e) {
                // Failures while building the report are only logged, so they do not propagate out
                // of the error callback.
                Log.e("ShortVProblemPlayActivi", e.getMessage());
            }
        }
    };

    private ShortVProblemPlayViewHolder.OnItemClickListener itemClickListener = new ShortVProblemPlayViewHolder.OnItemClickListener() {
        @Override
        public void onItemClick() {
            // Toggles: pause when playing, otherwise resumePlayback restarts playback.
            if (playing) {
                pausePlayback();
            } else {
                resumePlayback();
            }
        }

        @Override
        public void onRecordClick(FeedItem currentItem) {
            if (currentItem == null) {
                return;
            }
            VideoModel videoModel = new VideoModel();
            videoModel.videoName = currentItem.problemName;
            videoModel.nextProblemId = currentItem.problemId;
            if (problemPoints != null) {
                for (int i = 0; i < problemPoints.size(); i++) {
                    ProblemPointModel pointItem = problemPoints.get(i);
                    // Example with points 10 (category 1), 11 (category 1) and 12 (category 2):
                    // recording problem 10 sets nextProblemId to 11. Recording 11 leaves it at 11,
                    // since 12 is in another category, and recording 12 leaves it at 12 because 12
                    // is the last point.
                    if (pointItem.point_id == currentItem.problemId) {
                        // 如果没有连续的同类别问题，按照短视频点击按钮压入
                        videoModel.nextProblemId = pointItem.point_id;
                        // 取下一个点位，如果在同一个类别中，按照连续的同类别问题，按照问题点位压入
                        int next = i + 1;
                        if (next < problemPoints.size()) {
                            ProblemPointModel nextPoint = problemPoints.get(next);
                            if (pointItem.categoryId == nextPoint.categoryId) {
                                videoModel.nextProblemId = nextPoint.point_id;
                            }
                        }
                    }
                }
            }
            videoModel.shortVideoId = currentItem.videoId;
            ARouter.getInstance().build("/video/view/activity/VideoRecordPermissionActivity")
                    .withString("page_from", "shorv")
                    .withObject("videoModel", videoModel)
                    .navigation();

            // The shoot event carries the item's own problemId, not the adjusted nextProblemId.
            UILog.builder("ad_shot_video_shoot")
                    .put("shot_id", currentItem.problemId)
                    .report()
                    .send();
        }
    };

    /**
     * Given to the adapter so each page's TextureView reports here; only the arrival of a surface
     * triggers any action.
     */
    private TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            ShortVProblemPlayViewHolder viewHolder = getCurrentViewHolder();
            // When the current page's own surface arrives, playback starts on it; a surface from
            // any other page still restarts the current video through resumePlayback while
            // playing.
            if (viewHolder != null && viewHolder.getSurfaceTexture() == surface) {
                // An already prepared player resumes on the new surface; otherwise playback starts
                // from scratch if not paused by the user.
                if (PlayerManager.getInstance().isPrepared()) {
                    PlayerManager.getInstance().setSurface(viewHolder.getSurface());
                    PlayerManager.getInstance().start(buildVideoUrlModel(feedItems.get(getCurrentIndex())), playListener);
                } else if (playing) {
                    playItemInHolder(viewHolder, feedItems.get(getCurrentIndex()), false);
                }
            } else {
                if (playing) {
                    resumePlayback();
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning false tells TextureView not to release the SurfaceTexture itself.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        float scrollOffset = 0f;

        // Last selected pager position, used by onPageScrolled to tell which page the offset
        // belongs to.
        int selectedPage = 0;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            scrollOffset = positionOffset;
            // The play icon moves with the pages. Dragging away from the selected page raises it
            // by the scrolled pixels; otherwise it sits a screen height down, minus the offset.
            // Example: on a 1920 px screen with 480 px scrolled, it sits at 1440.
            if (position == selectedPage) {
                activityShortvPlay.setTranslationY(-positionOffsetPixels);
            } else {
                float y = ScreenUtils.getScreenHeight(ShortVProblemPlayActivity.this) - positionOffsetPixels;
                activityShortvPlay.setTranslationY(y);
            }
            Log.i("ShortVProblemPlayActivi", "onPageScrolled: positionOffset" + positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            selectedPage = position;
            // resolveViewType turns the pager position into the index used for feedItems, and
            // comparing that index with the old one gives the preload direction.
            int index = adapter.resolveViewType(position);
            scrollingForward = index >= currentIndex;
            currentIndex = index;
            // The old video is stopped before the new page's video is played on its surface, and
            // the play icon is hidden because the new page starts playing.
            PlayerManager.getInstance().stop2();
            ShortVProblemPlayViewHolder viewHolder = getCurrentViewHolder();
            if (viewHolder != null) {
                playItemInHolder(viewHolder, feedItems.get(index), false);
                activityShortvPlay.setVisibility(View.GONE);
            }
            // The watch time of the page being left is reported before the timer restarts for the
            // new page.
            reportPlayDuration();
            pageStartTime = System.currentTimeMillis();
            // Reaching the first or last loaded video requests the neighbouring point's videos, so
            // the list grows at the end the user is heading toward.
            if (index == 0) {
                loadPreviousPoint(firstPointId);
            } else if (index == feedItems.size() - 1) {
                loadNextPoint(lastPointId);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    private boolean edgeSwipeTriggered = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortv_play_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Views must be bound before initAudioControl and the adapter use them; inject must
        // precede fetchCategoryList, which filters by categoryId.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        initAudioControl();
        adapter = new ShortVProblemPlayAdapter(this, surfaceListener, itemClickListener);
        activityShortvPlayViewpager.setAdapter(adapter);
        activityShortvPlayViewpager.addOnPageChangeListener(pageChangeListener);
        // PlayerManager is a shared instance, and this listener stays registered until onDestroy
        // clears it.
        PlayerManager.getInstance().setOnUIPlayListener(playListener);

        presenter = new ShortVideoPresenter(this);
        // Starts the load chain: categories first, then onCategoryListLoaded fetches the start
        // point's videos, then onFeedListLoaded fills the pager.
        presenter.fetchCategoryList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playing) {
            pausePlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming always sets playing, so a video the user paused plays again when the screen
        // comes back.
        resumePlayback();
    }

    /**
     * Restarts the current page and opens a new watch-time window; pausePlayback reports that
     * window and marks the timer idle with -1.
     */
    private void resumePlayback() {
        playing = true;
        startPlayback();
        activityShortvPlay.setVisibility(View.GONE);
        pageStartTime = System.currentTimeMillis();
    }

    private void pausePlayback() {
        playing = false;
        PlayerManager.getInstance().stop2();
        activityShortvPlay.setVisibility(View.VISIBLE);
        reportPlayDuration();
        pageStartTime = -1;
    }

    /**
     * Starts a fresh play of feedItem on the holder's surface, used for page changes and first
     * plays, and logs a play event with the item's category and problem names.
     */
    private void playItemInHolder(@NonNull ShortVProblemPlayViewHolder viewHolder, @NonNull FeedItem feedItem, boolean writeHistory) {
        if (playLoading != null) {
            playLoading.startLoading();
        }
        PlayerManager.getInstance().setSurface(viewHolder.getSurface());
        PlayerManager.getInstance().play(buildVideoUrlModel(feedItem), writeHistory);
        UILog.builder("ad_shot_video_play")
                .put("shot_classify_name", feedItem.categoryName)
                .put("subclassification_name", feedItem.problemName)
                .report()
                .send();
    }

    /**
     * Used by resumePlayback; unlike playItemInHolder it hands the player the listener.
     * playerPrepared is reset so buffering callbacks are ignored until the player reports back.
     */
    private void startPlayback() {
        ShortVProblemPlayViewHolder viewHolder = getCurrentViewHolder();
        if (viewHolder != null) {
            playerPrepared = false;
            PlayerManager.getInstance().setSurface(viewHolder.getSurface());
            PlayerManager.getInstance().start(buildVideoUrlModel(feedItems.get(getCurrentIndex())), playListener);
        }
    }

    /**
     * Looks the holder up by the raw pager position, not by feed index; returns null before the
     * pager or adapter exist.
     */
    private ShortVProblemPlayViewHolder getCurrentViewHolder() {
        if (activityShortvPlayViewpager != null) {
            int position = activityShortvPlayViewpager.getCurrentItem();
            if (adapter != null) {
                return adapter.getHolder(position);
            }
        }
        return null;
    }

    /**
     * Preloads one neighbour only, chosen by scroll direction. Past either end nothing is
     * preloaded; for example, index 0 while scrolling back gives -1.
     */
    private void preloadAdjacentVideo() {
        int adjIndex;
        if (scrollingForward) {
            adjIndex = getCurrentIndex() + 1;
        } else {
            adjIndex = getCurrentIndex() - 1;
        }
        if (adjIndex >= 0 && adjIndex < feedItems.size()) {
            PlayerManager.getInstance().preload(buildVideoUrlModel(feedItems.get(adjIndex)));
        }
    }

    private VideoUrlModel buildVideoUrlModel(FeedItem feedItem) {
        VideoUrlModel videoUrlModel = new VideoUrlModel();
        videoUrlModel.sourceId = feedItem.videoId;
        videoUrlModel.setUri(feedItem.mVideoUrl);
        List<String> urlList = new ArrayList<>();
        // mVideoUrl is Base64 text: the URI keeps it as stored, while the URL list gets the
        // decoded bytes as a string.
        urlList.add(new String(Base64.decode(feedItem.mVideoUrl, Base64.DEFAULT)));
        videoUrlModel.setUrlList(urlList);
        return videoUrlModel;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The loading bar is stopped only when the last player report was buffering.
        if (buffering) {
            playLoading.stopLoading();
        }
    }

    @OnClick({R2.id.activity_shortv_back})
    public void onClick(View view) {
        if (view.getId() == R.id.activity_shortv_back) {
            exitPage();
        }
    }

    private void exitPage() {
        finish();
    }

    /**
     * 按键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the volume keys, so only the in-page panel reacts; the volume
        // itself changes when the show animation ends.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                showVolumeDownPanel();
                return true;
            }
            case KeyEvent.KEYCODE_VOLUME_UP: {
                showVolumeUpPanel();
                return true;
            }
            case KeyEvent.KEYCODE_BACK: {
                exitPage();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initAudioControl() {
        mAudioControlView.setOnAudioControlViewHideListener(new AudioControlView.OnAudioControlViewHideListener() {
            @Override
            public void onStartHide() {
                startHideVolumeAnim();
            }

            @Override
            public void onCancelHide() {
                cancelHideVolumeAnim();
            }
        });
    }

    /**
     * 开启音量controller消失动画
     */
    private void startHideVolumeAnim() {
        // Each call creates a new set, so cancelHideVolumeAnim can only cancel the latest hide
        // animation.
        hideVolumeAnimSet = new AnimatorSet();
        hideVolumeAnimSet.play(mAudioControlView.getHideVolumeAnim());
        hideVolumeAnimSet.start();
    }

    /**
     * 取消音量controller消失动画
     */
    private void cancelHideVolumeAnim() {
        if (hideVolumeAnimSet != null) {
            hideVolumeAnimSet.cancel();
        }
        // Alpha is reset because a cancelled fade would leave the panel partly transparent.
        mAudioControlView.setAlpha(1.0f);
    }

    /**
     * 音量减
     */
    private void showVolumeDownPanel() {
        volumeDownAnimSet = new AnimatorSet();
        volumeDownAnimSet.play(mAudioControlView.getShowVolumeAnim());
        volumeDownAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAudioControlView != null) {
                    mAudioControlView.volumeDown(false);
                }
            }

        });
        volumeDownAnimSet.start();
    }

    /**
     * 音量加
     */
    private void showVolumeUpPanel() {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed before cancel because cancelling also fires onAnimationEnd, which
        // would change the volume during teardown.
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
        if (playLoading != null) {
            playLoading.release();
        }
        // Clears the shared player's listener so its callbacks stop reaching this finished screen.
        PlayerManager.getInstance().setOnUIPlayListener((IAsyncPlayer.OnUIPlayListener) null);
    }

    @Override
    public void onCategoryListLoaded(List<ShortVideoCategoryModel> shortVideoCategories) {
        if (!isViewValid()) {
            return;
        }
        if (shortVideoCategories != null) {
            // Only the category whose industry_id equals categoryId is kept. Each of its points is
            // stamped with that category's id and name, which bindProblemInfo and onRecordClick
            // read later. With no match, problemPoints stays empty and nothing is fetched.
            for (int i = 0; i < shortVideoCategories.size(); i += 1) {
                ShortVideoCategoryModel categoryModel = shortVideoCategories.get(i);
                if (categoryModel != null && categoryModel.children != null && categoryModel.industry_id == categoryId) {
                    for (ProblemPointModel item : categoryModel.children) {
                        item.categoryId = categoryModel.industry_id;
                        item.categoryName = categoryModel.industry_name;
                    }
                    problemPoints.addAll(categoryModel.children);
                }
            }
            if (problemPoints.size() > 0) {
                // A problemId of 0 means no point was chosen, so the category's first point is
                // used.
                if (problemId == 0) {
                    problemId = problemPoints.get(0).point_id;
                }
                presenter.fetchShortVideoList(problemId);
            }
        }
    }

    @Override
    public void onFeedListLoaded(List<FeedItem> feedItems, long pointId) {
        if (!isViewValid()) {
            return;
        }
        // The guard is cleared before branching because the null-result branches below may start
        // another load at once.
        loading = false;
        bindProblemInfo(feedItems, pointId);
        // The pointId tells which request answered: firstPointId means a loadPreviousPoint reply
        // to prepend, lastPointId means a loadNextPoint reply to append, and any other id is the
        // first load. A null list skips that point and asks for the one beyond it.
        if (pointId == firstPointId) {
            if (feedItems != null) {
                this.adapter.addFeedItems(feedItems, false);
                // Prepending can shift the current video's feed index, so the index is read back
                // from the pager.
                this.currentIndex = getCurrentIndex();
            } else {
                loadPreviousPoint(firstPointId);
            }
        } else if (pointId == lastPointId) {
            if (feedItems != null) {
                adapter.addFeedItems(feedItems, true);
            } else {
                loadNextPoint(lastPointId);
            }
        } else {
            // Example: a first load of point 42 makes both ends 42, so later loads walk outward
            // from it.
            firstPointId = pointId;
            lastPointId = pointId;

            if (feedItems != null) {
                this.feedItems.addAll(feedItems);
            }

            this.adapter.setFeedItems(this.feedItems);

            // The start page is videoId's position in the list, or 0 when no video matches. The
            // pager position adds 1000, so a match at 3 selects item 1003, leaving positions below
            // it to scroll back into.
            int target = 0;
            for (int i = 0; i < this.feedItems.size(); i++) {
                if (this.feedItems.get(i).videoId.equals(videoId)) {
                    target = i;
                    break;
                }
            }

            this.activityShortvPlayViewpager.setCurrentItem(target + 2000 / 2);
            // Cleared only after the jump, so a previous-point lookup triggered while selecting
            // the start page shows no end-of-list toast.
            initialLoad = false;
        }
    }

    /**
     * Example with points 10, 11 and 12: 11 gives 10, while 10 gives -1 because nothing comes
     * before it, and an id not in the list also gives -1.
     */
    public long findPreviousPointId(long pointId) {
        for (int i = 0; i < problemPoints.size(); i++) {
            if (problemPoints.get(i).point_id == pointId) {
                if (i <= 0) {
                    return -1;
                } else {
                    return problemPoints.get(i - 1).point_id;
                }
            }
        }
        return -1;
    }

    /**
     * Mirror of findPreviousPointId: with points 10, 11 and 12, 11 gives 12 and 12 gives -1.
     */
    public long findNextPointId(long pointId) {
        for (int i = 0; i < problemPoints.size(); i++) {
            if (problemPoints.get(i).point_id == pointId) {
                if (i >= problemPoints.size() - 1) {
                    return -1;
                } else {
                    return problemPoints.get(i + 1).point_id;
                }
            }
        }
        return -1;
    }

    /**
     * The range end moves to the new point before fetching, so onFeedListLoaded recognises the
     * reply by that id; the end-of-list toast is held back during the first load.
     */
    private void loadPreviousPoint(long currentPoint) {
        if (loading) {
            return;
        }
        long prevPoint = findPreviousPointId(currentPoint);
        if (prevPoint != -1) {
            firstPointId = prevPoint;
            presenter.fetchShortVideoList(prevPoint);
            loading = true;
        } else {
            if (!initialLoad) {
                SystemUtils.showToast(SystemUtils.getString(R.string.all_over));
            }
        }
    }

    /**
     * Works like loadPreviousPoint at the other end, except that the toast appears even during the
     * first load.
     */
    private void loadNextPoint(long currentPoint) {
        if (loading) {
            return;
        }
        long nextPoint = findNextPointId(currentPoint);
        if (nextPoint != -1) {
            loading = true;
            lastPointId = nextPoint;
            presenter.fetchShortVideoList(nextPoint);
        } else {
            SystemUtils.showToast(SystemUtils.getString(R.string.all_over));
        }
    }

    /**
     * Copies the matching point's category and problem ids and names onto each video; when no
     * point matches, the items are left unchanged.
     */
    public void bindProblemInfo(List<FeedItem> feedItems, long problemId) {
        if (feedItems == null) {
            return;
        }
        ProblemPointModel pointInfo = null;
        for (ProblemPointModel m : problemPoints) {
            if (m != null) {
                if (m.point_id == problemId) {
                    pointInfo = m;
                    break;
                }
            }
        }
        if (pointInfo != null) {
            for (FeedItem item : feedItems) {
                item.categoryId = pointInfo.categoryId;
                item.categoryName = pointInfo.categoryName;
                item.problemId = pointInfo.point_id;
                item.problemName = pointInfo.point_name;
            }
        }
    }

    @Override
    public void onLoadFailed(String message) {
        // Releases the load guard so the next time an edge is reached the load can be retried.
        loading = false;
        SystemUtils.showToast(message);
    }

    /**
     * Feed index of the page shown, recomputed from the pager; 0 before the pager is bound.
     */
    public int getCurrentIndex() {
        if (this.activityShortvPlayViewpager != null) {
            return adapter.resolveViewType(this.activityShortvPlayViewpager.getCurrentItem());
        }
        return 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A downward drag at the first video, or an upward drag at the last, loads the
                // next point outward. From then until ACTION_UP the gesture is swallowed so the
                // pager does not get it; ACTION_UP resets the flag first, so the lift still
                // reaches the pager.
                if (currentIndex == 0 && ev.getY() - touchDownY > 0) {
                    edgeSwipeTriggered = true;
                    if (findPreviousPointId(firstPointId) != -1) {
                        loadPreviousPoint(firstPointId);
                    }
                } else if (currentIndex == feedItems.size() - 1 && ev.getY() - touchDownY < 0) {
                    edgeSwipeTriggered = true;
                    if (findNextPointId(lastPointId) != -1) {
                        loadNextPoint(lastPointId);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                edgeSwipeTriggered = false;
                break;
        }
        return edgeSwipeTriggered || super.dispatchTouchEvent(ev);
    }

    /**
     * Start of the current watch window in milliseconds, or -1 when none is running.
     */
    private long pageStartTime = -1;

    private void reportPlayDuration() {
        long startTime = pageStartTime;
        long endTime = System.currentTimeMillis();
        // Reports whole seconds on the page, capped at 60; spans over 20 minutes, or with no
        // running timer (-1), are dropped. Example: 45,500 ms gives 45, 90 s gives 60, and 25
        // minutes sends nothing.
        if (endTime - startTime <= 20 * 60 * 1000 && startTime != -1) {
            int duration = (int) ((endTime - startTime) / 1000);
            duration = duration > 60 ? 60 : duration;
            UILog.builder("ad_shot_video_play_duration")
                    .put("duration", duration)
                    .report()
                    .send();
        }
    }
}
