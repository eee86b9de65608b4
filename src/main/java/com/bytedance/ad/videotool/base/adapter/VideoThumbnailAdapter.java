/*
 * Supplies the views of a horizontal strip of video frame thumbnails, one item per
 * VideoFrameThumbnailModel. Items with flag 4 become blank spacer views, and all others become
 * Fresco image views. Each item's width is its duration's span on a pixels-per-second timeline. A
 * thumbnail whose frame file exists is shown at once. Otherwise a task on the shared pool writes
 * that file, either by copying an image from its URI or by grabbing and scaling a video frame,
 * then posts back to the main thread to display it. Each holder remembers its current model, so a
 * result meant for a recycled view's earlier model is dropped.
 */
package com.bytedance.ad.videotool.base.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bytedance.ad.videotool.editjni.MediaFileUntils;
import com.bytedance.ad.videotool.editjni.VideoKeyFrameUtil;
import com.bytedance.ad.videotool.editjni.model.VideoFrameThumbnailModel;
import com.bytedance.ad.videotool.utils.FileUtils;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.YPBitmapUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class VideoThumbnailAdapter extends BaseAdapter {

    /**
     * Shared by every adapter instance. The queue is unbounded, so the executor never grows past
     * its 2 core threads and the maximum of 3 and the 30-second keep-alive have no effect.
     */
    public static final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(2, 3, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * Values returned by getItemViewType and compared in getView to choose between a thumbnail and
     * a spacer view.
     */
    private int thumbViewType = 1;
    private int spacerViewType = 2;
    // Fractional pixel widths carried over so the summed item widths stay accurate
    private float fractionRemainder = 0;

    /**
     * Null until setThumbnailModels is called; getCount then reports 0, so no other method reads
     * it.
     */
    private List<VideoFrameThumbnailModel> thumbnailModels;

    private int maxDuration;
    /**
     * Timeline scale used to turn durations into pixel widths and padding.
     */
    private float pixelsPerSecond;

    public VideoThumbnailAdapter(Context context, float pixelsPerSecond, int maxDuration) {
        this.pixelsPerSecond = pixelsPerSecond;
        this.maxDuration = maxDuration;
    }

    /**
     * Queued load tasks for the old list are discarded first. Tasks already running still finish
     * and write their files, but their display step is ignored once the holder holds a different
     * model.
     */
    public void setThumbnailModels(List<VideoFrameThumbnailModel> thumbnailModels) {
        threadPool.getQueue().clear();
        this.fractionRemainder = 0;
        this.thumbnailModels = thumbnailModels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return thumbnailModels == null ? 0 : thumbnailModels.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Flag 4 marks a spacer, and it gets a plain view with no image.
        if (thumbnailModels.get(position).flag == 4) {
            return spacerViewType;
        }
        return thumbViewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoFrameThumbnailModel thumbnailModel = thumbnailModels.get(position);
        if (getItemViewType(position) == thumbViewType) {
            ThumbnailHolder holder;
            // A new thumbnail view starts with wrap-content width; bind replaces it with the
            // timeline width.
            if (convertView == null) {
                convertView = new SimpleDraweeView(parent.getContext());
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                holder = new ThumbnailHolder(convertView, pixelsPerSecond, maxDuration);
                holder.view = convertView;
                convertView.setTag(holder);
            } else {
                holder = (ThumbnailHolder) convertView.getTag();
            }
            // The position must be set before bind, because bind computes the width from it.
            holder.position = position;
            holder.bind(thumbnailModel);
        } else {
            if (convertView == null) {
                convertView = new View(parent.getContext());
            }
            // The width comes from the item's span on the timeline, so the summed widths track
            // the true total.
            convertView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth(position), ViewGroup.LayoutParams.MATCH_PARENT));
        }

        return convertView;
    }

    /**
     * Widths come from rounding the cumulative start and end to whole pixels, not from each
     * duration alone, so rounding errors never add up. With pixelsPerSecond 2.5 and durations 1,
     * 1, 1, the widths are 2-0=2, 5-2=3 and 7-5=2, totalling 7, which is floor(7.5). Each call
     * sums every earlier duration, so the cost grows with the position.
     */
    private int itemWidth(int position) {
        double startDuration = 0;
        for (int i = 0; i < position; i++) {
            startDuration += thumbnailModels.get(i).duration;
        }
        double endDuration = startDuration + thumbnailModels.get(position).duration;
        return (int) (endDuration * pixelsPerSecond) - (int) (startDuration * pixelsPerSecond);
    }

    private class ThumbnailHolder {
        /**
         * The last task submitted for this view, kept so a rebind can pull it from the queue if it
         * has not started.
         */
        private Runnable loadTask;
        private int position;
        private View view;
        /**
         * The model currently bound; setBitmapToView compares against it by reference to reject
         * stale results.
         */
        private VideoFrameThumbnailModel model;
        private float pixelsPerSecond;
        private int maxDuration;
        private ImageDecodeOptions decodeOptions;

        public ThumbnailHolder(View view, float pixelsPerSecond, int maxDuration) {
            this.view = view;
            this.pixelsPerSecond = pixelsPerSecond;
            this.maxDuration = maxDuration;
            // Every request from this holder decodes as ARGB_8888.
            decodeOptions = new ImageDecodeOptions(new ImageDecodeOptionsBuilder().setBitmapConfig(Bitmap.Config.ARGB_8888));
        }

        public void bind(final VideoFrameThumbnailModel model) {
            if (model == null) {
                return;
            }
            this.model = model;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Same span-based width as for spacers, so rebinds always give the same width.
            layoutParams.width = itemWidth(position);
            view.setLayoutParams(layoutParams);

            // Negative padding widens the content area beyond the view. For flag 3 with
            // pixelsPerSecond 10, maxDuration 3 and duration 1, the view is 10 px and the left
            // padding is -20, so the frame is laid out 30 px wide and only its right part shows.
            // Flag 1 shows the left part instead.
            switch (model.flag) {
                case 2:
                    view.setPadding(0, 0, 0, 0);
                    break;
                case 3:
                    int padding = -(int) (pixelsPerSecond * (maxDuration - model.duration));
                    view.setPadding(padding, 0, 0, 0);
                    break;
                case 1:
                    padding = -(int) (pixelsPerSecond * (maxDuration - model.duration));
                    view.setPadding(0, 0, padding, 0);
                    break;
                case 5:
                    view.setPadding(0, 0, 0, 0);
                    break;
            }

            ((SimpleDraweeView) view).setImageBitmap(null);
            // A frame file already on disk is displayed directly and skips the pool.
            if (new File(this.model.framePath).exists()) {
                setBitmapToView(model);
            } else {
                // Removal only works while the old task is still queued. A running task continues,
                // and its result is dropped by the model check.
                if (loadTask != null) {
                    threadPool.remove(loadTask);
                }
                loadTask = new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            // A source that is not a file path but has an image suffix is copied
                            // from its URI to framePath. Anything else is treated as a video, and
                            // a frame is taken at pointTime.
                            if ((!FileUtils.isFilePath(model.videoPath)) && MediaFileUntils.isImage(model.suf)) {
                                File outputFile = new File(model.framePath);
                                FileUtils.copyUriViaDescriptor(view.getContext(), Uri.parse(model.videoPath), outputFile);
                                // Display is posted to the main thread, and it passes the model
                                // captured when the task was made, so a holder rebound meanwhile
                                // ignores it.
                                view.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setBitmapToView(model);
                                    }
                                });
                            } else {
                                File outputFile = new File(model.framePath);
                                Bitmap bitmap = VideoKeyFrameUtil.getFrameAtTime(model.videoPath, model.pointTime);
                                Bitmap outBitmap = null;
                                try {
                                    // When no frame comes back, nothing is saved or posted and the
                                    // view stays blank. A later bind retries, because the file is
                                    // still missing.
                                    if (bitmap != null) {
                                        // Saved at 72x128, the same size the Fresco request below
                                        // resizes to.
                                        outBitmap = Bitmap.createScaledBitmap(bitmap, 72, 128, true);
                                        YPBitmapUtils.saveBitmapToFile(outBitmap, outputFile);
                                        view.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                setBitmapToView(model);
                                            }
                                        });
                                    }
                                } finally {
                                    // Both bitmaps are recycled once the file is written or the
                                    // save fails, since only the file is used afterwards.
                                    if (bitmap != null) {
                                        bitmap.recycle();
                                    }
                                    if (outBitmap != null) {
                                        outBitmap.recycle();
                                    }
                                }
                            }
                        }
                    }
                };
                threadPool.execute(loadTask);
            }
        }

        private void setBitmapToView(VideoFrameThumbnailModel thumbnailModel) {
            if (thumbnailModel != model) {
                L.logInfo("VideoThumbnailAdapter", "setBitmapToView:thumbnailModel == null  " + (thumbnailModel == null) + "  thumbnailModel != model " + (thumbnailModel != model));
                return;
            }

            ((SimpleDraweeView) view).getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            // Corner radii are set on every display so a recycled view never keeps an earlier
            // item's rounding. In fromCornersRadii order (top-left, top-right, bottom-right,
            // bottom-left), flag 1 rounds the left end, flag 3 the right end, flag 5 all corners,
            // and any other flag none.
            if (thumbnailModel.flag == 1) {
                RoundingParams cornersParams = RoundingParams.fromCornersRadii(8, 0, 0, 8);
                ((SimpleDraweeView) view).getHierarchy().setRoundingParams(cornersParams);
            } else if (thumbnailModel.flag == 3) {
                RoundingParams cornersParams = RoundingParams.fromCornersRadii(0, 8, 8, 0);
                ((SimpleDraweeView) view).getHierarchy().setRoundingParams(cornersParams);
            } else if (thumbnailModel.flag == 5) {
                RoundingParams cornersParams = RoundingParams.fromCornersRadii(8, 8, 8, 8);
                ((SimpleDraweeView) view).getHierarchy().setRoundingParams(cornersParams);
            } else {
                RoundingParams cornersParams = RoundingParams.fromCornersRadii(0, 0, 0, 0);
                ((SimpleDraweeView) view).getHierarchy().setRoundingParams(cornersParams);
            }


            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(thumbnailModel.framePath)))
                    .setResizeOptions(new ResizeOptions(72, 128))
                    .setImageDecodeOptions(decodeOptions)
                    .build();
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            // Passing the view's old controller lets Fresco reuse it instead of building a fresh
            // one for each display.
            AbstractDraweeController controller = builder.setOldController(((SimpleDraweeView) view).getController())
                    .setImageRequest(request)
                    .build();

            ((SimpleDraweeView) view).setController(controller);
        }
    }
}
