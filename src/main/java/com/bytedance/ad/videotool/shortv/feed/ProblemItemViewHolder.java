/*
 * Holds one feed card, a cover image and a title. bind stores the item and its position, and the
 * click listener made in the constructor reports those stored fields, so a tap on a recycled
 * holder reports whatever was bound to it last.
 */
package com.bytedance.ad.videotool.shortv.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.shortv.R2;
import com.facebook.drawee.view.SimpleDraweeView;

public class ProblemItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R2.id.cover)
    SimpleDraweeView coverIV;

    @BindView(R2.id.content)
    TextView contentTV;

    private OnItemClickListener<FeedItem> clickListener;

    private FeedItem feedItem;

    private int position;

    public ProblemItemViewHolder(View itemView, OnItemClickListener<FeedItem> itemClickListener) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        this.clickListener = itemClickListener;

        // One listener per holder, created once; it reads the fields at click time rather than
        // capturing an item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null) {
                    clickListener.onItemClick(position, feedItem);
                }
            }
        });
    }

    public void bind(FeedItem feedItem, int position) {
        this.feedItem = feedItem;

        // Passing the cover URL string lets the Fresco view load the image; feedItem must be
        // non-null, as its fields are read without a check.
        coverIV.setImageURI(feedItem.coverUrl);
        contentTV.setText(feedItem.title);

        this.position = position;
    }
}
