/*
 * Shows one FeedItem as a full-screen vertical video page and turns touches on that page into
 * calls on the caller's OnInspirationOpreateListener, which owns playback. bindFeedItem sizes the
 * texture view and cover to the item's orientation and the screen ratio, loads the cover and
 * avatar through Fresco, and fills the rate, comment and favorite rows. The caller pushes playback
 * state back in through setPlaying, setProgress, hideCover and showCover. Likes are flipped
 * locally at once; the FavoritePresenter callbacks then confirm or undo the flip, but only for the
 * item still bound. The progress bar appears on a tap or drag and hides itself through a single
 * shared runnable.
 */
package com.bytedance.ad.videotool.view.inspiration;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.favorite.FavoritePresenter;
import com.bytedance.ad.videotool.base.favorite.IFavoriteContract;
import com.bytedance.ad.videotool.base.feed.widget.KeepSurfaceTextureView;
import com.bytedance.ad.videotool.base.feed.widget.PeriscopeLayout;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.utils.ScreenUtils;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.TimeUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ss.android.ugc.aweme.base.ui.RemoteImageView;

import java.text.DecimalFormat;

public class VerticalViewHolder implements IFavoriteContract.View {

    /**
     * Static, so every holder shares it: expanding the rate panel on one page leaves it expanded
     * on the others once they run updateRateLayout, which bindFeedItem and resetProgress both
     * call.
     */
    public static boolean expanded;

    @BindView(R.id.inspiration_video_play_videoView)
    KeepSurfaceTextureView videoView;

    @BindView(R.id.inspiration_video_play_music_cover_icon)
    SimpleDraweeView inspirationVideoPlayMusicCoverIcon;

    @BindView(R.id.inspiration_video_play_widget_layout)
    FrameLayout widgetLayout;


    @BindView(R.id.inspiration_video_play_right_layout)
    LinearLayout inspirationVideoPlayRightLayout;

    @BindView(R.id.inspiration_video_play_like_icon)
    ImageView inspirationVideoPlayLikeIcon;

    @BindView(R.id.inspiration_video_play_like_count)
    TextView inspirationVideoPlayLikeCount;

    @BindView(R.id.inspiration_video_play_comment_count)
    TextView inspirationVideoPlayCommentCount;

    @BindView(R.id.inspiration_video_play_share_count)
    TextView inspirationVideoPlayShareCount;

    @BindView(R.id.inspiration_video_play_coverIV)
    RemoteImageView coverIV;

    @BindView(R.id.inspiration_video_play_bottom_layout)
    LinearLayout inspirationVideoPlayBottomLayout;

    @BindView(R.id.inspiration_video_play_avatar_image)
    SimpleDraweeView inspirationVideoPlayAvatarImage;

    @BindView(R.id.inspiration_video_play_fromTV)
    TextView fromTV;

    @BindView(R.id.inspiration_video_play_contentTV)
    TextView contentTV;

    @BindView(R.id.inspiration_video_play_notes_layout)
    PeriscopeLayout inspirationVideoPlayNotesLayout;

    @BindView(R.id.inspiration_video_play_icon)
    ImageView inspirationVideoPlayIcon;

    @BindView(R.id.inspiration_video_play_progress_seekbar)
    SeekBar inspirationVideoPlaySeekBar;

    @BindView(R.id.inspiration_video_play_time)
    TextView inspirationVideoPlayTime;

    @BindView(R.id.inspiration_video_play_progress_layout)
    LinearLayout inspirationVideoPlayProgressLayout;

    @BindView(R.id.inspiration_video_play_click_rate)
    TextView inspirationVideoPlayClickRate;

    @BindView(R.id.inspiration_video_play_convert_show_rate)
    TextView inspirationVideoPlayConvertShowRate;

    @BindView(R.id.inspiration_video_play_convert_click_rate)
    TextView inspirationVideoPlayConvertClickRate;

    @BindView(R.id.inspiration_video_play_click_rate_layout)
    LinearLayout inspirationVideoPlayClickRateLayout;

    @BindView(R.id.inspiration_video_play_convert_show_rate_layout)
    LinearLayout inspirationVideoPlayConvertShowRateLayout;

