/*
 * Wraps a data list with fixed extra rows: a loading row, an empty-state row, and transparent
 * header and footer spacers. a(position) maps each row either to a reserved view type or to the
 * subclass's getDataViewType. The create and bind methods switch on that type and pass other types
 * to the abstract data methods. b() sets the row count from the loading and empty flags and from
 * super.b(). A grid span lookup makes the spacer and empty rows span the full width.
 */
package com.bytedance.ad.videotool.video.view.record.sticker.impl;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.view.record.sticker.StickerListLoadingViewHolder;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.ugc.aweme.common.adapter.BaseAdapter;

public abstract class StickerAdapter<T> extends BaseAdapter<T> {
    /**
     * Reserved view types. A subclass's getDataViewType must return other values, or its rows
     * would be treated as these special rows.
     */
    private final int loadingViewType = -3;
    private final int headerViewType = -2;
    private final int emptyViewType = -4;
    private final int footerViewType = Integer.MAX_VALUE;
    /**
     * While true, the list collapses to the single loading row.
     */
    private boolean loading = false;
    /**
     * When true and loading is false, the list collapses to the single empty-state row.
     */
    private boolean empty = false;
    /**
     * Only the most recently created loading holder is kept, so setLoading(false) stops that one.
     */
    private StickerListLoadingViewHolder loadingViewHolder;

    public void setLoading(boolean loading) {
        this.loading = loading;
        if(!loading) {
            if(loadingViewHolder != null)
                loadingViewHolder.stopLoading();
        }
    }

    @Override
    public RecyclerView.ViewHolder a(ViewGroup parent, int viewType) {
        switch (viewType) {
            case loadingViewType:
                // Stored so setLoading(false) can stop it later. Binding starts it.
                loadingViewHolder= new StickerListLoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker_list_loading, parent, false));
                return loadingViewHolder;
            case headerViewType:
                // Header and footer are full-width transparent views. Their heights come from
                // UIUtils.b with 5 and 10 as the dp argument.
                return new EmptyViewHolder(createPlaceholderView(parent, 5));
            case emptyViewType:
                return new StickerEmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker_list_empty, parent, false));
            case footerViewType:
                return new EmptyViewHolder(createPlaceholderView(parent, 10));
            default:
                return onCreateDataViewHolder(parent, viewType);
        }
    }

    @Override
    public void a(RecyclerView.ViewHolder holder, int position) {
        switch (a(position)) {
            case headerViewType:
                // do nothing
                break;
            case loadingViewType:
                ((StickerListLoadingViewHolder)holder).startLoading();
                break;
            case emptyViewType:
                ((StickerEmptyViewHolder)holder).bind();
                break;
            case footerViewType:
                // do nothing
                break;
            default:
                // Data rows receive the adapter position, which counts the header. getItemAt
                // converts it.
                onBindDataViewHolder(holder, position);
                break;
        }
    }

    @Override
    public int b() {
        // Example: with three items and both flags false, this returns 5: header at 0, data at 1
        // to 3, footer at 4. Loading, the empty flag, or zero items give 1.
        return  (!loading && !empty && super.b() != 0) ? super.b() + 2 : 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The lookup is installed only if the RecyclerView already has a GridLayoutManager when
        // the adapter attaches. Otherwise every row takes one span.
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager)manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int i) {
                    // Header, footer and empty rows take the whole row. Loading and data rows take
                    // one cell each.
                    if(a(i) == headerViewType
                            || a(i) == footerViewType
                            || a(i) == emptyViewType) {
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    @Override
    public int a(int position) {
        // Order matters: loading wins over empty. Both apply only at position 0, because b() then
        // reports a single row.
        if(loading && position == 0) {
            return loadingViewType;
        } else if((empty || super.b() == 0) && position == 0) {
            return emptyViewType;
        } else if(position == 0) {
            return headerViewType;
        } else if(position == b() - 1) {
            return footerViewType;
        } else {
            return getDataViewType(position);
        }
    }

    /**
     * Receives the adapter position, which includes the header row.
     */
    abstract int getDataViewType(int position);

    public T getItemAt(int position) {
        // Example: position 1 maps to index 0. Position 0 is clamped up to index 0, and positions
        // past the data, such as the footer, are clamped down to the last index. Null is returned
        // at or beyond b(), or when there are no items.
        if(position >= b()) {
            return null;
        }

        // Position 0 is the header row, so data items start at position 1
        int index = Math.min(position - 1, b.size() - 1);

        if(b.size() == 0)
            return null;

        if(index < 0)
            index = 0;

        return b.get(index);
    }

    abstract RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType);

    abstract void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position);

    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    private View createPlaceholderView(ViewGroup parent, int dp) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) UIUtils.b(parent.getContext(), dp)
        );
        View placeholderView = new View(parent.getContext());
        placeholderView.setLayoutParams(layoutParams);
        placeholderView.setBackgroundColor(Color.TRANSPARENT);
        return placeholderView;
    }
}
