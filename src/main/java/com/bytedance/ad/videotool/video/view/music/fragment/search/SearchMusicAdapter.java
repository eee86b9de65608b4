/*
 * Feeds a mixed search list to a RecyclerView: each item is a track, a no-music hint or a
 * navigation header, and its class picks the view type, holder and layout. Track holders get the
 * music click listener and the current keyword, and header holders get the clear-history listener.
 * Holder constructors capture the listeners and bind reads the keyword, so all three must be set
 * before rows are created or bound.
 */
package com.bytedance.ad.videotool.video.view.music.fragment.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bytedance.ad.videotool.base.listener.OnMusicClickListener;
import com.bytedance.ad.videotool.base.music.model.Music;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.model.ui.MusicSearchNavigationModel;
import com.bytedance.ad.videotool.video.model.ui.NoMusicModel;
import com.bytedance.ad.videotool.video.view.music.holder.FeeNoMusicViewHolder;
import com.bytedance.ad.videotool.video.view.music.holder.MusicItemViewHolder;
import com.bytedance.ad.videotool.video.view.music.holder.MusicSearchNavigationViewHolder;
import com.ss.android.ugc.aweme.common.adapter.BaseAdapter;

public class SearchMusicAdapter extends BaseAdapter<Object> {

    /**
     * Search term handed to every track row for highlighting; null or blank shows names
     * unhighlighted.
     */
    private String keyword;
    private OnMusicClickListener musicClickListener;
    private MusicSearchNavigationViewHolder.ClearHistoryListener clearHistoryListener;

    public void setMusicClickListener(OnMusicClickListener musicClickListener) {
        this.musicClickListener = musicClickListener;
    }

    public void setClearHistoryListener(MusicSearchNavigationViewHolder.ClearHistoryListener clearHistoryListener) {
        this.clearHistoryListener = clearHistoryListener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    // View types: 102 music item, 103 no-music hint, 104 navigation header
    @Override
    public int getBasicItemViewType(int position) {
        // Unknown item classes map to 0, for which no holder is created.
        if (items.get(position) instanceof Music) {
            return 102;
        } else if (items.get(position) instanceof MusicSearchNavigationModel) {
            return 104;
        } else if (items.get(position) instanceof NoMusicModel) {
            return 103;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 102: {
                // Each track holder keeps the click listener current at its creation; a later
                // setMusicClickListener reaches only new holders.
                return new MusicItemViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.view_create_music_item, viewGroup, false), musicClickListener);
            }
            case 103: {
                return new FeeNoMusicViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_music_choose_no_music, viewGroup, false));
            }
            case 104: {
                return new MusicSearchNavigationViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.view_music_search_navigation, viewGroup, false), clearHistoryListener);
            }
            default:
                // The null check in onBindBasicViewHolder covers rows built from this case.
                return null;
        }
    }

    @Override
    public void onBindBasicViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder == null) {
            return;
        }
        // Each branch casts the item to the class that chose its view type, so items and types
        // stay in step.
        switch (getItemViewType(position)) {
            case 102: {
                ((MusicItemViewHolder) viewHolder).bind((Music) items.get(position), position, keyword);
                break;
            }
            case 103: {
                ((FeeNoMusicViewHolder) viewHolder).bind((NoMusicModel) items.get(position));
                break;
            }
            case 104: {
                ((MusicSearchNavigationViewHolder) viewHolder).bind((MusicSearchNavigationModel) items.get(position));
                break;
            }
        }
    }
}