    @BindView(R.id.inspiration_video_play_convert_click_rate_layout)
    LinearLayout inspirationVideoPlayConvertClickRateLayout;

    @BindView(R.id.inspiration_video_play_play_over_rate)
    TextView inspirationVideoPlayPlayOverRate;

    @BindView(R.id.inspiration_video_play_play_over_rate_layout)
    LinearLayout inspirationVideoPlayPlayOverRateLayout;

    @BindView(R.id.inspiration_video_play_rate_title)
    TextView inspirationVideoPlayRateTitle;

    @BindView(R.id.inspiration_video_play_rate_layout)
    LinearLayout inspirationVideoPlayRateLayout;

    @BindView(R.id.inspiration_video_play_favorite_cn)
    TextView videoPlayFavoriteCnt;

    @BindView(R.id.inspiration_video_play_favorite_cn_layout)
    LinearLayout videoPlayFavoriteCntLayout;

    @BindView(R.id.inspiration_video_play_comment_cn)
    TextView videoPlayCommentCnt;

    @BindView(R.id.inspiration_video_play_comment_cn_layout)
    LinearLayout videoPlayCommentCntLayout;

    /**
     * Rates are printed as stored with "%" appended and are not scaled, so a stored 1.5 is shown
     * as "1.50%".
     */
    private DecimalFormat rateFormat = new DecimalFormat("0.00");

    private View itemView;

    private FeedItem feedItem;
    /**
     * Private app preferences named "sp_inspiration"; the holder reads and writes only the
     * "first_like" flag, which toggleLike uses.
     */
    private SharedPreferences preferences;

    private OnInspirationOpreateListener operateListener;
    private IFavoriteContract.Presenter favoritePresenter;
    private TextureView.SurfaceTextureListener surfaceTextureListener;

    /**
     * When true, the destroyed callback returns false so the TextureView keeps its SurfaceTexture,
     * and releaseSurface later releases it through videoView; the flag is cleared when a new
     * texture becomes available and after every releaseSurface call.
     */
    private boolean pendingRelease;

    /**
     * ButterKnife.bind must run before initListeners, because the listeners are attached to the
     * bound views.
     */
    public VerticalViewHolder(View itemView, TextureView.SurfaceTextureListener surfaceTextureListener, OnInspirationOpreateListener operateListener) {
        preferences = BaseConfig.getApplication().getSharedPreferences("sp_inspiration", Context.MODE_PRIVATE);
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
        favoritePresenter = new FavoritePresenter(this);
        this.surfaceTextureListener = surfaceTextureListener;
        this.operateListener = operateListener;
        initListeners();
    }

    /**
     * Time in milliseconds of the previous tap on the item view, used only to detect a double tap.
     */
    private long lastClickTime = 0;

