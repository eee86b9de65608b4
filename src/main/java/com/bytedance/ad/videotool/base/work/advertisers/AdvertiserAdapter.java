/*
 * Lists advertiser models in a RecyclerView and tracks which ones are checked as a set of
 * advertiser ids. Each row holder reports check and long-press events back to this adapter. The
 * adapter updates the set and forwards the event to its own listener. Binding reads the set to
 * restore each row's checked state, so the selection survives recycling and scrolling. Because ids
 * are stored rather than positions, the selection also stays in place across setModels calls.
 */
package com.bytedance.ad.videotool.base.work.advertisers;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.model.response.AdvertiserModel;

import java.util.HashSet;
import java.util.List;

public class AdvertiserAdapter extends RecyclerView.Adapter implements AdvertisterListViewHolder.OnCheckedChangeListener {

    private HashSet<String> selectedIds = new HashSet<>();
    private List<AdvertiserModel> models;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemView((AdvertisterListViewHolder)holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    /**
     * Outward callbacks. Each selection change sends the whole id set, not just the single item
     * that changed.
     */
    public interface OnCheckedChangeListener {
        void onSelectionChanged(HashSet<String> selectedIds);
        void onItemLongClick(AdvertiserModel advertiserModel, int position);
    }

    private OnCheckedChangeListener listener;

    public AdvertiserAdapter(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @NonNull
    public AdvertisterListViewHolder createItemView( @NonNull ViewGroup viewGroup, int viewType) {
        return new AdvertisterListViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_advertier, viewGroup, false), this);
    }

    public void bindItemView(@NonNull AdvertisterListViewHolder holder, int position) {
        // The checked state comes from the id set rather than from the holder, so a recycled row
        // shows the right state for its new model.
        holder.bind(models.get(position), isSelected(models.get(position)));
    }

    private boolean isSelected(AdvertiserModel model) {
        if (selectedIds == null) return false;
        return selectedIds.contains(model.id);
    }

    @Override
    public int getItemCount() {
        if (models != null) {
            return models.size();
        }
        return 0;
    }

    /**
     * Replaces the list reference without copying it and redraws all rows, but the selected ids
     * are kept. Passing null empties the list.
     */
    public void setModels(List<AdvertiserModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }

    @Override
    public void onItemCheckedChange(AdvertiserModel advertiserModel, int position, boolean checked) {
        if (checked) {
            // A HashSet ignores duplicates, so checking an id that is already selected leaves the
            // set unchanged but still notifies the listener.
            selectedIds.add(advertiserModel.id);
        } else {
            selectedIds.remove(advertiserModel.id);
        }
        if (listener != null) {
            listener.onSelectionChanged(selectedIds);
        }
    }

    @Override
    public void onItemLongClick(AdvertiserModel model, int position) {
        if (listener != null) {
            listener.onItemLongClick(model, position);
        }
    }

    /**
     * Returns the live set, so any change a caller makes alters what rows show the next time they
     * are bound.
     */
    public HashSet<String> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Only the set and the listener are updated here. No row is rebound, so a visible row shows
     * the new state when it is next bound.
     */
    public void selectId(String id) {
        if (selectedIds == null) {
            selectedIds = new HashSet<>();
        }
        selectedIds.add(id);
        if (listener != null) {
            listener.onSelectionChanged(selectedIds);
        }
    }
}
