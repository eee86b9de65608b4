/*
 * Shows a list of FilterModel entries as single text rows and reports a tapped entry, with its
 * adapter position, to the listener given at construction. onCreateViewHolder and onBindViewHolder
 * delegate to createItemViewHolder and bindItem. These build a VH around the inflated row and fill
 * it from filters. The constructor keeps the caller's list reference, so changes made to that list
 * later appear once the adapter is notified.
 */
package com.bytedance.ad.videotool.view.hotvideo.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.base.model.FilterModel;

import java.util.List;

public class HotVideoListFilterSelectAdapter extends RecyclerView.Adapter {
    private List<FilterModel> filters;
    private OnItemClickListener<FilterModel> itemClickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only place holders are built.
        bindItem((VH) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public HotVideoListFilterSelectAdapter(final List<FilterModel> data, OnItemClickListener<FilterModel> itemClickListener) {
        this.filters = data;
        this.itemClickListener = itemClickListener;
    }

    class VH extends RecyclerView.ViewHolder {
        TextView textView;

        public VH(@NonNull View itemView) {
            super(itemView);
            // The row layout's root must itself be a TextView.
            textView = (TextView) itemView;

        }

        public void bind(final FilterModel model) {
            if (textView != null && model != null) {
                textView.setText(model.name);
                // The listener is replaced on each bind so a recycled row reports its current
                // model and position.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(getAdapterPosition(), model);
                    }
                });
            }
        }
    }


    @NonNull
    public VH createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        VH viewHolder = new VH(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hot_video_filter_select_item, parent, false));
        return viewHolder;
    }

    public void bindItem(@NonNull VH holder, int position) {
        // A null list or an out-of-range position leaves the row's previous text and listener in
        // place.
        if (filters != null && position >= 0 && position < filters.size()) {
            holder.bind(filters.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list.
        return filters != null ? filters.size() : 0;
    }
}