    private void initListeners() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long now = System.currentTimeMillis();
                // 两次点击间隔小于 200ms 视为双击点赞
                if (now - lastClickTime < 200) {
                    // The single-tap task is posted with a 300 ms delay, longer than the 200 ms
                    // window, so it is still pending when a second tap arrives. Removing it stops
                    // a double tap from also showing the bar. For example, taps at 0 and 150 ms
                    // remove the show and toggle the like, while taps at 0 and 250 ms each post a
                    // show.
                    itemView.removeCallbacks(showProgressTask);
                    toggleLike();
                } else {
                    itemView.postDelayed(showProgressTask, 300);
                }
                lastClickTime = now;
                // Runs on every tap, so a double tap reports two video clicks to the listener
                // besides toggling the like.
                if (operateListener != null) {
                    operateListener.onVideoClick();
                }
            }
        });

        inspirationVideoPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress from playback also fires this callback with fromUser false; the
                // check keeps those updates from being sent back as seeks. Progress is in
                // milliseconds because bindFeedItem sets the max to duration * 1000.
                if (operateListener != null && fromUser) {
                    operateListener.onSeek(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (operateListener != null) {
                    operateListener.onSeekTrackingChanged(true);
                }
                // While the user drags, the pending auto-hide is cancelled and the bar is forced
                // visible; onStopTrackingTouch arms the 2-second hide again.
                inspirationVideoPlaySeekBar.removeCallbacks(hideProgressTask);
                if (inspirationVideoPlayProgressLayout != null) {
                    inspirationVideoPlayProgressLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (operateListener != null) {
                    operateListener.onSeekTrackingChanged(false);
                }
                scheduleHideProgress();
            }
        });

        videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (surfaceTextureListener != null) {
                    surfaceTextureListener.onSurfaceTextureAvailable(surface, width, height);
                }

                // A fresh texture means nothing is held back any more, so the flag is reset after
                // the callback is forwarded.
                pendingRelease = false;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (surfaceTextureListener != null) {
                    surfaceTextureListener.onSurfaceTextureSizeChanged(surface, width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (surfaceTextureListener != null) {
                    // When an external listener exists, its answer alone decides whether the
                    // TextureView frees the texture; the pendingRelease fallback below is used
                    // only without one.
                    return surfaceTextureListener.onSurfaceTextureDestroyed(surface);
                }

                // 返回 true 时 TextureView 由自身释放 SurfaceTexture，返回 false 则保留它
                return !pendingRelease;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                if (surfaceTextureListener != null) {
                    surfaceTextureListener.onSurfaceTextureUpdated(surface);
                }
            }
        });
    }

    private Runnable hideProgressTask = new Runnable() {
        @Override
        public void run() {
            if (inspirationVideoPlayProgressLayout != null) {
                inspirationVideoPlayProgressLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Shows the bar and arms the 2-second hide, so a single tap shows it from about 300 ms to
     * about 2300 ms after the tap.
     */
    private Runnable showProgressTask = new Runnable() {
        @Override
        public void run() {
            if (inspirationVideoPlayProgressLayout != null) {
                inspirationVideoPlayProgressLayout.setVisibility(View.VISIBLE);
                scheduleHideProgress();
            }
        }
    };

    /**
     * If the user is logged in, sends a favorite or unfavorite request based on the current flag,
     * then flips the flag and the icon before any answer arrives; the presenter callbacks later
     * confirm the flip or undo it. If not logged in, opens the login route and leaves the like
     * state as it is. The collect-button event is logged in both cases.
     */
    private void toggleLike() {
        if (UserSp.getInstance().isLoggedIn()) {
            if (feedItem != null && favoritePresenter != null) {
                if (feedItem.isLike) {
                    favoritePresenter.dislike2(feedItem.videoId, 1);
                } else {
                    favoritePresenter.favorite2(feedItem.videoId, 1, feedItem.title, feedItem.avatarUrl, feedItem.source);
                }
                feedItem.isLike = !feedItem.isLike;
                setLiked(feedItem.isLike);

                // The hint toast appears only on a like, never on an unlike, and only while
                // "first_like" is unset or true; writing false makes it a one-time hint until the
                // preferences are cleared.
                if (feedItem.isLike && preferences != null && preferences.getBoolean("first_like", true)) {
                    SystemUtils.showToast(BaseConfig.getApplication().getString(R.string.check_it_out_in_my_favorites));
                    preferences.edit().putBoolean("first_like", false).apply();
                }
            }
        } else {
            ARouter.getInstance().build("/app/view/activity/LoginActivity").navigation();
        }
        UILog.builder("ad_video_collect_button")
                .put("page_source", "灵感")
                .report()
                .send();
    }

    /**
     * Dispatches by view id. Like, comment and share play the press bounce first. The play icon
     * calls onVideoClick directly, without the double-tap or progress-bar handling of the page
     * tap.
     */
    @OnClick({R.id.inspiration_video_play_like_icon, R.id.inspiration_video_play_comment_icon, R.id.inspiration_video_play_share_icon, R.id.inspiration_video_play_rate_title, R.id.inspiration_video_play_icon})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.inspiration_video_play_like_icon) {
            playScaleAnimation(view);
            toggleLike();
        } else if (id == R.id.inspiration_video_play_comment_icon) {
            playScaleAnimation(view);
            if (operateListener != null) {
                operateListener.onCommentClick(feedItem);
            }
        } else if (id == R.id.inspiration_video_play_share_icon) {
            playScaleAnimation(view);
            if (operateListener != null) {
                operateListener.onShareClick(feedItem);
            }
        } else if (id == R.id.inspiration_video_play_rate_title) {
            // Flips the shared static flag and relayouts at once; updateRateLayout also logs the
            // data-show event when the result is expanded, besides the two events below.
            expanded = !expanded;
            updateRateLayout();
            UILog.builder("ad_video_detail_button")
                    .put("page_source", "灵感")
                    .report()
                    .send();
            UILog.builder("ad_inspiration_data_click")
                    .report()
                    .send();
        } else if (id == R.id.inspiration_video_play_icon) {
            if (operateListener != null) {
                operateListener.onVideoClick();
            }
        }
    }

    public FeedItem getFeedItem() {
        return feedItem;
    }

    /**
     * A null item is ignored and the previous item stays bound. The video layout is set before the
     * images load so that the cover gets the same size, and the like icon is reset before the
     * server's favorite state is requested.
     */
    public void bindFeedItem(FeedItem item) {
        if (item == null) {
            return;
        }
        this.feedItem = item;

        updateVideoLayout(feedItem);

        int screenWidth = ScreenUtils.getScreenWidth(BaseConfig.getApplication());
        int screenHeight = ScreenUtils.getScreenHeight(BaseConfig.getApplication());
        float screenRatio = screenWidth * 1.0f / screenHeight;

        // 0.5625 equals 9/16. A 1080x2340 screen gives 0.46, so the widgets get no bottom padding,
        // because updateVideoLayout has already taken 70 dp off the video height. A 1080x1920
        // screen gives exactly 0.5625, which is not smaller, so the widgets are lifted by 70 dp.
        if (screenRatio < 0.5625) {
            widgetLayout.setPadding(0, 0, 0, 0);
        } else {
            widgetLayout.setPadding(0, 0, 0, DimenUtils.dpToPx(70));
        }

        // Clearing first means an item without a cover URL shows nothing rather than the previous
        // item's cover.
        coverIV.setImageBitmap(null);
        if (!TextUtils.isEmpty(feedItem.coverUrl)) {
            // The decode is bounded to a square a quarter of the video's width, for example
            // 270x270 for a width of 1080, so the cover stays light; setOldController lets Fresco
            // reuse the view's existing controller.
            ImageRequest coverRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(feedItem.coverUrl))
                    .setResizeOptions(new ResizeOptions(feedItem.mWidth / 4, feedItem.mWidth / 4))
                    .build();
            AbstractDraweeController coverController = Fresco.newDraweeControllerBuilder()
                    .setOldController(coverIV.getController())
                    .setImageRequest(coverRequest)
                    .build();
            coverIV.setController(coverController);
        }

        if (TextUtils.isEmpty(feedItem.source)) {
            fromTV.setText("");
        } else {
            fromTV.setText("@" + feedItem.source);
        }
        contentTV.setText(feedItem.title);
        updateRateLayout();

        // Each metric row is shown only when its value is above zero; zero or a negative value
        // hides the row. These are the same six tests hasRateData combines.
        if (feedItem.clickShowRate > 0) {
            inspirationVideoPlayClickRate.setText(rateFormat.format(feedItem.clickShowRate) + "%");
            inspirationVideoPlayClickRateLayout.setVisibility(View.VISIBLE);
        } else {
            inspirationVideoPlayClickRateLayout.setVisibility(View.GONE);
        }
        if (feedItem.convertShowRate > 0) {
            inspirationVideoPlayConvertShowRate.setText(rateFormat.format(feedItem.convertShowRate) + "%");
            inspirationVideoPlayConvertShowRateLayout.setVisibility(View.VISIBLE);
        } else {
            inspirationVideoPlayConvertShowRateLayout.setVisibility(View.GONE);
        }
        if (feedItem.convertClickRate > 0) {
            inspirationVideoPlayConvertClickRate.setText(rateFormat.format(feedItem.convertClickRate) + "%");
            inspirationVideoPlayConvertClickRateLayout.setVisibility(View.VISIBLE);
        } else {
            inspirationVideoPlayConvertClickRateLayout.setVisibility(View.GONE);
        }
        if (feedItem.playOverRate > 0) {
            inspirationVideoPlayPlayOverRate.setText(rateFormat.format(feedItem.playOverRate) + "%");
            inspirationVideoPlayPlayOverRateLayout.setVisibility(View.VISIBLE);
        } else {
            inspirationVideoPlayPlayOverRateLayout.setVisibility(View.GONE);
        }

        if (feedItem.commentCnt > 0) {
            videoPlayCommentCnt.setText(feedItem.commentCnt + "");
            videoPlayCommentCntLayout.setVisibility(View.VISIBLE);
        } else {
            videoPlayCommentCntLayout.setVisibility(View.GONE);
        }

        if (feedItem.favorCnt > 0) {
            videoPlayFavoriteCnt.setText(feedItem.favorCnt + "");
            videoPlayFavoriteCntLayout.setVisibility(View.VISIBLE);
        } else {
            videoPlayFavoriteCntLayout.setVisibility(View.GONE);
        }

        // Placeholders are set on every bind, so a view recycled from an item with an avatar shows
        // the default image while the new one loads.
        inspirationVideoPlayAvatarImage.getHierarchy().setPlaceholderImage(R.drawable.video_play_default_user_image);
        inspirationVideoPlayMusicCoverIcon.getHierarchy().setPlaceholderImage(R.drawable.video_play_default_user_image);

        // The same avatar URL is requested twice, decoded at 96x96 for the avatar and at 48x48 for
        // the music cover icon.
        if (!TextUtils.isEmpty(feedItem.avatarUrl)) {
            ImageRequest avatarRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(feedItem.avatarUrl))
                    .setResizeOptions(new ResizeOptions(96, 96))
                    .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(inspirationVideoPlayAvatarImage.getController())
                    .setImageRequest(avatarRequest)
                    .build();
            inspirationVideoPlayAvatarImage.setController(controller);

            ImageRequest smallRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(feedItem.avatarUrl))
                    .setResizeOptions(new ResizeOptions(48, 48))
                    .build();
            AbstractDraweeController smallController = Fresco.newDraweeControllerBuilder()
                    .setOldController(inspirationVideoPlayMusicCoverIcon.getController())
                    .setImageRequest(smallRequest)
                    .build();
            inspirationVideoPlayMusicCoverIcon.setController(smallController);
        } else {
            inspirationVideoPlayAvatarImage.setImageURI((Uri) null);
            inspirationVideoPlayMusicCoverIcon.setImageURI((Uri) null);
        }
        // Only the icon is reset here; feedItem.isLike keeps its stored value, and the icon
        // catches up when showFavoriteState answers. For logged-out users no request is made, so
        // the icon stays unselected.
        inspirationVideoPlayLikeIcon.setSelected(false);
        // The cast applies to mDuration before the multiplication, so if it holds a fraction such
        // as 15.7 the max becomes 15 * 1000 = 15000. The range is in milliseconds, the same unit
        // setProgress and onSeek use.
        inspirationVideoPlaySeekBar.setMax((int)feedItem.mDuration * 1000);
        inspirationVideoPlaySeekBar.setProgress(0);

        scheduleHideProgress();
        if (favoritePresenter != null && UserSp.getInstance().isLoggedIn()) {
            favoritePresenter.loadFavoriteState(feedItem.videoId, 1);
        }
    }

    /**
     * True when any of the six metrics is above zero. Counts are included, so the rate title still
     * appears for an item whose four rates are all zero but which has one comment.
     */
    private boolean hasRateData() {
        if (feedItem != null) {
            return feedItem.clickShowRate > 0
                    || feedItem.convertShowRate > 0
                    || feedItem.convertClickRate > 0
                    || feedItem.playOverRate > 0
                    || feedItem.favorCnt > 0
                    || feedItem.commentCnt > 0;
        }
        return false;
    }

    /**
     * Shows the title with an up or down arrow that follows the shared expanded flag, and shows
     * the panel only when expanded. If loading the drawable throws, the error is logged and the
     * title is shown without an arrow, because drawable stays null. The show event is logged on
     * every run while expanded, including each bind and resetProgress, not only on clicks.
     */
    public void updateRateLayout() {
        boolean hasRate = hasRateData();
        if (hasRate) {
            if (inspirationVideoPlayRateTitle != null) {
                inspirationVideoPlayRateTitle.setVisibility(View.VISIBLE);
                Drawable drawable = null;
                try {
                    if (expanded) {
                        drawable = inspirationVideoPlayRateTitle.getContext().getResources().getDrawable(R.drawable.icon_video_play_arrow_up);
                    } else {
                        drawable = inspirationVideoPlayRateTitle.getContext().getResources().getDrawable(R.drawable.icon_video_play_arrow_down);
                    }
                } catch (Exception e) {
                    Log.e("VerticalViewHolder", "updateRateLayout" + e.getMessage());
                }
                inspirationVideoPlayRateTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
            if (inspirationVideoPlayRateLayout != null) {
                inspirationVideoPlayRateLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
            }
            if (expanded) {
                UILog.builder("ad_inspiration_data_show")
                        .report()
                        .send();
            }
        } else {
            if (inspirationVideoPlayRateTitle != null) {
                inspirationVideoPlayRateTitle.setVisibility(View.GONE);
            }
            if (inspirationVideoPlayRateLayout != null) {
                inspirationVideoPlayRateLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Re-applies the rate layout, which picks up an expanded flag changed on another page, and
     * shows the progress bar for 2 seconds.
     */
    public void resetProgress() {
        updateRateLayout();
        if (itemView != null) {
            if (inspirationVideoPlayProgressLayout != null) {
                inspirationVideoPlayProgressLayout.setVisibility(View.VISIBLE);
                scheduleHideProgress();
            }
        }
    }

    /**
     * Removing first keeps at most one hide pending, so each call moves the deadline to 2 seconds
     * after the latest call. For example, a bar shown at 300 ms and dragged until 1000 ms hides at
     * 3000 ms, not at 2300 ms.
     */
    private void scheduleHideProgress() {
        if (inspirationVideoPlayProgressLayout != null) {
            inspirationVideoPlayProgressLayout.removeCallbacks(hideProgressTask);
            inspirationVideoPlayProgressLayout.postDelayed(hideProgressTask, 2000);
        }
    }

    public Surface getSurface() {
        return videoView.getSurface();
    }

    public SurfaceTexture getSurfaceTexture() {
        return videoView.getSurfaceTexture();
    }

    /**
     * videoView releases the texture only when the destroyed callback kept it, that is when
     * pendingRelease is set; the flag is cleared either way.
     */
    public void releaseSurface() {
        if (pendingRelease) {
            videoView.release();
        }

        pendingRelease = false;
    }

    @Override
    public void showFavoriteState(String videoId, boolean isLike) {
        // The server state overrides the optimistic toggle. It is applied only while an item is
        // bound and still the item the answer is for.
        if (isCurrentItem(videoId)) {
            setLiked(isLike);
            feedItem.isLike = isLike;
        }
    }

    @Override
    public void showFavoriteStateError(String videoId, String errorMsg) {

    }

    @Override
    public void onFavoriteSuccess(String videoId) {
        // The favorite request succeeded, so the optimistic liked state stands.
        if (isCurrentItem(videoId)) {
            setLiked(true);
            feedItem.isLike = true;
        }
    }

    @Override
    public void onFavoriteError(String videoId, String errorMsg) {
        // The favorite request failed, so the optimistic flip is undone back to not liked.
        if (isCurrentItem(videoId)) {
            feedItem.isLike = false;
            setLiked(false);
        }
    }

    @Override
    public void onCancelFavoriteSuccess(String videoId) {
        if (isCurrentItem(videoId)) {
            feedItem.isLike = false;
            setLiked(false);
        }
    }

    @Override
    public void onCancelFavoriteError(String videoId, String errorMsg) {
        // The unfavorite request failed, so the item goes back to liked.
        if (isCurrentItem(videoId)) {
            feedItem.isLike = true;
            setLiked(true);
        }
    }

    /**
     * The id is compared as a string through String.valueOf, so answers for an item bound earlier
     * are dropped after the holder is rebound, and every answer is dropped while no item is bound.
     */
    private boolean isCurrentItem(String videoId) {
        return feedItem != null && TextUtils.equals(String.valueOf(feedItem.videoId), videoId);
    }

    /**
     * Shrinks the view to 80% over 80 ms and then restores it over another 80 ms, a bounce of
     * about 160 ms.
     */
    private void playScaleAnimation(View view) {
        if (view == null) {
            return;
        }
        view.animate().scaleX(0.8f).scaleY(0.8f).setDuration(80).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1f).scaleY(1.0f).setDuration(80).start();
            }
        }).start();
    }

    /**
     * Only the orientation is used: an item wider than tall is shown 16:9 at full width, and any
     * other item, a square one included, is shown 9:16. On a 1080x2340 screen, if dpToPx(70)
     * returns 210, the height becomes 2130 and the ratio 0.507, so a portrait video is 2130 * 9 /
     * 16 = 1198 wide and 2130 high. That is wider than the screen, and it is centered horizontally
     * so both sides are cut off. A landscape item on the same screen is 1080x607, centered
     * vertically.
     */
    private void updateVideoLayout(FeedItem item) {
        if (item == null || itemView == null) {
            return;
        }
        int screenWidth = ScreenUtils.getScreenWidth(BaseConfig.getApplication());
        int screenHeight = ScreenUtils.getScreenHeight(BaseConfig.getApplication());
        float screenRatio = screenWidth * 1.0f / screenHeight;

        if (screenRatio < 0.5625) {
            // Only screens narrower than 9:16 give up the 70 dp strip; bindFeedItem puts the
            // widgets over the full height in this case.
            screenHeight = screenHeight - DimenUtils.dpToPx(70);
        }

        FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        if (item.mWidth > item.mHeight) {
            videoParams.width = screenWidth;
            videoParams.height = videoParams.width * 9 / 16;
            videoParams.gravity = Gravity.CENTER_VERTICAL;
        } else {
            // 使用扣除底部区域后的高度重新计算比例
            if (screenWidth * 1.0f / screenHeight < 0.5625) {
                videoParams.width = screenHeight * 9 / 16;
                videoParams.height = screenHeight;
                videoParams.gravity = Gravity.CENTER_HORIZONTAL;
            } else {
                videoParams.width = screenWidth;
                videoParams.height = screenWidth * 16 / 9;
                videoParams.gravity = Gravity.NO_GRAVITY;
            }
        }

        videoView.setLayoutParams(videoParams);
        // The cover copies the video's size and gravity so it lies exactly over the video until
        // hideCover is called.
        FrameLayout.LayoutParams coverParams = (FrameLayout.LayoutParams) coverIV.getLayoutParams();
        coverParams.width = videoParams.width;
        coverParams.height = videoParams.height;
        coverParams.gravity = videoParams.gravity;
        coverIV.setLayoutParams(coverParams);
    }

    public void hideCover() {
        coverIV.setVisibility(View.GONE);
    }

    public void showCover() {
        coverIV.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the play or pause icon and starts or stops the notes layout animation in step with
     * playback.
     */
    public void setPlaying(boolean isPlaying) {
        if (inspirationVideoPlayIcon != null) {
            inspirationVideoPlayIcon.setImageResource(isPlaying ? R.drawable.ic_pausemusic : R.drawable.ic_bigplay_music);
        }
        if (isPlaying) {
            inspirationVideoPlayNotesLayout.start(800, 3000);
        } else {
            inspirationVideoPlayNotesLayout.stop();
        }
    }

    /**
     * progress is in milliseconds, on the same scale as the seek bar max. Setting it fires
     * onProgressChanged with fromUser false, so no seek is sent back.
     */
    public void setProgress(int progress) {
        if (inspirationVideoPlaySeekBar != null) {
            inspirationVideoPlaySeekBar.setProgress(progress);
        }
        inspirationVideoPlayTime.setText(TimeUtil.formatDuration(progress));
    }

    /**
     * Only the icon's selected flag changes; how a selected icon looks comes from its drawable,
     * and feedItem.isLike is not changed here.
     */
    public void setLiked(boolean isLiked) {
        if (inspirationVideoPlayLikeIcon != null) {
            inspirationVideoPlayLikeIcon.setSelected(isLiked);
        }
    }

    /**
     * Implemented by the caller that owns the player. onSeek receives seek bar progress in
     * milliseconds, and onSeekTrackingChanged brackets a drag with true and then false.
     */
    public interface OnInspirationOpreateListener {

        void onCommentClick(FeedItem item);

        void onShareClick(FeedItem item);

        void onVideoClick();

        void onSeek(long seekPosition);

        void onSeekTrackingChanged(boolean start);
    }
}
