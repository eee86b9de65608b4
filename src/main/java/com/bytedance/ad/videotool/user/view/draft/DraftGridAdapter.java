/*
 * Shows stored drafts as a RecyclerView grid in which each VideoModel's draftType picks one of
 * three holder layouts. onCreateViewHolder inflates the layout for a type, onBindViewHolder hands
 * the item and its position to the holder's bind, and bind fills in the cover and text. A cover
 * comes from the cover file on disk through Fresco at 128x128 in RGB_565, or, when that file is
 * missing, from the first frame of the first clip, decoded on a shared thread pool and posted back
 * to the view. Taps on the cover or the delete button go to the listener given to the constructor,
 * together with the holder's position and model.
 */
package com.bytedance.ad.videotool.user.view.draft;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ad.videotool.base.adapter.VideoThumbnailAdapter;
import com.bytedance.ad.videotool.editjni.VideoKeyFrameUtil;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.user.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ss.android.ugc.aweme.base.ui.RemoteImageView;
import com.ss.android.ugc.aweme.common.adapter.BaseAdapter;

import java.io.File;

public class DraftGridAdapter extends BaseAdapter<VideoModel> {
    /**
     * Receives item and delete taps from all three holder types. When it is null, every tap is
     * ignored.
     */
    DraftFragment.OnDraftGridItemClickListener itemClickListener;
    private ImageDecodeOptions decodeOptions;

    public DraftGridAdapter(DraftFragment.OnDraftGridItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        ImageDecodeOptionsBuilder builder = new ImageDecodeOptionsBuilder();
        // Built once and shared by every Fresco request this adapter makes. RGB_565 uses two bytes
        // per pixel instead of four, so a 128x128 cover decodes to 32,768 bytes rather than
        // 65,536.
        builder.setBitmapConfig(Bitmap.Config.RGB_565);
        decodeOptions = builder.build();
    }

    @Override
    public int getItemViewType(int position) {
        // With no item list yet, every position reports type 0.
        if (items == null) {
            return 0;
        }
        // The stored draftType is used directly as the view type, so its value decides which
        // layout onCreateViewHolder inflates.
        return items.get(position).draftType;
    }

    /**
     * The cast holds for every holder built by onCreateViewHolder, since all three extend
     * DraftBaseViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DraftBaseViewHolder) holder).bind(items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 maps to the uploaded-work layout and type 2 to the short-video layout, while 3
        // and 4 share the draft layout; any other type returns null.
        switch (viewType) {
            case 1:
                return new UploadedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_draft_production_item, null));
            case 2:
                return new ShortVViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_draft_short_video, null));
            case 3:
            case 4:
                return new DraftViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_draft_item, null));
            default:
                return null;
        }
    }

    /**
     * Common base that lets onBindViewHolder call bind without knowing which of the three holders
     * it has.
     */
    static abstract class DraftBaseViewHolder extends RecyclerView.ViewHolder {
        public DraftBaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Each implementation stores the model and position for its click listener, and skips
         * redrawing when the same model object is bound again.
         */
        protected abstract void bind(VideoModel video, int position);
    }

    /***
     * 上传过的作品草稿显示
     */
    class UploadedViewHolder extends DraftBaseViewHolder {
        @BindView(R.id.view_draft_production_item_coveView)
        RemoteImageView coveView;
        @BindView(R.id.view_draft_production_item_deleteBtn)
        ImageView deleteBtn;
        @BindView(R.id.view_draft_production_item_titleTV)
        TextView titleTV;

        /**
         * Last bound model and position. clickListener reads both, and the frame callback compares
         * the model to drop frames that arrive after the holder was rebound.
         */
        private VideoModel video;
        private int position;

        public UploadedViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Both views share one listener, which tells them apart by view id.
            coveView.setOnClickListener(clickListener);
            deleteBtn.setOnClickListener(clickListener);
        }

