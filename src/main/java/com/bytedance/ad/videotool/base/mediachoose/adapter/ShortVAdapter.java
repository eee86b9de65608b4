/*
 * Lists VideoModel items of three kinds in one grid and lets the user select up to maxCount of
 * them in order. The view type is each model's draftType. Type 1 uses an uploaded row, type 2 a
 * short segment row, and types 3 and 4 a draft row. Each holder reads and changes the adapter's
 * shared selectedItems list, matching models by draftId through indexOfVideo, and shows the
 * 1-based selection number. A cover comes from coverPath through Fresco when that file exists;
 * otherwise the first frame of the first clip is taken on a pool thread, scaled, and posted back
 * only if the holder still shows that model.
 */
package com.bytedance.ad.videotool.base.mediachoose.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.adapter.VideoThumbnailAdapter;
import com.bytedance.ad.videotool.editjni.VideoKeyFrameUtil;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.TimeUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ss.android.ugc.aweme.base.ui.RemoteImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShortVAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Kept by reference, not copied; changes made through the caller's list appear after the next
     * notify.
     */
    private List<VideoModel> videos;
    private ImageDecodeOptions decodeOptions;
    private OnItemClickListener listener;

    /**
     * Fixed at 9 with no setter; every holder's click handler checks it.
     */
    private int maxCount = 9; //多选上限

    //选中列表（多选）
    private List<Object> selectedItems = new ArrayList<>();

    public ShortVAdapter(Context context) {
        this.context = context;
        decodeOptions = new ImageDecodeOptions(new ImageDecodeOptionsBuilder()
                .setBitmapConfig(Bitmap.Config.RGB_565));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the list and redraws everything; a null list gives zero rows.
     */
    public void setVideos(List<VideoModel> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    //传入选中列表（多选）
    public void setSelectedItems(List<Object> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public List<Object> getSelectedItems() {
        return selectedItems;
    }

    /**
     * The draftType returned here is the viewType that createSelectViewHolder switches on.
     */
    @Override
    public int getItemViewType(int position) {
        if (videos == null) {
            return 0;
        }
        return videos.get(position).draftType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return ShortVAdapter.this.createSelectViewHolder(viewGroup, viewType);
    }

    @NonNull
    public SelectViewHolder createSelectViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // 1 becomes an uploaded row, 2 a short segment row, and 3 or 4 a draft row; any other type
        // returns null.
        switch (viewType) {
            case 1:
                return new UploadedViewHolder(LayoutInflater.from(context).inflate(R.layout.view_select_uploaded_item, null));
            case 2:
                return new ShortVViewHolder(LayoutInflater.from(context).inflate(R.layout.short_segment_item, null));
            case 3:
            case 4:
                return new DraftViewHolder(LayoutInflater.from(context).inflate(R.layout.view_select_draft_item, null));
            default:
                return null;
        }
    }

    //indexof
    private int indexOfVideo(VideoModel videoModel) {
        if (videoModel != null
                && selectedItems != null && selectedItems.size() > 0) {
            for (int i = 0; i < selectedItems.size(); i++) {
                Object obj = selectedItems.get(i);
                if (obj != null && obj instanceof VideoModel) {
                    VideoModel selected = (VideoModel) obj;
                    if (selected.draftId == videoModel.draftId) {
                        return i;
                    }
                }

            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ShortVAdapter.this.bindViewHolder((SelectViewHolder) holder, position);
    }

    /**
     * Returns without binding when there is no list or the position is negative.
     */
    public void bindViewHolder(@NonNull SelectViewHolder holder, int position) {
        if (videos == null || position < 0 || position > videos.size()) {
            return;
        }

        final VideoModel videoModel = videos.get(position);
        holder.bind(videoModel, position);
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    /**
     * Each row kind implements bind to fill its views from one model and refresh its indicator.
     */
    abstract static class SelectViewHolder extends RecyclerView.ViewHolder {
        public SelectViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        protected abstract void bind(VideoModel videoModel, int pos);
    }

    /**
     * Row for draftType 1, with cover, duration and indicator.
     */
    class UploadedViewHolder extends SelectViewHolder {
        @BindView(com.bytedance.ad.videotool.R.id.view_select_uploaded_item_coverView)
        RemoteImageView coverView;
        @BindView(com.bytedance.ad.videotool.R.id.view_select_uploaded_item_durationTV)
        TextView durationTV;
        @BindView(com.bytedance.ad.videotool.R.id.view_select_uploaded_item_indicatorView)
        TextView indicatorView; //点击指示器

        /**
         * Last model and position given to bind; the click handler acts on them, and the async
         * cover callback compares against video to detect recycling.
         */
        private VideoModel video;
        private int position;

        public UploadedViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Set once per holder, so it always reads the fields from the latest bind rather than
            // values captured at creation.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whether this tap selects or deselects comes from the indicator's selected
                    // state, which bind keeps in step with selectedItems.
                    boolean selectedValue = !indicatorView.isSelected();
                    if (selectedValue) {
                        //check max
                        if (selectedItems.size() >= maxCount) {
                            SystemUtils.showToast(BaseConfig.getApplication().getString(R.string.media_choose_max_limit_hint, maxCount));
                            return;
                        }

                        //选中
                        selectedItems.add(video);
                        // The new model is appended, so its number is the new size; other rows
                        // keep their numbers and need no redraw.
                        indicatorView.setText(selectedItems.size() + "");

                    } else {
                        //去除
                        int selectPos = indexOfVideo(video);
                        // Removes by index found through draftId, so an equal-draftId entry is
                        // removed even if it is a different instance.
                        if (selectPos >= 0 && selectPos < selectedItems.size()) {
                            selectedItems.remove(selectPos);
                        }

                        // The full redraw that follows makes every row re-run bind, so later
                        // selections move down one number.
                        indicatorView.setText("");
                        //所有item 重排
                        notifyDataSetChanged();
                    }

                    //回调外部
                    if (listener != null) {
                        // Called after both selecting and deselecting, with the position from the
                        // latest bind.
                        listener.onItemClick(video, position);
                    }

                    // Set last, so the rejected-by-cap path, which returns early, never marks the
                    // row selected.
                    indicatorView.setSelected(selectedValue);
                }
            });
        }

        @Override
        protected void bind(VideoModel videoModel, int pos) {
            if (videoModel == null) {
                return;
            }

            //bind indicator 唯一on bind 完成
            //1、选中 2、相同数组 未选中
            int index = indexOfVideo(videoModel);
            if (index >= 0) {
                //选中
                indicatorView.setSelected(true);
                indicatorView.setText((index + 1) + "");
            } else {
                //未选中
                indicatorView.setSelected(false);
                indicatorView.setText("");
            }

            //替换新的video
            this.position = pos;
            if (this.video == videoModel) {
                return;
            }
            this.video = videoModel;

            //reset cover view ，否则显示旧的
            coverView.setImageBitmap(null);
            // Clearing the old bitmap first keeps a recycled row from showing the previous model's
            // cover while the new one loads.
            if (!TextUtils.isEmpty(videoModel.coverPath) && new File(videoModel.coverPath).exists()) {
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + videoModel.coverPath))
                        .setResizeOptions(new ResizeOptions(128, 128))
                        .setImageDecodeOptions(decodeOptions)
                        .build();

                AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setOldController(coverView.getController())
                        .setImageRequest(imageRequest)
                        .build();

                coverView.setController(draweeController);
            } else {
                // Fallback when coverPath is empty or its file is gone: a frame at time 0 of the
                // first clip is taken off the main thread. An empty or null clip list leaves the
                // cover blank.
                VideoThumbnailAdapter.threadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (videoModel.videoList != null && !videoModel.videoList.isEmpty()) {
                            Bitmap bitmap = VideoKeyFrameUtil.getFrameAtTime(videoModel.videoList.get(0).path, 0);
                            if (bitmap != null) {
                                // Forced to exactly 128x128, so the frame's aspect ratio is not
                                // kept.
                                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 128, 128, true);
                                // View changes must run on the main thread, so the bitmap is
                                // posted to the view.
                                coverView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // If the holder was rebound to another model while the
                                        // frame was loading, the result is dropped instead of
                                        // showing the wrong cover.
                                        if (video == videoModel) {
                                            coverView.setImageBitmap(scaledBitmap);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
            // Duration text comes from the model's computePlayDuration.
            durationTV.setText(TimeUtil.formatDuration(videoModel.computePlayDuration()));
        }
    }

    /**
     * Row for draftType 2; it adds a name label to the uploaded row's behavior.
     */
    class ShortVViewHolder extends SelectViewHolder {

        @BindView(com.bytedance.ad.videotool.R.id.short_segment_item_durationTV)
        TextView durationTV;

        @BindView(R.id.short_segment_item_shortVideoTypeTV)
        TextView shortVideoTypeTV;

        @BindView(com.bytedance.ad.videotool.R.id.short_segment_item_typeTV)
        TextView typeTV;

        @BindView(com.bytedance.ad.videotool.R.id.short_segment_item_coverView)
        RemoteImageView coverView;

        @BindView(R.id.short_segment_item_indicatorView)
        TextView indicatorView; //点击指示器

        @BindView(R.id.short_segment_item_shortVideoTypeLayout)
        LinearLayout shortVideoTypeLayout;

        /**
         * Package-private, unlike the other holders, but used in the same way.
         */
        VideoModel video;

        private int position;

        public ShortVViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Same toggle rules as the uploaded row: cap check, append and number on select,
            // remove by draftId, then full redraw on deselect.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean selectedValue = !indicatorView.isSelected();
                    if (selectedValue) {
                        //check max
                        if (selectedItems.size() >= maxCount) {
                            // At the cap nothing changes and the listener is not called.
                            SystemUtils.showToast(BaseConfig.getApplication().getString(R.string.media_choose_max_limit_hint, maxCount));
                            return;
                        }

                        //选中
                        selectedItems.add(video);

                        indicatorView.setText(selectedItems.size() + "");

                    } else {
                        //去除
                        int selectPos = indexOfVideo(video);
                        // Index found by draftId, so any entry with that draftId is removed.
                        if (selectPos >= 0 && selectPos < selectedItems.size()) {
                            selectedItems.remove(selectPos);
                        }

                        indicatorView.setText("");
                        //all item 重排
                        notifyDataSetChanged();

                    }

                    //回调外部
                    if (listener != null) {
                        // Notifies after each accepted toggle with the last bound position.
                        listener.onItemClick(video, position);
                    }

                    indicatorView.setSelected(selectedValue);
                }
            });
        }

        @Override
        protected void bind(final VideoModel videoModel, int pos) {
            if (videoModel == null) {
                return;
            }

            //bind indicator 唯一on bind 完成
            //1、选中 2、相同数组 未选中
            int index = indexOfVideo(videoModel);
            if (index >= 0) {
                //选中
                indicatorView.setSelected(true);
                indicatorView.setText((index + 1) + "");
            } else {
                //未选中
                indicatorView.setSelected(false);
                indicatorView.setText("");
            }

            //替换新的video
            this.position = pos;
            if (this.video == videoModel) {
                return;
            }
            this.video = videoModel;

            //无名称时隐藏标签元素
            if (TextUtils.isEmpty(videoModel.videoName)) {
                // An empty or null name hides the whole label layout, not just its text.
                shortVideoTypeLayout.setVisibility(View.GONE);
            } else {
                shortVideoTypeLayout.setVisibility(View.VISIBLE);
                shortVideoTypeTV.setText(videoModel.videoName);
            }

            //reset cover view ，否则显示旧的
            coverView.setImageBitmap(null);
            // Uses the saved cover file when it exists; otherwise falls back to extracting the
            // first clip's frame.
            if (!TextUtils.isEmpty(videoModel.coverPath) && new File(videoModel.coverPath).exists()) {
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + videoModel.coverPath))
                        .setResizeOptions(new ResizeOptions(128, 128))
                        .setImageDecodeOptions(decodeOptions)
                        .build();

                AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setOldController(coverView.getController())
                        .setImageRequest(imageRequest)
                        .build();

                coverView.setController(draweeController);
            } else {
                // Runs on the shared thread pool; a model with no clips keeps the blank cover set
                // just above.
                VideoThumbnailAdapter.threadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (videoModel.videoList != null && !videoModel.videoList.isEmpty()) {
                            Bitmap bitmap = VideoKeyFrameUtil.getFrameAtTime(videoModel.videoList.get(0).path, 0);
                            if (bitmap != null) {
                                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 128, 128, true);
                                coverView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Drops the frame if this holder now shows another model.
                                        if (video == videoModel) {
                                            coverView.setImageBitmap(scaledBitmap);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
            // Duration is set only when a new model instance is bound.
            durationTV.setText(TimeUtil.formatDuration(videoModel.computePlayDuration()));
        }
    }

    /**
     * Row for draftType 3 and 4, which share one layout; selection and cover handling match the
     * uploaded row.
     */
    class DraftViewHolder extends SelectViewHolder {
        @BindView(com.bytedance.ad.videotool.R.id.view_select_draft_item_durationTV)
        TextView durationTV;

        @BindView(com.bytedance.ad.videotool.R.id.view_select_draft_item_typeTV)
        TextView typeTV;

        @BindView(R.id.view_select_draft_item_coverView)
        RemoteImageView coverView;

        @BindView(com.bytedance.ad.videotool.R.id.view_select_draft_item_indicatorView)
        TextView indicatorView; //点击指示器

        private VideoModel video;

        private int position;

        public DraftViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle direction comes from the indicator state that bind set from
                    // selectedItems.
                    boolean selectedValue = !indicatorView.isSelected();
                    if (selectedValue) {
                        //check max
                        if (selectedItems.size() >= maxCount) {
                            // Rejected taps return before any change or callback.
                            SystemUtils.showToast(BaseConfig.getApplication().getString(R.string.media_choose_max_limit_hint, maxCount));
                            return;
                        }

                        //选中
                        selectedItems.add(video);
                        indicatorView.setText(selectedItems.size() + "");

                    } else {
                        //去除
                        int selectPos = indexOfVideo(video);
                        // Range check before removing the entry found through draftId.
                        if (selectPos >= 0 && selectPos < selectedItems.size()) {
                            selectedItems.remove(selectPos);
                        }

                        indicatorView.setText("");
                        //所有item 重排
                        notifyDataSetChanged();
                    }

                    //回调外部
                    if (listener != null) {
                        // Called after both adding and removing.
                        listener.onItemClick(video, position);
                    }

                    indicatorView.setSelected(selectedValue);
                }
            });
        }

        @Override
        protected void bind(VideoModel videoModel, int pos) {
            if (videoModel == null) {
                return;
            }

            //bind indicator  唯一on bind 完成
            //1、选中 2、相同数组 未选中
            int index = indexOfVideo(videoModel);
            if (index >= 0) {
                indicatorView.setSelected(true);
                indicatorView.setText((index + 1) + "");
            } else {
                //未选中
                indicatorView.setSelected(false);
                indicatorView.setText("");
            }

            this.position = pos;
            // Rebinding the same instance stops here, so the cover is not requested again.
            if (this.video == videoModel) {
                return;
            }
            this.video = videoModel;

            //reset cover view ，否则显示旧的
            coverView.setImageBitmap(null);
            // A saved cover file is preferred over extracting a frame.
            if (!TextUtils.isEmpty(videoModel.coverPath) && new File(videoModel.coverPath).exists()) {
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + videoModel.coverPath))
                        .setResizeOptions(new ResizeOptions(128, 128))
                        .setImageDecodeOptions(decodeOptions)
                        .build();

                AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setOldController(coverView.getController())
                        .setImageRequest(imageRequest)
                        .build();

                coverView.setController(draweeController);
            } else {
                // Frame extraction runs on the shared pool and reports back through a post to the
                // view.
                VideoThumbnailAdapter.threadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (videoModel.videoList != null && !videoModel.videoList.isEmpty()) {
                            Bitmap bitmap = VideoKeyFrameUtil.getFrameAtTime(videoModel.videoList.get(0).path, 0);
                            if (bitmap != null) {
                                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 128, 128, true);
                                coverView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Applies the bitmap only if the row still shows this
                                        // model.
                                        if (video == videoModel) {
                                            coverView.setImageBitmap(scaledBitmap);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
            // Duration comes from computePlayDuration of the bound model.
            durationTV.setText(TimeUtil.formatDuration(videoModel.computePlayDuration()));
        }
    }

    /**
     * Receives the tapped model and its position after each accepted select or deselect; taps
     * rejected by the cap do not reach it.
     */
    public interface OnItemClickListener {
        void onItemClick(VideoModel videoModel, int pos);
    }

}
