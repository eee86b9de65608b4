/*
 * Runs one full-screen video page. ButterKnife binds the views under rootView, and bind fills them
 * from a FeedItem. Playback events go out through VideoPlayStateListener, and the owner sends play
 * state and progress back in through updatePlayState and updateProgress. A tap on the root view
 * shows the progress bar for about two seconds, while a double tap toggles the favorite, as the
 * like icon does. A favorite change shows at once and is then kept or reverted by
 * FavoritePresenter callbacks, which are ignored unless their videoId matches the current item.
 */
package com.bytedance.ad.videotool.base.adapter;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.R2;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.comment.CommentFragment;
import com.bytedance.ad.videotool.base.favorite.FavoritePresenter;
import com.bytedance.ad.videotool.base.favorite.IFavoriteContract;
import com.bytedance.ad.videotool.base.feed.widget.KeepSurfaceTextureView;
import com.bytedance.ad.videotool.base.feed.widget.PeriscopeLayout;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.view.fragement.ShareDialogContract;
import com.bytedance.ad.videotool.base.view.fragement.ShareDialogFragment;
import com.bytedance.ad.videotool.base.view.fragement.ShareDialogPresenter;
import com.bytedance.ad.videotool.base.view.fragement.ShareTypeClickProxy;
import com.bytedance.ad.videotool.base.view.fragement.ShareViewProxy;
import com.bytedance.ad.videotool.utils.ScreenUtils;
import com.bytedance.ad.videotool.utils.TimeUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ss.android.ugc.aweme.base.ui.RemoteImageView;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class VideoPlayViewHolder implements IFavoriteContract.View {
    @BindView(R2.id.video_play_avatar_image)
    SimpleDraweeView videoPlayAvatarImage;
    @BindView(R2.id.video_play_bottom_layout)
    LinearLayout videoPlayBottomLayout;
    @BindView(R2.id.video_play_click_rate)
    TextView videoPlayClickRate;
    @BindView(R2.id.video_play_click_rate_layout)
    LinearLayout videoPlayClickRateLayout;
    @BindView(R2.id.video_play_comment_cnt)
    TextView videoPlayCommentCnt;
    @BindView(R2.id.video_play_comment_cnt_layout)
    LinearLayout videoPlayCommentCntLayout;
    @BindView(R2.id.video_play_comment_count)
    TextView videoPlayCommentCount;
    @BindView(R2.id.video_play_convert_click_rate)
    TextView videoPlayConvertClickRate;
    @BindView(R2.id.video_play_convert_click_rate_layout)
    LinearLayout videoPlayConvertClickRateLayout;
    @BindView(R2.id.video_play_convert_show_rate)
    TextView videoPlayConvertShowRate;
    @BindView(R2.id.video_play_convert_show_rate_layout)
    LinearLayout videoPlayConvertShowRateLayout;
    @BindView(R2.id.video_play_cover_iv)
    RemoteImageView coverIV;
    @BindView(R2.id.video_play_favorite_cnt)
    TextView videoPlayFavoriteCnt;
    @BindView(R2.id.video_play_favorite_cnt_layout)
    LinearLayout videoPlayFavoriteCntLayout;
    @BindView(R2.id.video_play_from_tv)
    TextView fromTV;
    @BindView(R2.id.video_play_icon)
    ImageView videoPlayIcon;
    @BindView(R2.id.video_play_like_count)
    TextView videoPlayLikeCount;
    @BindView(R2.id.video_play_like_icon)
    ImageView videoPlayLikeIcon;
    @BindView(R2.id.video_play_music_cover_icon)
    SimpleDraweeView videoPlayMusicCoverIcon;
    @BindView(R2.id.video_play_notes_layout)
    PeriscopeLayout videoPlayNotesLayout;
    @BindView(R2.id.video_play_over_rate)
    TextView videoPlayPlayOverRate;
    @BindView(R2.id.video_play_over_rate_layout)
    LinearLayout videoPlayPlayOverRateLayout;
    @BindView(R2.id.video_play_progress_layout)
    LinearLayout videoPlayProgressLayout;
    @BindView(R2.id.video_play_progress_seek_bar)
    SeekBar videoPlaySeekBar;
    @BindView(R2.id.video_play_rate_layout)
    LinearLayout videoPlayRateLayout;
    @BindView(R2.id.video_play_rate_title)
    TextView videoPlayRateTitle;
    @BindView(R2.id.video_play_right_layout)
    LinearLayout videoPlayRightLayout;
    @BindView(R2.id.video_play_share_count)
    TextView videoPlayShareCount;
    @BindView(R2.id.video_play_textContent)
    TextView contentTV;
    @BindView(R2.id.video_play_time)
    TextView videoPlayTime;
    @BindView(R2.id.video_play_video_view)
    KeepSurfaceTextureView videoView;
    private BaseActivity activity;
    private FeedItem feedItem;
    /**
     * Cover bitmaps are decoded as RGB_565, which uses 2 bytes per pixel instead of 4 and drops
     * alpha, halving cover memory.
     */
    private ImageDecodeOptions decodeOptions = new ImageDecodeOptions((new ImageDecodeOptionsBuilder()).setBitmapConfig(Bitmap.Config.RGB_565));
    /**
     * Created in the constructor with this holder as its view, so its results come back through
     * the IFavoriteContract.View callbacks below.
     */
    private FavoritePresenter favoritePresenter;
    private ShareDialogContract.View shareView;
    private ShareDialogContract.Presenter sharePresenter;
    private ShareTypeClickProxy shareProxy;
    private View rootView;
    /**
     * May be null; every call on it is guarded, so the holder also works with no listener.
     */
    private VideoPlayStateListener listener;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Used as the page_source value in every UILog event, mapped to a share source code by
     * getSourceType, and compared with one constant to decide whether favorite changes are posted
     * on EventBus.
     */
    private String pageSource;
    /**
     * Time of the previous root-view tap in milliseconds, used to detect a double tap.
     */
    private long lastClickTime = 0;
    /**
     * Set from bind's playMode. While true, the progress tasks and refreshControls keep the
     * progress bar hidden instead of showing it.
     */
    private boolean controlsHidden = false;

    /**
     * Static, so every instance shares it: expanding the rate panel on one page also expands it on
     * any other page at its next updateRateLayout or refreshControls.
     */
    public static boolean rateExpanded = false;

    /**
     * Posted by scheduleHideProgress to hide the progress bar once it has been shown for a while.
     */
    private Runnable hideProgressTask = new Runnable() {
        @Override
        public void run() {
            if (videoPlayProgressLayout != null) {
                videoPlayProgressLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Runs 300 ms after a single tap. It shows the progress bar unless controls are hidden, then
     * starts the two-second hide timer.
     */
    private Runnable progressUpdateTask = new Runnable() {
        @Override
        public void run() {
            if (videoPlayProgressLayout != null) {
                videoPlayProgressLayout.setVisibility(controlsHidden ? View.GONE : View.VISIBLE);
            }
            scheduleHideProgress();
        }
    };

    /**
     * Implemented by the owner, which does the actual playback. The holder only reports UI events
     * to it.
     */
    public interface VideoPlayStateListener {
        void onPlayClicked();

        void onSeekTo(long position);

        void onSurfaceAvailable(SurfaceTexture surface, int width, int height);

        void onSeekTracking(boolean tracking);
    }

    /**
     * Order matters: the presenters are created before ButterKnife.bind, and setupListeners must
     * run after it because it uses the bound views.
     */
    public VideoPlayViewHolder(BaseActivity activity, View rootView, VideoPlayStateListener listener, String pageSource) {
        this.activity = activity;
        this.rootView = rootView;
        this.listener = listener;
        this.pageSource = pageSource;
        this.favoritePresenter = new FavoritePresenter(this);
        this.shareView = new ShareViewProxy(activity);
        this.sharePresenter = new ShareDialogPresenter(shareView);
        ButterKnife.bind(this, rootView);
        setupListeners();
    }

    private void setupListeners() {
        // A second tap within 200 ms toggles the favorite; a single tap shows the progress bar.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: taps at t=0 and t=150 give 150 < 200, so the pending show from the
                // first tap is cancelled and the favorite toggles. Taps at t=0 and t=250 each post
                // their own show task instead.
                long now = System.currentTimeMillis();
                if (now - lastClickTime < 200) {
                    rootView.removeCallbacks(progressUpdateTask);
                    toggleFavorite();
                } else {
                    rootView.postDelayed(progressUpdateTask, 300);
                }
                // Updated on every tap, so a third tap within 200 ms of the second toggles the
                // favorite again.
                lastClickTime = now;
            }
        });

        videoPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded. Progress set in code by updateProgress or bind
                // must not loop back as a seek.
                if (listener != null && fromUser) {
                    listener.onSeekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onSeekTracking(true);
                }
                // Cancels the pending auto-hide so the bar stays visible while the thumb is being
                // dragged.
                videoPlaySeekBar.removeCallbacks(hideProgressTask);
                if (videoPlayProgressLayout != null) {
                    videoPlayProgressLayout.setVisibility(controlsHidden ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onSeekTracking(false);
                }
                // Restarts the hide timer once dragging ends, so the bar disappears two seconds
                // after release.
                scheduleHideProgress();
            }
        });

        videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The surface is handed straight to the owner, which is expected to attach its
                // player to it.
                if (listener != null) {
                    listener.onSurfaceAvailable(surface, width, height);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning false tells TextureView not to release the SurfaceTexture itself when
                // the view is destroyed, so it stays available through getSurfaceTexture.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    private void toggleFavorite() {
        // The click is logged first, so it is reported even when the user is not logged in or no
        // item is bound.
        UILog.builder("ad_video_collect_button").putString("page_source", pageSource).report().send();
        if (UserSp.getInstance().isLoggedIn()) {
            if (feedItem != null) {
                boolean isLike = feedItem.isLike;
                // Optimistic update: the icon and feedItem.isLike flip before the request.
                // onFavoriteError and onCancelFavoriteError flip them back if the request fails.
                setLikeState(!isLike);
                if (isLike) {
                    favoritePresenter.dislike2(feedItem.videoId, 1);
                } else {
                    favoritePresenter.favorite2(feedItem.videoId, 1, feedItem.title,
                            feedItem.avatarUrl, feedItem.source);
                }
            }
        } else {
            // A user who is not logged in is sent to the login screen through its ARouter path,
            // and nothing changes locally.
            ARouter.getInstance().build("/app/view/activity/LoginActivity").navigation();
        }
    }

    @OnClick({
            R2.id.video_play_like_icon,
            R2.id.video_play_comment_icon,
            R2.id.video_play_share_icon,
            R2.id.video_play_rate_title,
            R2.id.video_play_icon
    })
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.video_play_like_icon) {
            animateClick(view);
            toggleFavorite();
        } else if (id == R.id.video_play_comment_icon) {
            animateClick(view);
            if (feedItem != null && activity != null) {
                CommentFragment.show(activity, feedItem.videoId, 1, false);
            }
            UILog.builder("ad_video_discussion_button").putString("page_source", pageSource).report().send();
        } else if (id == R.id.video_play_share_icon) {
            animateClick(view);
            if (feedItem != null && activity != null) {
                // A new proxy is built on each share tap so that it carries the current item's
                // videoId and the source code for this page.
                shareProxy = new ShareTypeClickProxy(sharePresenter, getSourceType(), feedItem.videoId, null);
                ShareDialogFragment.showShareDialog(activity, shareProxy);
            }
            UILog.builder("ad_video_share_button").putString("page_source", pageSource).report().send();
        } else if (id == R.id.video_play_rate_title) {
            // Flips the shared static flag, so the change also applies to other instances when
            // they next refresh.
            rateExpanded = !rateExpanded;
            updateRateLayout();
            UILog.builder("ad_video_detail_button").putString("page_source", pageSource).report().send();
        } else if (id == R.id.video_play_icon) {
            if (listener != null) {
                listener.onPlayClicked();
            }
        }
    }

    /**
     * Maps four fixed page-source strings to the share source codes 0, 6, 8 and 9. Any other
     * value, including null, gives -2. The literal is the receiver of equals, so a null pageSource
     * does not throw.
     */
    private int getSourceType() {
        if ("\u6296\u97f3\u70ed\u699c".equals(pageSource)) {
            return 0;
        }
        if ("\u4f5c\u54c1".equals(pageSource)) {
            return 6;
        }
        if ("\u6536\u85cf".equals(pageSource)) {
            return 8;
        }
        if ("\u521b\u610f\u96f7\u8fbe".equals(pageSource)) {
            return 9;
        }
        return -2;
    }

    public void bind(FeedItem item, boolean playMode) {
        // A null item is ignored, and the views keep showing the previous item.
        if (item == null) {
            return;
        }
        // playMode true hides the bottom, right, progress and notes areas, and the stored flag
        // keeps later progress tasks from showing the bar again.
        this.controlsHidden = playMode;
        videoPlayBottomLayout.setVisibility(playMode ? View.GONE : View.VISIBLE);
        videoPlayRightLayout.setVisibility(playMode ? View.GONE : View.VISIBLE);
        videoPlayProgressLayout.setVisibility(playMode ? View.GONE : View.VISIBLE);
        videoPlayNotesLayout.setVisibility(playMode ? View.GONE : View.VISIBLE);
        this.feedItem = item;
        // The layout change is posted to run later, and it reads this.feedItem at run time. If
        // bind is called twice before the post runs, both posts size the views for the latest
        // item.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                adjustVideoLayout(VideoPlayViewHolder.this.feedItem);
            }
        });
        // Clears the previous item's cover first, so an item with no coverUrl shows a blank cover
        // instead of a stale one.
        coverIV.setImageBitmap(null);
        if (!TextUtils.isEmpty(item.coverUrl)) {
            // The cover is requested at a third of the video's size. For example, 720x1280 becomes
            // 240x426 after integer division.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.coverUrl))
                    .setResizeOptions(new ResizeOptions(this.feedItem.mWidth / 3, this.feedItem.mHeight / 3))
                    .setImageDecodeOptions(this.decodeOptions)
                    .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(coverIV.getController())
                    .setImageRequest(imageRequest).build();
            coverIV.setController(controller);
        }
        coverIV.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(item.source)) {
            fromTV.setText("");
        } else {
            fromTV.setText("@" + item.source);
        }
        contentTV.setText(item.title);
        updateRateLayout();
        // Each rate row shows only when its value is above zero. For example, 3.5 is formatted
        // with "0.00" and a percent sign as "3.50%".
        if (item.clickShowRate > 0) {
            videoPlayClickRate.setText(decimalFormat.format(item.clickShowRate) + '%');
            videoPlayClickRateLayout.setVisibility(View.VISIBLE);
        } else {
            videoPlayClickRateLayout.setVisibility(View.GONE);
        }
        if (item.convertShowRate > 0) {
            videoPlayConvertShowRate.setText(decimalFormat.format(item.convertShowRate) + '%');
            videoPlayConvertShowRateLayout.setVisibility(View.VISIBLE);
        } else {
            videoPlayConvertShowRateLayout.setVisibility(View.GONE);
        }
        if (item.convertClickRate > 0) {
            videoPlayConvertClickRate.setText(decimalFormat.format(item.convertClickRate) + '%');
            videoPlayConvertClickRateLayout.setVisibility(View.VISIBLE);
        } else {
            videoPlayConvertClickRateLayout.setVisibility(View.GONE);
        }
        if (item.playOverRate > 0) {
            videoPlayPlayOverRate.setText(decimalFormat.format(item.playOverRate) + '%');
            videoPlayPlayOverRateLayout.setVisibility(View.VISIBLE);
        } else {
            videoPlayPlayOverRateLayout.setVisibility(View.GONE);
        }
        // Counts use the same rule: zero or less hides the row.
        if (item.commentCnt > 0) {
            videoPlayCommentCnt.setText("" + item.commentCnt);
            videoPlayCommentCntLayout.setVisibility(View.VISIBLE);
        } else {
            videoPlayCommentCntLayout.setVisibility(View.GONE);
        }
        if (item.favorCnt > 0) {
            videoPlayFavoriteCnt.setText("" + item.favorCnt);
            videoPlayFavoriteCntLayout.setVisibility(View.VISIBLE);
        } else {
            videoPlayFavoriteCntLayout.setVisibility(View.GONE);
        }
        videoPlayAvatarImage.getHierarchy().setPlaceholderImage(R.drawable.video_play_default_user_image);
        videoPlayMusicCoverIcon.getHierarchy().setPlaceholderImage(R.drawable.video_play_default_user_image);
        // Both images load from the avatar URL, at 96x96 for the avatar and 48x48 for the music
        // cover. With no URL, both fall back to the placeholder set above.
        if (!TextUtils.isEmpty(item.avatarUrl)) {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.avatarUrl))
                    .setResizeOptions(new ResizeOptions(96, 96))
                    .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(videoPlayAvatarImage.getController())
                    .setImageRequest(imageRequest).build();
            videoPlayAvatarImage.setController(controller);
            imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.avatarUrl))
                    .setResizeOptions(new ResizeOptions(48, 48))
                    .build();
            controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(videoPlayMusicCoverIcon.getController())
                    .setImageRequest(imageRequest).build();
            videoPlayMusicCoverIcon.setController(controller);
        } else {
            videoPlayAvatarImage.setImageURI((Uri) null);
            videoPlayMusicCoverIcon.setImageURI((Uri) null);
        }
        // The icon starts unselected for every bound item. The real state arrives later through
        // showFavoriteState, and only for logged-in users.
        videoPlayLikeIcon.setSelected(false);
        // The seek bar's maximum is the item's duration scaled by 1000, so a value of 15 gives a
        // maximum of 15000. Progress restarts at 0.
        videoPlaySeekBar.setMax((int) item.mDuration * 1000);
        videoPlaySeekBar.setProgress(0);
        if (favoritePresenter != null && UserSp.getInstance().isLoggedIn()) {
            favoritePresenter.loadFavoriteState(this.feedItem.videoId, 1);
        }
        scheduleHideProgress();
    }

    /**
     * True when any rate or count is positive. It decides whether the rate title and panel appear
     * at all.
     */
    private boolean hasRateData() {
        return feedItem != null &&
                (feedItem.clickShowRate > 0 ||
                        feedItem.convertShowRate > 0 ||
                        feedItem.convertClickRate > 0 ||
                        feedItem.playOverRate > 0 ||
                        feedItem.favorCnt > 0 ||
                        feedItem.commentCnt > 0);
    }

    public void updateRateLayout() {
        if (videoPlayRateTitle != null) {
            videoPlayRateTitle.setVisibility(hasRateData() ? View.VISIBLE : View.GONE);
            Drawable drawable = null;
            try {
                // Any exception here, including one from a null activity, is logged and leaves
                // drawable null, so the title is shown with no arrow.
                drawable = rateExpanded ? activity.getResources().getDrawable(R.drawable.icon_video_play_arrow_up) : activity.getResources().getDrawable(R.drawable.icon_video_play_arrow_down);
            } catch (Exception e) {
                Log.e("VerticalViewHolder", "updateRateLayout" + e.getMessage());
            }
            videoPlayRateTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
        if (videoPlayRateLayout != null) {
            // The panel shows only when there is data and the shared flag is expanded. Either
            // condition alone keeps it hidden.
            videoPlayRateLayout.setVisibility(hasRateData() && rateExpanded ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reapplies the shared rate state and the progress-bar visibility, then restarts the
     * two-second hide timer. It suits a holder that was rebound or became visible again.
     */
    public void refreshControls() {
        updateRateLayout();
        if (videoPlayProgressLayout != null) {
            videoPlayProgressLayout.setVisibility(controlsHidden ? View.GONE : View.VISIBLE);
            scheduleHideProgress();
        }
    }

    /**
     * Removing the task before posting it keeps at most one hide pending, so repeated calls push
     * the hide to two seconds after the last call.
     */
    private void scheduleHideProgress() {
        if (videoPlayProgressLayout != null) {
            videoPlayProgressLayout.removeCallbacks(hideProgressTask);
            videoPlayProgressLayout.postDelayed(hideProgressTask, 2000);
        }
    }

    public FeedItem getFeedItem() {
        return feedItem;
    }

    public Surface getSurface() {
        // Both getters return what the video view currently holds and may be null before its
        // surface is available.
        return videoView.getSurface();
    }

    public SurfaceTexture getSurfaceTexture() {
        return videoView.getSurfaceTexture();
    }

    // Sizes the video and cover so that portrait videos fill the screen at 9:16 and landscape videos fit its width.
    private void adjustVideoLayout(FeedItem item) {
        if (item == null) {
            return;
        }
        int screenWidth = ScreenUtils.getScreenWidth(BaseConfig.getApplication());
        int screenHeight = ScreenUtils.getScreenHeight(BaseConfig.getApplication());
        FrameLayout.LayoutParams videoLayoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        int targetWidth;
        int targetHeight;
        int gravity;
        if (item.mWidth <= item.mHeight) {
            // Compares the screen's shape with 9:16. At 1080x2340 the ratio is 0.4615 < 0.5625, so
            // the video takes the full height and is 2340*9/16 = 1316 wide. That is wider than the
            // screen, so it is centered horizontally.
            float ratio = screenWidth * 1.0f / screenHeight;
            if (ratio < 0.5625f) {
                targetWidth = screenHeight * 9 / 16;
                targetHeight = screenHeight;
                gravity = Gravity.CENTER_HORIZONTAL;
            } else {
                // At 1080x1920 the ratio is exactly 0.5625, so this branch gives 1080x1920.
                targetWidth = screenWidth;
                targetHeight = screenWidth * 16 / 9;
                gravity = Gravity.NO_GRAVITY;
            }
        } else {
            // For landscape on a 1080-wide screen, the height is 1080*9/16 = 607 after integer
            // division, and the video is centered vertically.
            targetWidth = screenWidth;
            targetHeight = screenWidth * 9 / 16;
            gravity = Gravity.CENTER_VERTICAL;
        }
        videoLayoutParams.width = targetWidth;
        videoLayoutParams.height = targetHeight;
        videoLayoutParams.gravity = gravity;
        videoView.setLayoutParams(videoLayoutParams);

        // The cover gets the same size and gravity, so it lines up exactly over the video until
        // hideCover removes it.
        FrameLayout.LayoutParams coverLayoutParams = (FrameLayout.LayoutParams) coverIV.getLayoutParams();
        coverLayoutParams.width = targetWidth;
        coverLayoutParams.height = targetHeight;
        coverLayoutParams.gravity = gravity;
        coverIV.setLayoutParams(coverLayoutParams);
    }

    public void hideCover() {
        coverIV.setVisibility(View.GONE);
    }

    public void updatePlayState(boolean isPlaying) {
        if (videoPlayIcon != null) {
            videoPlayIcon.setImageResource(isPlaying ? R.drawable.ic_pausemusic : R.drawable.ic_bigplay_music);
        }
        if (isPlaying) {
            // The notes animation runs only while playing and stops on pause.
            videoPlayNotesLayout.startAnimation(800, 3000);
        } else {
            videoPlayNotesLayout.stopAnimation();
        }
    }

    public void updateProgress(int progress) {
        if (videoPlaySeekBar != null) {
            videoPlaySeekBar.setProgress(progress);
        }
        // The time label shows the same progress value given to the seek bar, formatted by
        // TimeUtil.
        videoPlayTime.setText(TimeUtil.formatTime(progress));
    }

    @Override
    public void showFavoriteState(String videoId, boolean isFavorite) {
        // Results for any other videoId are dropped. The holder may have been rebound to another
        // item while the request was in flight.
        if (feedItem == null || TextUtils.isEmpty(feedItem.videoId) || !feedItem.videoId.equals(videoId)) {
            return;
        }
        setLikeState(isFavorite);
    }

    @Override
    public void showFavoriteStateError(String videoId, String message) {
    }

    @Override
    public void onFavoriteSuccess(String videoId) {
        if (feedItem != null && !TextUtils.isEmpty(feedItem.videoId) && feedItem.videoId.equals(videoId)) {
            setLikeState(true);
        }
        // On one specific page source, the current item is posted on EventBus after success. For
        // the cancel case below, the post happens only when the videoId matches.
        if ("\u6536\u85cf".equals(pageSource)) {
            EventBus.getDefault().post(feedItem);
        }
    }

    @Override
    public void onFavoriteError(String videoId, String message) {
        if (feedItem == null || TextUtils.isEmpty(feedItem.videoId) || !feedItem.videoId.equals(videoId)) {
            return;
        }
        // Reverts the optimistic selection made in toggleFavorite.
        setLikeState(false);
    }

    @Override
    public void onCancelFavoriteSuccess(String videoId) {
        if (feedItem == null || TextUtils.isEmpty(feedItem.videoId) || !feedItem.videoId.equals(videoId)) {
            return;
        }
        setLikeState(false);
        if ("\u6536\u85cf".equals(pageSource)) {
            EventBus.getDefault().post(feedItem);
        }
    }

    @Override
    public void onCancelFavoriteError(String videoId, String message) {
        if (feedItem == null || TextUtils.isEmpty(feedItem.videoId) || !feedItem.videoId.equals(videoId)) {
            return;
        }
        // Reverts the optimistic unselection made in toggleFavorite.
        setLikeState(true);
    }

    /**
     * The single place that keeps the icon and feedItem.isLike in step. toggleFavorite reads
     * isLike to decide which request to send.
     */
    private void setLikeState(boolean isFavorite) {
        if (videoPlayLikeIcon == null || feedItem == null) {
            return;
        }
        videoPlayLikeIcon.setSelected(isFavorite);
        feedItem.isLike = isFavorite;
    }

    private void animateClick(final View target) {
        if (target == null) {
            return;
        }
        // Shrinks the view to 80% over 80 ms, then the end action scales it back over another 80
        // ms, giving 160 ms of feedback.
        target.animate().scaleX(0.8f).scaleY(0.8f).setDuration(80).withEndAction(new Runnable() {
            @Override
            public void run() {
                target.animate().scaleX(1f).scaleY(1f).setDuration(80).start();
            }
        }).start();
    }
}