        @Override
        protected void bind(VideoModel video, int position) {
            // A null item leaves the holder showing whatever it displayed before.
            if (video == null) return;
            // The position is stored before the identity check, so a model that moved in the list
            // still reports its new index when tapped.
            this.position = position;
            //数据一样不再重新绑定
            if (this.video == video) {
                return;
            }
            this.video = video;
            this.position = position;
            // Clears the previous cover so a recycled holder does not show another draft's image
            // while the new one loads.
            coveView.setImageBitmap(null);
            // An empty path and a path whose file no longer exists both fall back to extracting a
            // frame.
            if (TextUtils.isEmpty(video.coverPath) || !new File(video.coverPath).exists()) {
                VideoThumbnailAdapter.threadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (video.videoList != null && !video.videoList.isEmpty()) {
                            // Decodes the frame at time 0 of the first clip, off the main thread.
                            // If videoList is empty or the decode returns null, nothing is posted
                            // and the cover stays blank.
                            Bitmap firsMap = VideoKeyFrameUtil.getFrameAtTime(video.videoList.get(0).path, 0L);
                            if (firsMap != null) {
                                // Scales to exactly 128x128 with filtering, whatever the source
                                // aspect ratio, matching the size requested from Fresco in the
                                // other branch.
                                final Bitmap scaleMap = Bitmap.createScaledBitmap(firsMap, 128, 128, true);
                                coveView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // While the frame was decoding, the holder may have been
                                        // rebound to another model. Comparing the captured video
                                        // with the current one drops a late frame instead of
                                        // drawing it over the new item.
                                        if (UploadedViewHolder.this.video == video) {
                                            coveView.setImageBitmap(scaleMap);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            } else {
                // The path becomes a file URI, and Fresco downsizes during decode toward 128x128
                // using the shared RGB_565 options.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + video.coverPath)
                ).setResizeOptions(new ResizeOptions(128, 128))
                        .setImageDecodeOptions(decodeOptions)
                        .build();
                // Passing the current controller as the old one lets Fresco reuse it for this
                // recycled view.
                AbstractDraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                        .setOldController(coveView.getController())
                ).setImageRequest(request)
                        .build();
                coveView.setController(controller);
            }

            // An empty name hides the title row, so it never keeps the previous item's text.
            if (!TextUtils.isEmpty(video.videoName)) {
                titleTV.setVisibility(View.VISIBLE);
                titleTV.setText(video.videoName);
            } else {
                titleTV.setVisibility(View.GONE);
            }
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener == null) return;
                // The delete button is recognised by id; any other view, here the cover, counts as
                // an item click.
                if (view.getId() == R.id.view_draft_production_item_deleteBtn) {
                    itemClickListener.onDeleteClick(view, position, video);
                } else {
                    itemClickListener.onItemClick(view, position, video);
                }
            }
        };
    }

    /***
     * 短视频草稿显示
     */
    class ShortVViewHolder extends DraftBaseViewHolder {

        @BindView(R.id.view_draft_short_video_coverView)
        RemoteImageView coverView;
        @BindView(R.id.view_draft_short_video_deleteBtn)
        ImageView deleteBtn;
        @BindView(R.id.view_draft_short_video_shortVideoTypeTV)
        TextView shortVideoTypeTV;
        @BindView(R.id.view_draft_short_video_shortVideoTypeLayout)
        LinearLayout shortVideoTypeLayout;
        /**
         * Last bound model, read by clickListener and compared in the frame callback to discard
         * frames meant for an earlier item.
         */
        VideoModel video;
        private int position;

        public ShortVViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            coverView.setOnClickListener(clickListener);
            deleteBtn.setOnClickListener(clickListener);
        }

        @Override
        protected void bind(VideoModel video, int position) {
            if (video == null) return;
            this.position = position;

            //数据一样不再重新绑定
            if (this.video == video) {
                return;
            }

            this.video = video;
            this.position = position;
            // The name goes into the type row instead of a title, and an empty name hides the
            // whole row.
            if (!TextUtils.isEmpty(video.videoName)) {
                shortVideoTypeLayout.setVisibility(View.VISIBLE);
                shortVideoTypeTV.setText(video.videoName);
            } else {
                shortVideoTypeLayout.setVisibility(View.GONE);
            }
            // The cover is blanked before loading, so a recycled holder shows nothing until the
            // new image arrives.
            coverView.setImageBitmap(null);
            // A missing cover file falls back to the first frame of the first clip. That frame is
            // drawn only if the holder still holds this same model when the post runs.
            if (TextUtils.isEmpty(video.coverPath) || !new File(video.coverPath).exists()) {
                VideoThumbnailAdapter.threadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (video.videoList != null && !video.videoList.isEmpty()) {
                            Bitmap firsMap = VideoKeyFrameUtil.getFrameAtTime(video.videoList.get(0).path, 0L);
                            if (firsMap != null) {
                                final Bitmap scaleMap = Bitmap.createScaledBitmap(firsMap, 128, 128, true);
                                coverView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ShortVViewHolder.this.video == video) {
                                            coverView.setImageBitmap(scaleMap);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            } else {
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + video.coverPath)
                ).setResizeOptions(new ResizeOptions(128, 128))
                        .setImageDecodeOptions(decodeOptions)
                        .build();
                AbstractDraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                        .setOldController(coverView.getController())
                ).setImageRequest(request)
                        .build();
                coverView.setController(controller);
            }
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener == null) return;

                // The delete button is matched by id; a tap on the cover reports an item click.
                if (view.getId() == R.id.view_draft_short_video_deleteBtn) {
                    itemClickListener.onDeleteClick(view, position, video);
                } else {
                    itemClickListener.onItemClick(view, position, video);
                }
            }
        };
    }

    /***
     * 视频草稿显示
     */
    class DraftViewHolder extends DraftBaseViewHolder {
        @BindView(R.id.view_draft_item_coverView)
        RemoteImageView coverView;

        @BindView(R.id.view_draft_item_deleteBtn)
        ImageView deleteBtn;
        @BindView(R.id.view_draft_item_titleTV)
        TextView titleTV;
        //视频类型
        @BindView(R.id.view_draft_item_shortVideoTypeLayout)
        LinearLayout videoTypeLayout;

        /**
         * Last bound model and position, read by the click listener and compared in the frame
         * callback.
         */
        private VideoModel video;
        private int position;

        public DraftViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            coverView.setOnClickListener(clickListener);
            deleteBtn.setOnClickListener(clickListener);
        }

        @Override
        protected void bind(VideoModel video, int position) {
            if (video == null) return;
            this.position = position;
            //数据一样不再重新绑定
            if (this.video == video) {
                return;
            }
            this.video = video;
            this.position = position;
            coverView.setImageBitmap(null);
            if (TextUtils.isEmpty(video.coverPath) || !new File(video.coverPath).exists()) {
                // threadPool is a static field, so these frame decodes queue together with any
                // other work sent to the same pool.
                VideoThumbnailAdapter.threadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (video.videoList != null && !video.videoList.isEmpty()) {
                            Bitmap firsMap = VideoKeyFrameUtil.getFrameAtTime(video.videoList.get(0).path, 0L);
                            if (firsMap != null) {
                                final Bitmap scaleMap = Bitmap.createScaledBitmap(firsMap, 128, 128, true);
                                coverView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Drops the frame if the holder now shows a different
                                        // model.
                                        if (DraftViewHolder.this.video == video) {
                                            coverView.setImageBitmap(scaleMap);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            } else {
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + video.coverPath)
                ).setResizeOptions(new ResizeOptions(128, 128))
                        .setImageDecodeOptions(decodeOptions)
                        .build();
                AbstractDraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                        .setOldController(coverView.getController())
                ).setImageRequest(request)
                        .build();
                coverView.setController(controller);
            }
            // An empty name hides the title view rather than leaving stale text.
            if (!TextUtils.isEmpty(video.videoName)) {
                titleTV.setVisibility(View.VISIBLE);
                titleTV.setText(video.videoName);
            } else {
                titleTV.setVisibility(View.GONE);
            }
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener == null) return;

                // The delete button is recognised by id; every other tap is reported as an item
                // click with the same position and model.
                if (view.getId() == R.id.view_draft_item_deleteBtn) {
                    itemClickListener.onDeleteClick(view, position, video);
                } else {
                    itemClickListener.onItemClick(view, position, video);
                }
            }
        };
    }
}
