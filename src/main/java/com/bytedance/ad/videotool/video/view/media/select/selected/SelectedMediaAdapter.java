/*
 * Shows the current selection as a row of thumbnails, each with a delete icon and, for videos, a
 * duration label. Items are YPMediaModel or VideoModel objects in a private list that setItems
 * replaces as a whole, and the view holder picks how to render each one from its runtime type. A
 * tap on the delete icon passes the holder's position and item to the listener given at
 * construction. A VideoModel with no cover path has its first frame decoded on a shared thread
 * pool, and the result is posted back only if the holder still shows that model.
 */
package com.bytedance.ad.videotool.video.view.media.select.selected;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ad.videotool.base.adapter.VideoThumbnailAdapter;
import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.base.model.media.YPMediaModel;
import com.bytedance.ad.videotool.editjni.VideoKeyFrameUtil;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.utils.TimeUtil;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.view.media.select.local.image.BaseImageItemViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class SelectedMediaAdapter extends RecyclerView.Adapter {

    private OnItemClickListener itemClickListener = null;
    /**
     * Holds copies of the caller's elements, so later changes to the caller's list show up only
     * after the next setItems.
     */
    private List<Object> items = null;

    /**
     * The context is not kept, and the listener may be null, in which case delete taps do nothing.
     */
    public SelectedMediaAdapter(Context context, OnItemClickListener listener) {
        itemClickListener = listener;
        items = new ArrayList<>();
    }

    /**
     * Null or empty input leaves the list empty, and the full refresh rebinds every visible row.
     */
    public void setItems(List<Object> items) {
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new SelectedMediaAdapter.SelectMediaViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_selected_media_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // For a position past the end, the holder is left untouched and keeps whatever it showed
        // last.
        if (this.items == null || position >= this.items.size()) {
            return;
        }
        ((SelectedMediaAdapter.SelectMediaViewHolder) viewHolder).bindItem(this.items.get(position), position);
    }

    @Override
    public int getItemCount() {
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    class SelectMediaViewHolder extends BaseImageItemViewHolder {

        @BindView(R.id.view_selected_media_layout_coverIV)
        SimpleDraweeView coverIV;

        @BindView(R.id.view_selected_media_layout_durationTV)
        TextView durationTV;

        @BindView(R.id.view_selected_media_layout_deleteIV)
        ImageView deleteIV;

        /**
         * Both are written by bindItem and read by the delete listener: position on every bind,
         * data only when a different item arrives.
         */
        private int position;
        private Object data;

        public SelectMediaViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The position read here is the one passed to the most recent bindItem; the data is the
            // one stored by the most recent bindItem that got past its early return.
            deleteIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, data);
                    }
                }
            });
        }

        /**
         * Binding the same instance again updates only the stored position and returns, so its
         * views and stored data stay as they were.
         */
        public void bindItem(Object item, int position) {
            this.position = position;
            if (this.data != null && this.data == item) {
                return;
            }
            this.data = item;

            // The null is still stored, so a later real item is not skipped by the identity check,
            // but the views keep their old content.
            if (item == null) {
                return;
            }
            if (item instanceof YPMediaModel) {
                YPMediaModel mediaModel = (YPMediaModel) item;
                // Only type 1 shows the duration label, and every other type hides it.
                if (mediaModel.getType() == 1) {
                    durationTV.setVisibility(View.VISIBLE);
                    durationTV.setText(TimeUtil.formatDuration(mediaModel.getDuration()));
                } else {
                    durationTV.setVisibility(View.GONE);
                }

                loadImageFromModel(coverIV, mediaModel);
            } else if (item instanceof VideoModel) {
                final VideoModel videoModel = (VideoModel) item;
                String coverPath = videoModel.coverPath;
                durationTV.setVisibility(View.VISIBLE);
                durationTV.setText(TimeUtil.formatDuration(videoModel.computePlayDuration()));
                if (coverPath == null) {
                    // No cover yet: extract the first frame of the first segment off the UI thread
                    VideoThumbnailAdapter.threadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (videoModel.videoList != null && !videoModel.videoList.isEmpty()) {
                                Bitmap bitmap = VideoKeyFrameUtil.getFrameAtTime(videoModel.videoList.get(0).path, 0L);
                                if (bitmap != null) {
                                    // Scales the frame to a 256 by 256 bitmap with filtering
                                    // before it goes to the UI thread.
                                    final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, true);
                                    coverIV.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The holder may have been rebound while decoding ran,
                                            // and this identity check drops a frame that belongs
                                            // to an earlier item.
                                            if (data == videoModel) {
                                                coverIV.setImageBitmap(scaledBitmap);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
                // This runs at once, before any background frame is ready and even when coverPath
                // is null, and a frame posted later replaces the shown image.
                loadImageFromPath(coverIV, coverPath);
            }
        }
    }
}
