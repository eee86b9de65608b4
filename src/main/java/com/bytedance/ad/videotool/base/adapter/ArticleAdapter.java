/*
 * Shows a list of FeedItem articles in a RecyclerView, one row per item with title, author, cover
 * image, avatar and a formatted date. The base adapter asks createItemHolder for a row, which
 * inflates the layout and binds its views with ButterKnife, then calls bindItemHolder, which
 * passes the item to NormalViewHolder.bind. Both images are loaded through Fresco with a shared
 * decode setting and fixed resize hints. Row clicks are forwarded to whatever listener
 * setOnItemClickListener last stored, with the current position and the item.
 */
package com.bytedance.ad.videotool.base.adapter;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.R2;
import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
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

public class ArticleAdapter extends BaseAdapter<FeedItem> {
    private ImageDecodeOptions decodeOptions;
    private OnItemClickListener<FeedItem> clickListener;

    public ArticleAdapter() {
        // RGB_565 decodes each pixel into 2 bytes with no alpha channel, half the memory of
        // ARGB_8888, which suits opaque photos; the one instance is shared by every cover and
        // avatar request.
        decodeOptions = new ImageDecodeOptions(new ImageDecodeOptionsBuilder().setBitmapConfig(Bitmap.Config.RGB_565));
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions outside the list, or a null list, leave the row unbound rather than throwing,
        // so it keeps whatever it showed before.
        if (items != null && position >= 0 && position < items.size()) {
            ((NormalViewHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout params from the XML apply.
        return new NormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_article_item, parent, false));
    }

    class NormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.search_article_author_image)
        SimpleDraweeView searchArticleAuthorImage;
        @BindView(R2.id.search_article_author_name)
        TextView searchArticleAuthorName;
        @BindView(R2.id.search_article_cover_url)
        SimpleDraweeView searchArticleCoverUrl;
        @BindView(R2.id.search_article_time)
        TextView searchArticleTime;
        @BindView(R2.id.search_article_title)
        TextView searchArticleTitle;

        View rootView;

        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);

            rootView = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void bind(final FeedItem item) {
            if (item != null) {
                if (rootView != null) {
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                // The item is the one captured at bind time, while
                                // getAdapterPosition is read at click time and can be
                                // RecyclerView.NO_POSITION (-1) if the row is being removed.
                                clickListener.onItemClick(getAdapterPosition(), item);
                            }
                        }
                    });
                }

                searchArticleTitle.setText(item.title);
                searchArticleAuthorName.setText(item.author);

                // With a null or empty URL the image is cleared so a recycled row shows nothing.
                if (!TextUtils.isEmpty(item.coverUrl)) {
                    ImageRequest imageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(item.coverUrl))
                            .setResizeOptions(new ResizeOptions(120, 80))
                            .setImageDecodeOptions(decodeOptions)
                            .build();
                    PipelineDraweeControllerBuilder draweeControllerBuilder
                            = Fresco.newDraweeControllerBuilder()
                            .setOldController(searchArticleCoverUrl.getController())
                            .setImageRequest(imageRequest);
                    AbstractDraweeController controller = draweeControllerBuilder.build();
                    searchArticleCoverUrl.setController(controller);
                } else {
                    searchArticleCoverUrl.setImageURI((Uri) null);
                }
                if (!TextUtils.isEmpty(item.avatarUrl)) {
                    ImageRequest imageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(item.avatarUrl))
                            .setResizeOptions(new ResizeOptions(40, 40))
                            .setImageDecodeOptions(decodeOptions)
                            .build();
                    PipelineDraweeControllerBuilder draweeControllerBuilder
                            = Fresco.newDraweeControllerBuilder()
                            .setOldController(searchArticleAuthorImage.getController())
                            .setImageRequest(imageRequest);
                    AbstractDraweeController controller = draweeControllerBuilder.build();
                    searchArticleAuthorImage.setController(controller);
                } else {
                    searchArticleAuthorImage.setImageURI((Uri) null);
                }
                // createTime is treated as seconds and scaled to milliseconds; the long literal
                // keeps the product in long arithmetic, so 2,000,000,000 seconds becomes
                // 2,000,000,000,000 ms instead of overflowing int.
                searchArticleTime.setText(DateFormat.format("yyyy-MM-dd", item.createTime * 1000L));
            }
        }
    }

    /**
     * clickListener is read at click time, not bind time, so setting or clearing it also affects
     * rows already on screen.
     */
    public void setOnItemClickListener(OnItemClickListener<FeedItem> listener) {
        clickListener = listener;
    }
}
