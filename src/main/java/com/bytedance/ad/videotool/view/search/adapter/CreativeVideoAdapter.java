/*
 * A RecyclerView adapter for creative video results, built on the shared BaseAdapter that holds
 * the items. onCreateBasicViewHolder inflates one card per item, and onBindBasicViewHolder hands
 * the item at that position to the holder. The holder sets the cover and title and wires the
 * card's click to the listener registered through setOnItemClickListener.
 */
package com.bytedance.ad.videotool.view.search.adapter;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.ugc.aweme.common.adapter.BaseAdapter;

/**
 * Grid of creative search results: each card shows the video's cover and title; a tap reports the
 * video and its position.
 */
public class CreativeVideoAdapter extends BaseAdapter<FeedItem> {

    private OnItemClickListener<FeedItem> itemClickListener;

    /**
     * Read at click time, so a listener set after binding still receives clicks.
     */
    public void setOnItemClickListener(OnItemClickListener<FeedItem> listener) {
        itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_creative_video_item, parent, false));
    }

    @Override
    public void onBindBasicViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions outside the item list, or a null list, leave the holder unbound instead of
        // throwing IndexOutOfBoundsException.
        if (items != null && position >= 0 && position < items.size()) {
            ((VideoViewHolder) holder).bind(items.get(position));
        }
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView coverIV;
        private final TextView titleTV;

        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            coverIV = itemView.findViewById(R.id.view_creative_video_item_coverIV);
            titleTV = itemView.findViewById(R.id.view_creative_video_item_titleTV);
        }

        void bind(final FeedItem item) {
            if (item == null) {
                return;
            }
            // An empty or null URL sets a null URI, which clears the cover so a recycled card does
            // not keep the previous video's image.
            coverIV.setImageURI(TextUtils.isEmpty(item.coverUrl) ? null : Uri.parse(item.coverUrl));
            titleTV.setText(item.title);
            // A new listener is set on every bind so that it captures this item and not the one
            // the recycled card showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // getAdapterPosition() may be RecyclerView.NO_POSITION (-1) when the item
                        // was removed before the click was handled.
                        itemClickListener.onItemClick(getAdapterPosition(), item);
                    }
                }
            });
        }
    }
}
