/*
 * List adapter for the category drawer. Each row is a single TextView showing the category's
 * industry_name, with its selected state taken from the model's selected flag so the layout can
 * style the current category. Taps go through the holder back to the listener given at
 * construction, which in ShortVideoFragment switches the category.
 */
package com.bytedance.ad.videotool.shortv.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.shortv.R;
import com.bytedance.ad.videotool.shortv.model.ShortVideoCategoryModel;
import com.ss.android.ugc.aweme.common.adapter.BaseAdapter;

public class CategoryListAdapter extends BaseAdapter<ShortVideoCategoryModel> {

    private Context context;
    private OnItemClickListener<ShortVideoCategoryModel> clickListener;

    public CategoryListAdapter(Context context, OnItemClickListener<ShortVideoCategoryModel> clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateItemViewHolder here only creates this ViewHolder.
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.bind(items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        // The cast needs view_category_item's root to be a TextView; the holder uses that root as
        // its label.
        return new ViewHolder((TextView) LayoutInflater.from(context).inflate(R.layout.view_category_item, parent, false), clickListener);
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTV;

        private ShortVideoCategoryModel category;
        private int position;

        private OnItemClickListener<ShortVideoCategoryModel> clickListener;

        public ViewHolder(TextView itemView, OnItemClickListener<ShortVideoCategoryModel> clickListener) {
            super(itemView);

            this.clickListener = clickListener;
            this.nameTV = itemView;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's fields at click time, so the tap reports the category and
                    // position bound last.
                    if(ViewHolder.this.clickListener != null) {
                        ViewHolder.this.clickListener.onItemClick(ViewHolder.this.position, ViewHolder.this.category);
                    }
                }
            });
        }

        public void bind(ShortVideoCategoryModel category, int position) {

            // A null model leaves the previous text, selected state and click target unchanged.
            if (category == null) {
                return;
            }

            this.category = category;
            this.position = position;

            nameTV.setText(this.category.industry_name);
            // selectCategory flips these flags and calls notifyDataSetChanged, so this rebind is
            // how the highlight moves between rows.
            nameTV.setSelected(this.category.selected);
        }
    }
}
