/*
 * Grid adapter for FeedItem rows: creation inflates the grid item layout into a
 * PushedVideoViewHolder that carries the click listener, and binding hands the item at the
 * position to that holder. a() exposes the base class's list field, which the fragment reads and
 * edits.
 */
package com.bytedance.ad.videotool.user.view.aweme;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.base.shortvideo.OnFeedItemClickListener;
import com.bytedance.ad.videotool.user.R;
import com.ss.android.ugc.aweme.common.adapter.BaseAdapter;

import java.util.List;

public class PushedVideoAdapter extends BaseAdapter<FeedItem> {

  OnFeedItemClickListener itemClickListener;

  public PushedVideoAdapter(OnFeedItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  @Override
  public List<FeedItem> a() {
    return this.b;
  }

  @Override
  public void a(RecyclerView.ViewHolder viewHolder, final int position) {
    // The cast holds because every holder comes from the creation override below.
    PushedVideoViewHolder holder = (PushedVideoViewHolder) viewHolder;
    holder.bindItem(this.b.get(position));
  }

  @Override
  public RecyclerView.ViewHolder a(ViewGroup parent, int viewType) {
    // attachToRoot is false because the RecyclerView attaches rows itself.
    return new PushedVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_aweme_grid_item, parent, false), itemClickListener);
  }
}
