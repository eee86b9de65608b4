/*
 * Grid adapter for one page of feed items. It inflates a card per item and binds each FeedItem
 * through ProblemItemViewHolder, which sends taps to the listener given at construction.
 */
package com.bytedance.ad.videotool.shortv.feed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.shortv.R;
import com.ss.android.ugc.aweme.common.adapter.BaseAdapter;

public class ProblemFeedListAdapter extends BaseAdapter<FeedItem> {
    private Context context;
    private OnItemClickListener<FeedItem> itemClickListener;

    public ProblemFeedListAdapter(Context context, OnItemClickListener<FeedItem> itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateItemViewHolder here only returns ProblemItemViewHolder;
        // items is the list kept by the BaseAdapter superclass.
        ProblemItemViewHolder holder = (ProblemItemViewHolder) viewHolder;

        holder.bind(items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the view itself, while passing the parent
        // still lets its layout params apply.
        return new ProblemItemViewHolder(LayoutInflater.from(context).inflate(R.layout.view_problem_item, parent, false), itemClickListener);
    }
}
