package com.bytedance.ad.videotool.view.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.base.model.FilterModel;
import com.bytedance.ad.videotool.model.FilterTypeModel;

import java.util.List;

/**
 * Row of filter chips, one per filter type. A chip whose type has a selected filter shows that
 * filter's name and is drawn selected; otherwise it shows the type's name. A click reports the
 * type, so the host can offer its options.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterTypeViewHolder> {

    private final OnItemClickListener<FilterTypeModel> itemClickListener;
    private List<FilterTypeModel> filterTypes;
    private List<FilterModel> selectedFilters;

    public FilterAdapter(OnItemClickListener<FilterTypeModel> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Kept by reference; call notifyDataSetChanged after changing it.
     */
    public void setFilterTypes(List<FilterTypeModel> filterTypes) {
        this.filterTypes = filterTypes;
    }

    /**
     * Kept by reference; call notifyDataSetChanged after changing it.
     */
    public void setSelectedFilters(List<FilterModel> selectedFilters) {
        this.selectedFilters = selectedFilters;
    }

    @NonNull
    @Override
    public FilterTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterTypeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_filter_type_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterTypeViewHolder holder, int position) {
        holder.bind(filterTypes.get(position));
    }

    @Override
    public int getItemCount() {
        return filterTypes != null ? filterTypes.size() : 0;
    }

    private FilterModel findSelected(FilterTypeModel type) {
        if (selectedFilters == null || type == null || TextUtils.isEmpty(type.key)) {
            return null;
        }
        for (FilterModel filter : selectedFilters) {
            if (filter != null && type.key.equals(filter.key)) {
                return filter;
            }
        }
        return null;
    }

    class FilterTypeViewHolder extends RecyclerView.ViewHolder {
        // The item layout's root view is the chip itself.
        private final TextView textView;

        FilterTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }

        void bind(final FilterTypeModel type) {
            FilterModel selected = findSelected(type);
            textView.setSelected(selected != null);
            textView.setText(selected != null ? selected.name : type != null ? type.name : null);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(getAdapterPosition(), type);
                    }
                }
            });
        }
    }
}
