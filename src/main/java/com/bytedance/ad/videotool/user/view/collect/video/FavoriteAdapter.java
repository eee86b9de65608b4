/*
 * Binds collected FeedItems to grid cells. Each cell inflates view_favorite_grid_item into a
 * FavoriteHolder that shares the adapter's click listener, and binding passes the item with its
 * adapter position.
 */
package com.bytedance.ad.videotool.user.view.collect.video;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.user.R;
import com.ss.android.ugc.aweme.common.adapter.BaseAdapter;

public class FavoriteAdapter extends BaseAdapter<FeedItem> {

    private OnItemClickListener<FeedItem> listener;

    public FavoriteAdapter(OnItemClickListener<FeedItem> listener) {
        this.listener = listener;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        FavoriteHolder favoriteHolder = (FavoriteHolder) holder;
        // This position is what the holder reports on a click and what the fragment forwards to
        // the play activity.
        favoriteHolder.bind(items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new FavoriteHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_favorite_grid_item, parent, false), listener);
    }


}
