/*
 * Represents one grid cell of a pushed video. bindItem shows the cover and, when present, the
 * title, and remembers the item. Clicks on the cover go to onItemClick and clicks on the delete
 * button go to onItemChildClick, each with that item and the adapter position.
 */
package com.bytedance.ad.videotool.user.view.aweme;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.base.shortvideo.OnFeedItemClickListener;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.user.R2;
import com.facebook.drawee.view.SimpleDraweeView;

public class PushedVideoViewHolder extends RecyclerView.ViewHolder {
    @BindView(R2.id.view_aweme_grid_item_coverIV)
    SimpleDraweeView coverIV;
    @BindView(R2.id.view_aweme_grid_item_deleteBtn)
    ImageView deleteBtn;
    @BindView(R2.id.view_aweme_grid_item_titleTV)
    TextView titleTV;

    /**
     * Null until the first non-null bindItem; clicks before that are ignored.
     */
    private FeedItem item;

    private OnFeedItemClickListener clickListener;

    public PushedVideoViewHolder(View itemView, OnFeedItemClickListener clickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.clickListener = clickListener;
    }

    @OnClick({R2.id.view_aweme_grid_item_coverIV, R2.id.view_aweme_grid_item_deleteBtn})
    void onClick(View view) {
        // Also drops clicks when no listener was given.
        if (item == null || clickListener == null) {
            return;
        }

        int id = view.getId();
        // Compares against R ids, while the annotations use R2 ids for the same views.
        if (id == R.id.view_aweme_grid_item_coverIV) {
            clickListener.onItemClick(view, item, getAdapterPosition());
        } else if (id == R.id.view_aweme_grid_item_deleteBtn) {
            clickListener.onItemChildClick(view, item, getAdapterPosition());
        }
    }

    protected void bindItem(FeedItem item) {
        // A null item leaves the previous item and its views unchanged.
        if (item == null) {
            return;
        }
        this.item = item;

        coverIV.setImageURI(Uri.parse(item.coverUrl));
        // GONE rather than an empty label, so a missing or empty title takes no space in the cell.
        if (TextUtils.isEmpty(item.title)) {
            titleTV.setVisibility(View.GONE);
        } else {
            titleTV.setVisibility(View.VISIBLE);
            titleTV.setText(item.title);
        }
    }
}
