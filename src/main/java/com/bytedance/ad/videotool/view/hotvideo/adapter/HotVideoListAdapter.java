/*
 * Backs a grid of hot videos from a list of HotVideoListUIModel items, where each item's viewType
 * picks its row: 0 for a video card and 1 for a time header. The base adapter calls
 * getBasicItemViewType, onCreateBasicViewHolder and onBindBasicViewHolder. Each of them falls back
 * or does nothing for positions outside items. Video cards load their cover through Fresco and
 * show a counter icon chosen by the iconType given at construction. They report taps to the
 * listener set with setOnItemClickListener.
 */
package com.bytedance.ad.videotool.view.hotvideo.adapter;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.base.utils.CountUtil;
import com.bytedance.ad.videotool.model.HotVideoListUIModel;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ss.android.ugc.aweme.common.adapter.BaseAdapter;

public class HotVideoListAdapter extends BaseAdapter<HotVideoListUIModel> {

    private OnItemClickListener<FeedItem> itemClickListener;
    /**
     * Shared by every cover request. RGB_565 decodes take two bytes per pixel instead of four, and
     * the image has no alpha channel.
     */
    private ImageDecodeOptions decodeOptions = new ImageDecodeOptions(new ImageDecodeOptionsBuilder()
            .setBitmapConfig(Bitmap.Config.RGB_565));
    private String iconType;

    /**
     * spanCount should equal the GridLayoutManager's span count so a header (type 1) fills a whole
     * row. With spanCount 3, a header takes 3 cells, and video cards sit three to a row at 1 cell
     * each.
     */
    public HotVideoListAdapter(final int spanCount, String iconType) {
        setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the time header spans the whole row
                if (getItemViewType(position) == 1) {
                    return spanCount;
                } else {
                    return 1;
                }
            }
        });
        this.iconType = iconType;
    }

    @Override
    public int getBasicItemViewType(int position) {
        // A null list or an out-of-range position falls back to type 0, the video card.
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position).viewType;
        }
        return 0;
    }

    @Override
    public void onBindBasicViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items != null && position >= 0 && position < items.size()) {
            int viewType = getItemViewType(position);
            // The holder casts below hold only because onCreateBasicViewHolder built the holder
            // for the same viewType. Any other type is left unbound.
            if (viewType == 0) {
                ((NormalViewHolder) holder).bind(items.get(position));
            } else if (viewType == 1) {
                ((HeaderTimeViewHolder) holder).bind(items.get(position));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            NormalViewHolder viewHolder = new NormalViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_hot_video_list_item, parent, false));
            return viewHolder;
        } else if (viewType == 1) {
            HeaderTimeViewHolder viewHolder = new HeaderTimeViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_hot_video_list_header_item, parent, false));
            return viewHolder;
        }
        // A viewType other than 0 or 1 gets no holder.
        return null;
    }

    /**
     * Only video cards use this listener. They read the field at click time, so a listener set
     * after binding still receives taps.
     */
    public void setOnItemClickListener(final OnItemClickListener<FeedItem> listener) {
        itemClickListener = listener;
    }

    class HeaderTimeViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;

        public HeaderTimeViewHolder(@NonNull View itemView) {
            super(itemView);
            // The header layout's root view must itself be a TextView, since it is cast directly.
            timeText = (TextView) itemView;
        }

        public void bind(final HotVideoListUIModel item) {
            //bind item
            if (item != null) {
                // For header rows, data must hold the update time as a Long of epoch milliseconds,
                // which is what DateFormat.format expects.
                long timestamp = (long)item.data;
                // The text is a fixed prefix followed by the time to the minute, in the device's
                // time zone.
                timeText.setText(new StringBuilder().append("数据更新到 ").append(DateFormat.format("yyyy-MM-dd HH:mm", timestamp)));
            }
        }
    }

    class NormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.hot_video_list_item_iamge)
        SimpleDraweeView hotVideoListItemIamge;
        @BindView(R.id.hot_video_list_item_title)
        TextView hotVideoListItemTitle;
        @BindView(R.id.hot_video_list_item_author)
        TextView hotVideoListItemAuthor;
        @BindView(R.id.hot_video_list_item_play_count)
        TextView hotVideoListItemPlayCount;
        View rootView;
        @BindView(R.id.hot_video_list_item_play_count_icon)
        ImageView listTypeIv;

        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView=itemView;
            // Binding must run before the typeface line, which dereferences
            // hotVideoListItemPlayCount.
            ButterKnife.bind(this, itemView);
            // The font is read from the app's assets each time a card holder is created.
            hotVideoListItemPlayCount.setTypeface(Typeface.createFromAsset(itemView.getContext().getAssets(), "Oswald-Regular.ttf"));

        }

        public void bind(final HotVideoListUIModel item) {
            //bind item
            if (item != null) {
                // For video rows, data must be a FeedItem.
                final FeedItem video = (FeedItem) item.data;
                if(rootView!=null){
                    // The listener is replaced on every bind so a recycled card reports its
                    // current video. getAdapterPosition is read at click time, not the position at
                    // bind.
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(itemClickListener!=null){
                                itemClickListener.onItemClick(getAdapterPosition(),video);
                            }
                        }
                    });
                }
                // Every card shows the same icon, set by the adapter-wide iconType.
                listTypeIv.setImageResource(getIconResource(HotVideoListAdapter.this.iconType));
                // With an empty cover URL the controller is cleared, so the view shows no cover.
                if (!TextUtils.isEmpty(video.coverUrl)) {
                    // The request asks Fresco to resize toward 300 by 400 pixels and to decode
                    // with the shared RGB_565 options, which keeps memory per cover low.
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(video.coverUrl))
                            .setResizeOptions(new ResizeOptions(300, 400))
                            .setImageDecodeOptions(decodeOptions)
                            .build();
                    PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
                    // Passing the holder's current controller lets Fresco reuse it when the card
                    // is recycled.
                    AbstractDraweeController controller = controllerBuilder.setOldController(hotVideoListItemIamge.getController())
                            .setImageRequest(request)
                            .build();
                    hotVideoListItemIamge.setController(controller);
                } else {
                    hotVideoListItemIamge.setController(null);
                }
                hotVideoListItemTitle.setText(video.title);
                hotVideoListItemAuthor.setText(video.source);
                // video.play is boxed to a Long and handed to CountUtil for the displayed count
                // text.
                hotVideoListItemPlayCount.setText(CountUtil.INSTANCE.formatCount(Long.valueOf(video.play)));
            }
        }
        /**
         * Maps "1", "2", "3" and "4" to dy_hot_cion, dy_like_icon, dy_comment_icon and
         * dy_share_icon. Null or any other value falls back to dy_hot_cion, the same as "1".
         */
        private int getIconResource(String type){
            if("1".equals(type)){
                return R.drawable.dy_hot_cion;
            }else if("2".equals(type)){
                return R.drawable.dy_like_icon;
            }else if("3".equals(type)){
                return R.drawable.dy_comment_icon;
            }else if("4".equals(type)){
                return R.drawable.dy_share_icon;
            }
            return R.drawable.dy_hot_cion;
        }
    }
}
