/*
 * Holds one grid cell. bind stores the FeedItem and its position and loads the cover image from
 * coverUrl, and a cover click passes both to the listener.
 */
package com.bytedance.ad.videotool.user.view.collect.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.user.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class FavoriteHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.view_favourite_grid_item_coverIV)
    SimpleDraweeView mCoverIv;
    int position;
    FeedItem item;
    private OnItemClickListener<FeedItem> listener;

    public FavoriteHolder(View itemView, OnItemClickListener<FeedItem> listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    /**
     * Reports the values from the last bind; before any bind, that is position 0 and a null item,
     * which the fragment's listener ignores.
     */
    @OnClick(R.id.view_favourite_grid_item_coverIV)
    public void onClick(View view) {
        if (listener != null) {
            listener.onItemClick(position, item);
        }
    }

    public void bind(FeedItem feedItem, int position) {
        this.item = feedItem;
        // coverUrl is read directly, so feedItem must not be null.
        mCoverIv.setImageURI(feedItem.coverUrl);
        this.position = position;
    }
}
