/*
 * Shows a list of LicResModel items in a RecyclerView, inflating item_caption for each row and
 * giving every holder the same click listener passed to the constructor.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment.sticker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bytedance.ad.videotool.base.model.response.LicResModel;
import com.bytedance.ad.videotool.video.R;

import java.util.List;

public class CaptionAdapter extends RecyclerView.Adapter<CaptionViewHolder> {
    private Context context;
    private List<LicResModel> data;
    private LayoutInflater inflater;
    private CaptionViewHolder.StickerItemClickListener itemClickListener;

    public CaptionAdapter(Context context, CaptionViewHolder.StickerItemClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        itemClickListener = listener;
    }

    /**
     * Keeps the caller's list by reference and redraws all rows; null is accepted and shows no
     * rows.
     */
    public void setData(List<LicResModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CaptionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int itemType) {
        CaptionViewHolder holder = new CaptionViewHolder(inflater.inflate(R.layout.item_caption, viewGroup, false));
        // Set once at creation, so a recycled holder keeps the listener across rebinds.
        holder.setItemClickListener(itemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CaptionViewHolder viewHolder, int position) {
        // position is always below getItemCount, which is non-zero only when data is non-null.
        viewHolder.bindModel(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }
}
