/*
 * Adapter for a grid of image media items. It keeps its own copy of the model list, inflates one
 * cell per item, and binds each cell through an inner holder. That holder reuses the base holder's
 * click routing, thumbnail loading and selection badge. The activity is used only to look up each
 * item's selection order, and the listener receives the preview and select clicks.
 */
package com.bytedance.ad.videotool.video.view.media.select.local.image;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ad.videotool.base.model.media.YPMediaModel;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.view.media.select.activity.MediaSelect1Activity;
import com.bytedance.ad.videotool.video.view.media.select.activity.MediaSelectBaseActivity;
import com.ss.android.ugc.aweme.base.ui.RemoteImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter {
    private MediaSelectBaseActivity activity;
    private MediaSelect1Activity.SelectMediaOnItemClickListener listener;
    private List<YPMediaModel> models;

    public ImageGridAdapter(MediaSelectBaseActivity activity, MediaSelect1Activity.SelectMediaOnItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
        models = new ArrayList<>();
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not seen until the next call. Null or empty input leaves the grid empty, and every call
     * redraws the whole grid.
     */
    public void setItems(List<YPMediaModel> models) {
        this.models.clear();
        if (models != null && !models.isEmpty()) {
            this.models.addAll(models);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout params in the XML are dropped and the
        // layout manager's defaults apply; the fragment's manager supplies square cells.
        return new ImageItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_image_select_item_layout, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Positions past the end of the list are left unbound.
        if (models != null && position < models.size()) {
            ((ImageItemViewHolder) viewHolder).bind(models.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        if (models != null) {
            return models.size();
        }
        return 0;
    }

    class ImageItemViewHolder extends BaseImageItemViewHolder {
        @BindView(R.id.view_image_select_item_layout_thumbnailIV)
        RemoteImageView thumbnailIV;
        @BindView(R.id.view_image_select_item_layout_selectedTV)
        TextView selectedTV;
        @BindView(R.id.view_image_select_item_layout_previewIV)
        ImageView previewIV;

        /**
         * Fills in the base holder fields after ButterKnife has bound the views. The preview icon
         * becomes the preview target, and both it and the whole cell share the base click handler.
         */
        public ImageItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            selectView = previewIV;
            selectListener = listener;
            selectedTextView = selectedTV;
            selectView.setOnClickListener(clickListener);
            itemView.setOnClickListener(clickListener);
        }

        /**
         * Data and position are stored before the null check, so a null model clears the data and
         * clicks on the cell are then ignored.
         */
        public void bind(YPMediaModel model, int position) {
            this.data = model;
            this.position = position;
            if (model == null) {
                return;
            }
            loadImageFromModel(thumbnailIV, model);
            setSelectNumber(activity, selectedTV, model);
        }
    }
}
