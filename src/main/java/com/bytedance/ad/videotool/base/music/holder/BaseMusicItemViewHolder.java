/*
 * Only the views handed over before initViews() get click listeners, so a subclass must call the
 * setters first; any setter called later only affects bind() and updateState(). The listeners read
 * the music and position fields at click time, so one holder serves any row that bind() gives it.
 * Play and download state live on the Music object itself. updateState() turns those fields into
 * view visibility and selection after every bind and every handled click.
 */
package com.bytedance.ad.videotool.base.music.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.ad.videotool.base.listener.OnMusicClickListener;
import com.bytedance.ad.videotool.base.music.model.Music;
import com.bytedance.ad.videotool.base.widget.UseMusicView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

/**
 * The common music row: subclasses hand over their views with the setters and call initViews()
 * to wire the clicks, then bind(). A tap on the row stops playback, the play button plays the
 * track or stops it when it plays; the use button, the collect icon and the tip icon have their
 * own callbacks. While the track plays the play button shows as selected and the use button
 * shows, while it downloads the progress does.
 */
public class BaseMusicItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * The listType value of the collect list; it shares the number 300 with STATE_PLAYING, but the
     * two are compared against different fields.
     */
    public static final int TYPE_COLLECT = 300;

    /**
     * Music.playState of the track this row started playing.
     */
    private static final int STATE_PLAYING = 300;

    /**
     * May be null; the row, play and use clicks then do nothing, while the collect click still
     * toggles the icon.
     */
    protected final OnMusicClickListener musicClickListener;
    protected final int listType;
    protected Music music;
    /**
     * Stays NO_POSITION until the first bind().
     */
    protected int position = RecyclerView.NO_POSITION;

    private SimpleDraweeView coverView;
    private TextView nameView;
    private TextView categoryNameView;
    private TextView durationView;
    private ImageView collectView;
    private ImageView tipView;
    private UseMusicView useMusicView;
    private ImageView pauseView;
    private ProgressBar progressBar;

    /**
     * @param listType the list the row is in: 100 free, 200 bought or TYPE_COLLECT (whose tracks
     *                 are all collected)
     */
    public BaseMusicItemViewHolder(View itemView, OnMusicClickListener musicClickListener, int listType) {
        super(itemView);
        this.musicClickListener = musicClickListener;
        this.listType = listType;
    }

    public void setCoverView(SimpleDraweeView coverView) {
        this.coverView = coverView;
    }

    public void setNameView(TextView nameView) {
        this.nameView = nameView;
    }

    public void setCategoryNameView(TextView categoryNameView) {
        this.categoryNameView = categoryNameView;
    }

    public void setDurationView(TextView durationView) {
        this.durationView = durationView;
    }

    public void setCollectView(ImageView collectView) {
        this.collectView = collectView;
    }

    public void setTipView(ImageView tipView) {
        this.tipView = tipView;
    }

    public void setUseMusicView(UseMusicView useMusicView) {
        this.useMusicView = useMusicView;
    }

    public void setPauseView(ImageView pauseView) {
        this.pauseView = pauseView;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Wires the clicks of the row and of the views handed over so far.
     */
    public void initViews() {
        // A row tap always resets playState to 0 before the callback, then updateState() deselects
        // the play button and hides the use button unless a download runs.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (music != null && musicClickListener != null) {
                    music.playState = 0;
                    musicClickListener.onMusicItemClick(music, position, itemView);
                    updateState();
                }
            }
        });
        if (pauseView != null) {
            pauseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (music == null || musicClickListener == null) {
                        return;
                    }
                    // Toggles playback. The new state is written before the callback, so the
                    // listener already sees it. For example, a tap at state 0 sets 300;
                    // updateState() then selects the play button and shows the use button.
                    if (music.playState == 0) {
                        music.playState = STATE_PLAYING;
                        musicClickListener.onMusicItemChildClick(music, position, itemView, v);
                    } else {
                        music.playState = 0;
                        musicClickListener.onMusicItemClick(music, position, itemView);
                    }
                    updateState();
                }
            });
        }
        if (useMusicView != null) {
            useMusicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (music != null && musicClickListener != null) {
                        // updateState() reruns after the callback, so changes the listener made to
                        // playState or downloadState show at once.
                        musicClickListener.onMusicUseClick(music, position, itemView);
                        updateState();
                    }
                }
            });
        }
        if (collectView != null) {
            collectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (music != null) {
                        // The model and icon flip before the listener is told, so the listener
                        // receives the track with its new collected value.
                        setCollected(!isCollected());
                        if (musicClickListener != null) {
                            musicClickListener.onMusicCollectClick(music, position, itemView);
                        }
                    }
                }
            });
        }
        if (tipView != null) {
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (music != null && musicClickListener != null) {
                        musicClickListener.onMusicDownloadClick(music, position, itemView);
                    }
                }
            });
        }
    }

    public void bind(Music item, int position) {
        this.music = item;
        this.position = position;
        // A null item stops here: the views keep their old content, and the click handlers ignore
        // the row because music is null.
        if (item == null) {
            return;
        }
        if (listType == TYPE_COLLECT) {
            // every track of the collect list is collected; uncollecting removes it from the list
            item.setCollected(true);
        }
        if (coverView != null) {
            coverView.setImageURI(item.getCoverUrl());
        }
        if (nameView != null) {
            nameView.setText(item.getMusicName());
        }
        if (categoryNameView != null) {
            // The category tab name is shown when the track has a category; otherwise the source
            // name is shown.
            categoryNameView.setText(item.getCategoryModel() != null ? item.getCategoryModel().tab_name : item.getSourceName());
        }
        if (durationView != null) {
            // duration is in seconds and negatives clamp to 0; 125 seconds shows as "02:05".
            // Locale.US keeps the digits ASCII.
            int seconds = Math.max(0, item.getDuration());
            durationView.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        }
        if (collectView != null) {
            collectView.setSelected(isCollected());
        }
        updateState();
    }

    /**
     * Updates the model and the icon together, so the two do not drift apart.
     */
    public void setCollected(boolean collected) {
        if (music != null) {
            music.setCollected(collected);
        }
        if (collectView != null) {
            collectView.setSelected(collected);
        }
    }

    private boolean isCollected() {
        return music != null && music.isCollected();
    }

    private void updateState() {
        if (music == null) {
            return;
        }
        // Any nonzero playState counts as playing, not only STATE_PLAYING.
        boolean playing = music.playState != 0;
        boolean downloading = music.downloadState;
        if (pauseView != null) {
            // the play button; selected (showing pause) while the track plays
            pauseView.setVisibility(downloading ? View.GONE : View.VISIBLE);
            pauseView.setSelected(playing);
        }
        if (progressBar != null) {
            progressBar.setVisibility(downloading ? View.VISIBLE : View.GONE);
        }
        if (useMusicView != null) {
            // While playing but not downloading, the use button shows without progress; while
            // downloading it shows with progress; otherwise it is hidden.
            useMusicView.setVisibility(playing || downloading ? View.VISIBLE : View.GONE);
            if (downloading) {
                useMusicView.showProgress();
            } else {
                useMusicView.hideProgress();
            }
        }
    }
}
