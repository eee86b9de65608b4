/*
 * Backs a media picker grid: models from setModels are shown with 128x128 Fresco thumbnails
 * decoded as RGB_565, a duration label for type 1, and a numbered selection indicator. A tap runs
 * toggleSelection, which reads the MediaManager singleton's selected media to decide between
 * adding and removing. It then updates both that singleton and the adapter's own selectedItems
 * list, which sets the indicator numbers and the maxCount cap. Type 4 media must pass an
 * FFMpegManager check before it can be added. After any accepted change the optional listener is
 * told which model was tapped.
 */
package com.bytedance.ad.videotool.base.mediachoose.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.TimeUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ss.android.chooser.MediaManager;
import com.ss.android.chooser.MediaModel;
import com.ss.android.medialib.FFMpegManager;
import com.ss.android.ugc.aweme.base.ui.RemoteImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Owned copy of the data; setModels clears and refills it, so callers can change their own
     * collection afterwards.
     */
    private final List<MediaModel> models = new ArrayList<>();

    private ImageDecodeOptions decodeOptions;
    private final MediaManager mediaManager;

    //选中列表（多选）
    private List<Object> selectedItems = new ArrayList<>();

    /**
     * Cap compared with the size of selectedItems, not with the MediaManager selection.
     */
    private int maxCount;
    private OnItemClickListener listener;

    public MediaAdapter(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;

        mediaManager = MediaManager.getInstance();

        // RGB_565 stores 2 bytes per pixel with no alpha, half of ARGB_8888, which keeps many
        // thumbnails cheap.
        decodeOptions = new ImageDecodeOptions(new ImageDecodeOptionsBuilder()
                .setBitmapConfig(Bitmap.Config.RGB_565));

        setHasStableIds(true);
    }

    /**
     * A null collection leaves the grid empty, and every call redraws all rows.
     */
    public void setModels(Collection<? extends MediaModel> models) {
        this.models.clear();
        if (models != null) {
            this.models.addAll(models);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.media_chooser_item, null);
        final ViewHolder holder = new ViewHolder(v);
        holder.coverView = v.findViewById(R.id.media_view);
        holder.durationView = v.findViewById(R.id.video_duration);
        holder.indicatorView = v.findViewById(R.id.image_select_indicator);
        // The holder is also kept as the item view's tag.
        v.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(((ViewHolder) holder), position);

    }

    public void bindItem(final ViewHolder holder, int position) {
        final MediaModel model = models.get(position);

        // Only type 1 gets a duration; other types use INVISIBLE so the label still takes its
        // space and rows keep the same layout.
        if (1 == model.getType()) {
            holder.durationView.setVisibility(View.VISIBLE);
            holder.durationView.setText(TimeUtil.formatDuration(model.getDuration()));
        } else {
            holder.durationView.setVisibility(View.INVISIBLE);
        }

        // Skips a new image request when the cover view's tag already equals this model's file
        // path.
        if (!model.getFilePath().equals(holder.coverView.getTag())) {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + model.getFilePath()))
                    .setResizeOptions(new ResizeOptions(128, 128))
                    .setImageDecodeOptions(decodeOptions)
                    .build();

            // Passing the old controller lets Fresco reuse it for the recycled view.
            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setOldController(holder.coverView.getController())
                    .setImageRequest(imageRequest)
                    .build();

            holder.coverView.setController(draweeController);
        }

        // Set again on every bind so the click always acts on the model now shown in this holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSelection(holder, model);
            }
        });

        updateIndicator(holder, model);

    }

    //多选-选中状态
    private void updateIndicator(ViewHolder holder, MediaModel model) {
        // The number is the 1-based place in selection order: with A, B, C selected, C shows "3".
        // Matching uses MediaModel.equals.
        if ((null != selectedItems) && selectedItems.contains(model)) {
            holder.indicatorView.setText(selectedItems.indexOf(model) + 1 + "");
            holder.indicatorView.setSelected(true);
        } else {
            holder.indicatorView.setText("");
            holder.indicatorView.setSelected(false);
        }
        holder.indicatorView.setVisibility(View.VISIBLE); //show
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RemoteImageView coverView;
        TextView durationView, indicatorView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    //选中状态更新
    private void toggleSelection(ViewHolder holder, MediaModel model) {
        if (model == null) {
            return;
        }
        // 如果之前已经选中了则清除状态
        if (mediaManager.getSelectedMedia().contains(model)) {
            mediaManager.removeSelectedMedia(model);

            if (selectedItems != null) {
                selectedItems.remove(model);
            }

            //更新当前item
            notifyItemChanged(holder.getAdapterPosition());
            //更新其他选中item，显示序号
            if (selectedItems != null && !selectedItems.isEmpty()) {
                for (Object object : selectedItems) {
                    if (object != null && object instanceof MediaModel) {
                        int index = indexOfModel((MediaModel) object);
                        if (index >= 0 && index < getItemCount()) {
                            notifyItemChanged(index);
                        }
                    }
                }
            }
        } else {
            //FFmpeg 校验不通过则提示
            if (model.getType() == 4 && FFMpegManager.getInstance().checkVideo(model.getFilePath(), 1000, -1) != 1) {
                SystemUtils.showToast(BaseConfig.getApplication().getResources().getString(R.string.upload_local_video_hint_4));
                return;
            }

            //check max限制
            if (selectedItems != null && selectedItems.size() >= maxCount) {
                SystemUtils.showToast(context.getString(R.string.media_choose_max_limit_hint, maxCount));
                return;
            }

            mediaManager.addSelectedMedia(model);
            if (selectedItems != null) {
                selectedItems.add(model);
            }

            // Only this row needs redrawing, because a new item takes the last number and the
            // others keep theirs.
            updateIndicator(holder, model);
        }

        //回调外部
        if (listener != null) {
            listener.onItemClick(model);
        }
    }

    /**
     * Returns the live list, so changes made by the caller affect the indicators.
     */
    public List<Object> getSelectedItems() {
        return selectedItems;
    }

    /**
     * A null list is ignored; otherwise the caller's list is used by reference and is changed by
     * later taps.
     */
    public void setSelectedItems(List<Object> selectedItems) {
        if (selectedItems == null) {
            return;
        }
        this.selectedItems = selectedItems;
    }

    public interface OnItemClickListener {
        void onItemClick(MediaModel model);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    //indexof
    private int indexOfModel(MediaModel model) {
        if (models != null) {
            return models.indexOf(model);
        }
        return -1;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so with stable ids a row keeps its id only while the list
        // order stays the same.
        return position;
    }
}
