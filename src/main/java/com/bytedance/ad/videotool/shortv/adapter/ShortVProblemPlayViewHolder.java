/*
 * Holds the views of one question page: a cover image, a texture view for playback, the title and
 * category texts, and a record button. The constructor binds the views and forwards item clicks,
 * record clicks and surface-texture events to listeners passed in; each forward is skipped when
 * its listener is null. bind stores the feed item and fills in the texts at once, and posts two
 * tasks. One task sizes the texture and cover views to the item's orientation through
 * adjustLayout, and the other loads the cover image once the view has a size. The surface
 * accessors let the caller route playback into this page's texture view.
 */
package com.bytedance.ad.videotool.shortv.adapter;

import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.feed.widget.KeepSurfaceTextureView;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.shortv.R2;
import com.bytedance.ad.videotool.utils.ScreenUtils;
import com.ss.android.ugc.aweme.base.FrescoHelper;
import com.ss.android.ugc.aweme.base.ui.RemoteImageView;

public class ShortVProblemPlayViewHolder {
    /**
     * Screen size is read once, when the class loads, from the application context and shared by
     * all holders.
     */
    static final int screenWidth = ScreenUtils.getScreenWidth(BaseConfig.getApplication());
    static final int screenHeight = ScreenUtils.getScreenHeight(BaseConfig.getApplication());
    @BindView(R2.id.problem_play_item_cover_iv)
    RemoteImageView problemPlayItemCoverIV;
    @BindView(R2.id.problem_play_item_textview)
    KeepSurfaceTextureView problemPlayItemTextview;
    @BindView(R2.id.problem_play_item_content_TV)
    TextView problemPlayItemContentTV;
    @BindView(R2.id.problem_play_item_problem_industry)
    TextView problemPlayItemProblemIndustry;
    @BindView(R2.id.problem_play_item_problem_title)
    TextView problemPlayItemProblemTitle;
    @BindView(R2.id.problem_play_item_start_record)
    TextView problemPlayItemStartRecord;
    @BindView(R2.id.problem_play_item_duration)
    TextView problemPlayItemDration;

    public View itemView;
    private FeedItem feedItem;

    public  ShortVProblemPlayViewHolder(View itemView, TextureView.SurfaceTextureListener listener,  OnItemClickListener clickListener) {
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick();
                }
            }
        });
        problemPlayItemStartRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // Passes the item from the latest bind, which is null if the button is tapped
                    // before any bind.
                    clickListener.onRecordClick(feedItem);
                }
            }
        });
        problemPlayItemTextview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (listener != null) {
                    listener.onSurfaceTextureAvailable(surface, width, height);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (listener != null) {
                    listener.onSurfaceTextureSizeChanged(surface, width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // With no listener this returns false; otherwise it returns whatever the listener
                // returns.
                boolean flag = false;
                if (listener != null) {
                    flag = listener.onSurfaceTextureDestroyed(surface);
                }
                return flag;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                if (listener != null) {
                    listener.onSurfaceTextureUpdated(surface);
                }
            }
        });
    }

    public void hideCover() {
        if (problemPlayItemCoverIV != null) {
            problemPlayItemCoverIV.setVisibility(View.GONE);
        }
    }

    public void showCover() {
        if (problemPlayItemCoverIV != null) {
            problemPlayItemCoverIV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires bind to have run first, since feedItem is read here, and requires the view's layout
     * params to be FrameLayout params. A square item (width equal to height) is treated as
     * portrait.
     */
    public void adjustLayout(@NonNull View view) {
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (feedItem.mWidth <= feedItem.mHeight) {
            //竖屏
            //显示屏宽高比
            double screenRatio = (double) screenWidth / screenHeight;
            //9:16
            float heightRatio = 9f / 16f;
            // Example: on a 1080x2340 screen the ratio is about 0.46, below 0.5625, so the view
            // becomes 1316x2340 and is centred horizontally, wider than the screen; on a 1080x1920
            // screen it becomes 1080x1920.
            if (screenRatio < heightRatio) {
                //更高，以屏幕高度为准
                frameLayoutParams.width = screenHeight * 9 / 16;//9:16
                frameLayoutParams.height = screenHeight;
                frameLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            } else {
                //更宽，以屏幕宽度为准
                frameLayoutParams.width = screenWidth;
                frameLayoutParams.height = screenWidth * 16 / 9;//16:9
                frameLayoutParams.gravity = Gravity.NO_GRAVITY;
            }
        } else {
            //横屏
            frameLayoutParams.width = screenWidth;
            // Example: on a 1080-wide screen a landscape item gets 1080x607 after integer
            // division, centred on both axes.
            frameLayoutParams.height = screenWidth * 9 / 16;
            frameLayoutParams.gravity = Gravity.CENTER;
        }
        view.setLayoutParams(frameLayoutParams);
    }

    public void bind(FeedItem feedItem) {
        this.feedItem = feedItem;
        // Clears the previous bitmap so a reused page does not show the old cover while the new
        // one loads.
        problemPlayItemCoverIV.setImageBitmap(null);

        // Layout is adjusted in a posted task, so it runs after the current pass instead of during
        // bind.
        itemView.post(new Runnable() {
            @Override
            public void run() {
                adjustLayout(problemPlayItemTextview);
                adjustLayout(problemPlayItemCoverIV);
            }
        });

        problemPlayItemCoverIV.post(new Runnable() {
            @Override
            public void run() {
                // Posting lets getWidth and getHeight reflect a layout, and the image is requested
                // at half of that size. The field is read when the task runs, so if bind is called
                // again first, the newer item's URL is used.
                FrescoHelper.bindImage(problemPlayItemCoverIV, ShortVProblemPlayViewHolder.this.feedItem.coverUrl,
                        problemPlayItemCoverIV.getWidth() / 2, problemPlayItemCoverIV.getHeight() / 2);
            }
        });

        problemPlayItemContentTV.setText(this.feedItem.title);
        problemPlayItemProblemIndustry.setText(this.feedItem.categoryName);
        problemPlayItemProblemTitle.setText(this.feedItem.problemName);
    }


    public Surface getSurface() {
        return problemPlayItemTextview.getSurface();
    }

    /**
     * Releases the texture view's surface through its own release method; the null guard covers a
     * view that was never bound.
     */
    public void releaseSurface() {
        if (problemPlayItemTextview != null) {
            problemPlayItemTextview.release();
        }
    }

    public SurfaceTexture getSurfaceTexture() {
        if (problemPlayItemTextview != null) {
            return problemPlayItemTextview.getSurfaceTexture();
        }
        return null;
    }

    /**
     * Implemented by the screen that owns the pager: one callback for a tap anywhere on the page,
     * one for the record button with the bound item.
     */
    public interface OnItemClickListener {
        void onItemClick();

        void onRecordClick(FeedItem item);
    }
}
